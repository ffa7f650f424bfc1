/*
 * Runs a restartable 15-second countdown on a Handler, and when it expires with a listener set and
 * a non-empty playlist, calls the listener's onTimeout; it also keeps queryNotEmpty in step with
 * the search query.
 */
package app.playlist2;

import android.os.Handler;

import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import app.device.LifecycleViewModel;
import app.device.UserInfoStore;

import tv.branerex.BranerexApp;

public class IdleViewModel extends LifecycleViewModel {

	public UserInfoStore dataSource;

	final int timeoutMillis = 15_000;
	public final ObservableField<String> query = new ObservableField<>("");

	public final ObservableBoolean queryNotEmpty = new ObservableBoolean(false);
	public boolean visible;
	private boolean enabled = true;

	private Handler handler;
	private Runnable hideTask;

	private TimeoutListener listener;

	public IdleViewModel() {
		// The no-argument Handler binds to the constructing thread's Looper, so hideTask later
		// runs on that thread.
		handler = new Handler();
		query.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback(){
			@Override
			public void onPropertyChanged(Observable observable, int i) {
				queryNotEmpty.set(!query.get().isEmpty());
			}
		});
		hideTask = () -> {
			if (listener !=null) {
				if (BranerexApp.instance.getPlaylistManager().getCount() > 0) {
					listener.onTimeout();
				}
			}
		};
		visible = false;
	}

	public void clearQuery() {
		query.set("");
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void cancelTimeout() {
		handler.removeCallbacks(hideTask);
	}

	public void resetTimeout() {
		// Removing first leaves at most one pending countdown, so repeated calls restart the full
		// 15 seconds instead of stacking timeouts.
		handler.removeCallbacks(hideTask);
		handler.postDelayed(hideTask, timeoutMillis);
	}

	public void setListener(TimeoutListener listener) {
		this.listener = listener;
	}

	public void setEnabled(boolean isEnabled) {
		this.enabled = isEnabled;
	}
}

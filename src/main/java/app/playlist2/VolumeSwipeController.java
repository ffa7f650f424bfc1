/*
 * Turns vertical drags in the middle of the screen into one-step changes of the music stream
 * volume, mirroring the level in observable fields and showing it for one second after each
 * change. onTouch detects the drag and calls adjustVolume, which sets volume; the callback on
 * volume writes it to AudioManager and shows the overlay, and a Handler task hides it again. The
 * screen size for the swipe zone is read at construction and afterwards only through
 * updateScreenSize.
 */
package app.playlist2;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;

//controller to check swipes, change the volume and briefly show it
public class VolumeSwipeController implements View.OnTouchListener {
	Activity activity;
	AudioManager audioManager;
	float screenWidth = 0;
	float screenHeight = 0;
	float swipeThreshold = 100;

	public final ObservableBoolean showVolume = new ObservableBoolean(false);
	public final ObservableInt maxVolume = new ObservableInt(100); //volume range
	public final ObservableInt volume = new ObservableInt(0);
	/**
	 * The first two changes to volume after construction only count this down, without writing to
	 * AudioManager or showing the overlay.
	 */
	int pendingSkips = 2; //number of volume changes to ignore

	Handler handler = new Handler();

	Runnable hideVolumeTask = new Runnable() {
		@Override
		public void run() {
			showVolume.set(false);
		}
	};

	boolean ignoreTouches = false;

	public VolumeSwipeController(Activity act) {
		this.activity = act;
		// The 25 dp threshold is converted to pixels for this display, replacing the initial 100.
		this.swipeThreshold = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, act.getResources().getDisplayMetrics());
		audioManager = (AudioManager) act.getSystemService(Context.AUDIO_SERVICE);
		this.maxVolume.set(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		this.volume.set(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		this.volume.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback(){
			@Override
			public void onPropertyChanged(Observable sender, int propertyId) {
				//ignore first 2 changes
				if (pendingSkips > 0) {
					pendingSkips--;
					return;
				}
				ObservableInt iobs = (ObservableInt) sender;
				try {
					int state = iobs.get();
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, state, 0);
				} catch (Exception e) {
					// the volume change is skipped if the system refuses it
				}
				scheduleHideVolume();
				showVolume.set(true);
			}
		});
		updateScreenSize();
	}

	private boolean isInSwipeZone(float x, float y) {
		// The zone spans the middle 60% horizontally and 30% to 90% of the height; on a 1080 by
		// 1920 screen that is x from 216 to 864 and y from 576 to 1728.
		return y > screenHeight * 0.3f && y < screenHeight - screenHeight * 0.1f && x > screenWidth * 0.2f && x < screenWidth - screenWidth * 0.2f;
	}

	private float lastTouchY = 0;
	private boolean swiping = false;
	private boolean gestureActive = false;

	private void scheduleHideVolume() {
		handler.removeCallbacks(hideVolumeTask);
		handler.postDelayed(hideVolumeTask, 1000);
	}

	public void adjustVolume(int amount) {
		// The step starts from the system's current level rather than the observable and is
		// clamped to 0..max; ObservableInt notifies only when the value differs, so a step at a
		// limit shows nothing.
		int state = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		state += amount;
		if (state > maxVolume.get()) state = maxVolume.get();
		if (state < 0) state = 0;
		volume.set(state);
	}

	public boolean hideVolumeIfShown() {
		handler.removeCallbacks(hideVolumeTask);
		if (showVolume.get()) {
			showVolume.set(false);
			return true;
		}
		return false;
	}

	public void updateScreenSize() {
		Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		try {
			display.getRealMetrics(outMetrics);
			this.screenWidth = outMetrics.widthPixels;
			this.screenHeight = outMetrics.heightPixels;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setIgnoreTouches(boolean ignore) {
		this.ignoreTouches = ignore;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (ignoreTouches) return false;

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			lastTouchY = event.getY();
		}

		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Each threshold distance of travel is one step: dragging down lowers by 1, up raises
			// by 1, and lastTouchY moves to the current point so further travel steps again.
			// swiping is set even outside the zone, so the ACTION_UP that follows is consumed.
			if (Math.abs(event.getY() - lastTouchY) > swipeThreshold) {
				if (isInSwipeZone(event.getX(), event.getY())) {
					if (event.getY() - lastTouchY > 0) {
						adjustVolume(-1);
					} else {
						adjustVolume(1);
					}
					lastTouchY = event.getY();
				}
				swiping = true;
			}
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (swiping) {
				swiping = false;
				lastTouchY = 0;
				return true;
			}
		}

		return false;
	}
}

/*
 * Collects a channel number typed digit by digit and shows it. The number is submitted
 * automatically 3000 ms after the last digit, or earlier by calling submit directly, and each
 * submit resets the input.
 */
package viewmodel;

import android.os.Handler;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;

import app.device.LifecycleViewModel;

public class NumberInputViewModel extends LifecycleViewModel {

    public ObservableInt number=new ObservableInt(0);
    public ObservableBoolean visible=new ObservableBoolean(false);

    private Handler handler=new Handler();

    private Listener listener;

    private Runnable hideRunnable=new Runnable() {
        @Override
        public void run() {
            submit();
        }
    };

    public void appendDigit(int digit)
    {
        // Each digit shifts the value left by one decimal place, capped at 999. For example, 1
        // then 2 gives 12, then 5 gives 125, and one more digit would give 1250, which is capped
        // to 999.
        int num=number.get()*10+digit;
        if(num>999)num=999;

        number.set(num);

        visible.set(true);

        // Every new digit restarts the 3 s timeout, so submission waits for a pause in typing.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable,3000);
    }

    public void submit()
    {
        // The listener receives the value before the reset. Without a listener, the number is
        // simply discarded, and an untouched input submits 0.
        if(listener!=null)
            listener.onSubmit(number.get());

        visible.set(false);
        number.set(0);

        handler.removeCallbacks(hideRunnable);
    }

    public void setListener(Listener listener) {
        this.listener=listener;
    }

    public interface Listener
    {
        void onSubmit(int num);
    }
}

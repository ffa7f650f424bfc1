/*
 * Base view model with empty lifecycle hooks; subclasses override only the ones they need.
 */
package app.device;

import androidx.lifecycle.ViewModel;

/**
 * 提供{@link LifecycleFragment}里的生命周期调用
 */
public class LifecycleViewModel extends ViewModel {
    public LifecycleViewModel() {
    }

    public void onDestroy() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }
}

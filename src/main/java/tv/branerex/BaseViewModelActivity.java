/*
 * Relays the activity's start and stop to a list of LifecycleViewModel instances. onStart calls
 * each model's onPause hook and onStop calls its onStop, both after the superclass call.
 */
package tv.branerex;

import java.util.ArrayList;

import app.device.LifecycleViewModel;

public class BaseViewModelActivity extends FoullscreenActivity {

    private ArrayList<LifecycleViewModel> viewModels=new ArrayList<LifecycleViewModel>();

    @Override
    public void onStart()
    {
        super.onStart();

        for(LifecycleViewModel vm:viewModels)
        {
            vm.onPause();
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();

        for(LifecycleViewModel vm:viewModels)
        {
            vm.onStop();
        }
    }
}

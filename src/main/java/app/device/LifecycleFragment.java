/*
 * A fragment that passes its own lifecycle callbacks on to the view models obtained through it, so
 * they can react without holding the fragment. A view model is registered only when fetched with
 * obtainViewModel. Each callback first calls the superclass, then walks the registered list in
 * order.
 */
package app.device;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import java.util.ArrayList;
import java.util.Iterator;

public class LifecycleFragment extends Fragment {
    /**
     * Registered view models, one entry per instance, ordered by their most recent obtainViewModel
     * call.
     */
    private ArrayList<LifecycleViewModel> components = new ArrayList();

    public LifecycleFragment() {
    }

    @Override
    public void onPause() {
        super.onPause();
        Iterator iterator = this.components.iterator();

        while (iterator.hasNext()) {
            LifecycleViewModel component = (LifecycleViewModel) iterator.next();
            component.onDestroy();
        }

    }

    /**
     * The provider returns the same instance for a class while the fragment's store lives.
     * Removing before adding therefore prevents duplicates and moves a repeated request to the end
     * of the list.
     */
    public <T extends LifecycleViewModel> T obtainViewModel(Class<T> viewModelClass) {
        LifecycleViewModel viewModel = ViewModelProviders.of(this).get(viewModelClass);
        this.components.remove(viewModel);
        this.components.add(viewModel);
        return (T) viewModel;
    }

    @Override
    public void onResume() {
        super.onResume();
        Iterator iterator = this.components.iterator();

        while (iterator.hasNext()) {
            LifecycleViewModel component = (LifecycleViewModel) iterator.next();
            component.onResume();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        Iterator iterator = this.components.iterator();

        while (iterator.hasNext()) {
            LifecycleViewModel component = (LifecycleViewModel) iterator.next();
            component.onPause();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        Iterator iterator = this.components.iterator();

        while (iterator.hasNext()) {
            LifecycleViewModel component = (LifecycleViewModel) iterator.next();
            component.onStop();
        }

    }
}

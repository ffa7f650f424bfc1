/*
 * Inflates the info panel with data binding. It binds the app's getSizes() value as the layout's
 * channel variable and the Presenter view model as its presenter.
 */
package info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import app.device.LifecycleFragment;
import app.player.binding.FragmentMenuInfoBinding;
import app.presenter.Presenter;

import tv.branerex.BranerexApp;
import tv.branerex.R;

/**
 * Info panel under the video: the playing channel's number, title and logo.
 */
public class InfoMenuFragment extends LifecycleFragment {

    private Presenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is obtained in onCreate, before onCreateView runs, so the binding always
        // receives it.
        presenter = obtainViewModel(Presenter.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentMenuInfoBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_menu_info, container, false);
        // The view lifecycle owner lets LiveData in the layout update only while the view exists.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setChannel(BranerexApp.instance.getSizes());
        binding.setPresenter(presenter);
        return binding.getRoot();
    }
}

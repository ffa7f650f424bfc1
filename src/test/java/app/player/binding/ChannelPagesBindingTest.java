package app.player.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Lifecycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import addchannel.AddChannelViewModel;
import app.items.ItemListViewModel;
import tv.branerex.R;
import viewmodel.NumberInputViewModel;

/** The channel pages' bound layouts: number panel and the two-way edit fields. */
@RunWith(RobolectricTestRunner.class)
public class ChannelPagesBindingTest {
    final ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    <T extends ViewDataBinding> T inflate(int layout) {
        return DataBindingUtil.inflate(LayoutInflater.from(context), layout, null, false);
    }

    @Test
    public void managerNumberPanelShowsTheTypedNumber() {
        ChannelManagerFragmentBindingImpl binding = inflate(R.layout.channel_manager_fragment);
        NumberInputViewModel number = new NumberInputViewModel();
        binding.setProgram(number);
        binding.executePendingBindings();
        View panel = (View) binding.countView.getParent();
        assertEquals(View.GONE, panel.getVisibility());
        number.appendDigit(4);
        number.appendDigit(2);
        binding.executePendingBindings();
        assertEquals("42", binding.countView.getText().toString());
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertSame(binding.channels, binding.getRoot().findViewById(R.id.recyclerView));
    }

    @Test
    public void editFieldsWriteBackAndFollowTheModel() {
        AddChannelFragmentBindingImpl add = inflate(R.layout.add_channel_fragment);
        PlayerScreenBindingTest.Owner owner = new PlayerScreenBindingTest.Owner();
        owner.registry.setCurrentState(Lifecycle.State.RESUMED);
        add.setLifecycleOwner(owner);
        AddChannelViewModel model = new AddChannelViewModel();
        add.setViewModel(model);
        add.executePendingBindings();
        add.channelName.setText("Sport");
        add.playlistLink.setText("http://s.example/1.m3u8");
        assertEquals("Sport", model.getTitleLiveData().getValue());
        assertEquals("http://s.example/1.m3u8", model.getSubtitleLiveData().getValue());
        model.getTitleLiveData().setValue("Sport 2");
        add.executePendingBindings();
        assertEquals("Sport 2", add.channelName.getText().toString());

        EditChannelNumFragmentBindingImpl renumber = inflate(R.layout.edit_channel_num_fragment);
        renumber.setLifecycleOwner(owner);
        ItemListViewModel list = new ItemListViewModel(-1);
        renumber.setViewModel(list);
        renumber.executePendingBindings();
        renumber.editText.setText("7");
        assertEquals("7", list.getIndexText().getValue());
    }
}

package app.player.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.branerex.BR;
import tv.branerex.DataBinderMapperImpl;
import tv.branerex.R;
import viewmodel.ChannelItemViewModel;

/** The generated mapper and the bindings it makes from the processed layouts. */
@RunWith(RobolectricTestRunner.class)
public class BindingMapperTest {
    final ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    final FrameLayout parent = new FrameLayout(context);

    <T extends ViewDataBinding> T inflate(int layout) {
        return DataBindingUtil.inflate(LayoutInflater.from(context), layout, parent, false);
    }

    static View firstLeaf(View v) {
        while (v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0) v = ((ViewGroup) v).getChildAt(0);
        return v;
    }

    @Test
    public void everyBoundLayoutInflatesToItsBinding() {
        Object[][] cases = {
                {R.layout.add_channel_fragment, AddChannelFragmentBindingImpl.class},
                {R.layout.channel_manager_fragment, ChannelManagerFragmentBindingImpl.class},
                {R.layout.delete_channels_fragment, DeleteChannelsFragmentBindingImpl.class},
                {R.layout.dialog_favorite_channel_item, DialogFavoriteChannelItemBindingImpl.class},
                {R.layout.dialog_settings, DialogSettingsBindingImpl.class},
                {R.layout.edit_channel_fragment, EditChannelFragmentBindingImpl.class},
                {R.layout.edit_channel_num_fragment, EditChannelNumFragmentBindingImpl.class},
                {R.layout.edit_favorite_fragment, EditFavoriteFragmentBindingImpl.class},
                {R.layout.fragment_main, FragmentMainBindingImpl.class},
                {R.layout.fragment_menu_info, FragmentMenuInfoBindingImpl.class},
                {R.layout.fragment_menu_left, FragmentMenuLeftBindingImpl.class},
                {R.layout.fragment_playlist, FragmentPlaylistBindingImpl.class},
                {R.layout.fragment_video, FragmentVideoBindingImpl.class},
                {R.layout.list_item_new_stream, ListItemNewStreamBinding.class},
                {R.layout.playlist_add_channels_item, PlaylistAddChannelsItemBindingImpl.class},
                {R.layout.playlist_add_favorite_item, PlaylistAddFavoriteItemBindingImpl.class},
                {R.layout.playlist_channel_item, PlaylistChannelItemBindingImpl.class},
                {R.layout.playlist_mini_menu, PlaylistMiniMenuBindingImpl.class},
                {R.layout.popup_configure, PopupConfigureBindingImpl.class},
                {R.layout.popup_groups, PopupGroupsBindingImpl.class},
                {R.layout.popup_groups_menu_item, PopupGroupsMenuItemBindingImpl.class},
                {R.layout.popup_video_quality, PopupVideoQualityBindingImpl.class},
                {R.layout.popup_video_size, PopupVideoSizeBindingImpl.class},
                {R.layout.popup_volume, PopupVolumeBindingImpl.class},
        };
        for (Object[] c : cases) {
            ViewDataBinding binding = inflate((Integer) c[0]);
            assertSame(c[1], binding.getClass());
            assertSame(binding, DataBindingUtil.getBinding(binding.getRoot()));
            assertSame(binding, DataBindingUtil.findBinding(firstLeaf(binding.getRoot())));
        }
        assertNull(inflate(R.layout.dialog_two_button));
    }

    @Test
    public void includedLayoutsGetTheirOwnBindingsAndRebindWithTheParent() {
        FragmentMainBindingImpl main = inflate(R.layout.fragment_main);
        assertSame(PlaylistMiniMenuBindingImpl.class, main.controls.getClass());
        assertSame(main.controls, DataBindingUtil.getBinding(main.controls.getRoot()));
        assertSame(main.getRoot().findViewById(R.id.head).getParent(), main.controls.getRoot());

        FragmentMenuLeftBindingImpl bar = inflate(R.layout.fragment_menu_left);
        assertSame(PopupVideoQualityBindingImpl.class, bar.includedPanelTwo.getClass());
        assertSame(PopupVolumeBindingImpl.class, bar.includedPanelFour.getClass());
        assertSame(PopupVideoSizeBindingImpl.class, bar.includedPanelThree.getClass());
        assertSame(PopupGroupsBindingImpl.class, bar.includedPanel.getClass());
        assertSame(PopupConfigureBindingImpl.class, bar.includedSeekBarPanel.getClass());
        bar.executePendingBindings();
        assertFalse(bar.hasPendingBindings());
        bar.invalidateAll();
        assertTrue(bar.hasPendingBindings());
        bar.executePendingBindings();
        assertFalse(bar.hasPendingBindings());
        assertFalse(bar.includedPanelFour.hasPendingBindings());
    }

    @Test
    public void mapperRefusesAWrongTagAndHandsOnUnknownLayouts() {
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        View other = new View(context);
        other.setTag("layout/other_0");
        try {
            mapper.getDataBinder(null, other, R.layout.popup_volume);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("The tag for popup_volume is invalid. Received: layout/other_0", e.getMessage());
        }
        try {
            mapper.getDataBinder(null, new View(context), R.layout.popup_volume);
            fail();
        } catch (RuntimeException e) {
            assertEquals("view must have a tag", e.getMessage());
        }
        assertNull(mapper.getDataBinder(null, other, R.layout.dialog_two_button));
        assertEquals("vm", mapper.convertBrIdToString(BR.vm));
        assertEquals("numPanel", DataBindingUtil.convertBrIdToString(BR.numPanel));
    }

    @Test
    public void setVariableTakesOnlyTheLayoutsVariables() {
        DialogFavoriteChannelItemBindingImpl card = inflate(R.layout.dialog_favorite_channel_item);
        assertFalse(card.setVariable(BR.vm, new Object()));
        assertTrue(card.setVariable(BR.channel, new ChannelItemViewModel()));
        PlaylistChannelItemBindingImpl row = inflate(R.layout.playlist_channel_item);
        assertFalse(row.setVariable(BR.item, new ChannelItemViewModel()));
        PopupVideoQualityBindingImpl quality = inflate(R.layout.popup_video_quality);
        assertTrue(quality.setVariable(BR.vm, null));
    }
}

package app.player.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.controls.PlayerControls;
import app.controls.VolumeViewModel;
import app.groups.ItemViewModel;
import tv.branerex.R;

/** fragment_menu_left: the five toggles, their panels and the actions, bound to PlayerControls. */
@RunWith(RobolectricTestRunner.class)
public class LeftBarBindingTest {
    final ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    final PlayerControls controls = new PlayerControls();
    final FragmentMenuLeftBindingImpl bar = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.fragment_menu_left, null, false);

    {
        bar.setViewModel(controls);
        bar.executePendingBindings();
    }

    static int resOf(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void eachToggleOpensItsOwnPanelAndFollowsItsFlag() {
        ToggleButton[] toggles = {bar.toggleFifth, bar.toggleFirst, bar.toggleSecond, bar.toggleThird, bar.toggleFourth};
        ObservableBoolean[] flags = {controls.volumeMenuOpen, controls.groupMenuOpen, controls.settingsMenuOpen,
                controls.qualityMenuOpen, controls.videoMenuOpen};
        View[] ids = {bar.getRoot().findViewById(R.id.toggle_volume), bar.getRoot().findViewById(R.id.toggle_groups),
                bar.getRoot().findViewById(R.id.toggle_settings), bar.getRoot().findViewById(R.id.toggle_quality),
                bar.getRoot().findViewById(R.id.toggle_video)};
        for (int i = 0; i < toggles.length; i++) {
            assertSame(ids[i], toggles[i]);
            toggles[i].performClick();
            bar.executePendingBindings();
            for (int j = 0; j < flags.length; j++) {
                assertEquals(i == j, flags[j].get());
                assertEquals(i == j, toggles[j].isChecked());
            }
        }
        bar.containerLayout.performClick();
        for (ObservableBoolean flag : flags) assertFalse(flag.get());

        controls.qualityMenuOpen.set(true);
        bar.executePendingBindings();
        assertTrue(bar.toggleThird.isChecked());
        assertEquals(context.getColor(android.R.color.white), bar.textView.getCurrentTextColor());
        controls.qualityMenuOpen.set(false);
        controls.groupMenuOpen.set(true);
        bar.executePendingBindings();
        assertEquals(context.getColor(R.color.colorIconDefault), bar.textView.getCurrentTextColor());
        assertTrue(bar.toggleFirst.isChecked());
    }

    @Test
    public void actionButtonsRunTheirOwnActions() {
        List<PlayerControls.ControlAction> actions = new ArrayList<>();
        controls.setListener(new PlayerControls.ControlsListener() {
            public void onAction(PlayerControls.ControlAction action) { actions.add(action); }
            public void onVolumeChanged(int volume) { }
            public void onMenuToggled(PlayerControls.MenuItem menuItem, boolean open) { }
        });
        PopupConfigureBinding panel = bar.includedSeekBarPanel;
        panel.settingsButton.performClick();
        panel.editChannelsButton.performClick();
        panel.aboutButton.performClick();
        panel.sendLetterButton.performClick();
        assertEquals(Arrays.asList(PlayerControls.ControlAction.showDialogSettings,
                PlayerControls.ControlAction.showEditChannelsPage, PlayerControls.ControlAction.showDialogAbout,
                PlayerControls.ControlAction.showDialogSendLetter), actions);
    }

    @Test
    public void videoSizeAndVolumePanelsWriteBack() {
        PopupVideoSizeBindingImpl size = (PopupVideoSizeBindingImpl) bar.includedPanelThree;
        size.getRoot().findViewById(R.id.size_mute).performClick();
        bar.executePendingBindings();
        assertTrue(controls.videoSelection.mute_mode.get());
        assertFalse(controls.videoSelection.full_mode.get() || controls.videoSelection.average_mode.get());
        assertEquals(2, controls.videoSelection.modeIndex.get());
        assertTrue(size.firstToggle.isChecked() && !size.secondToggle.isChecked() && !size.thirdToggle.isChecked());
        ViewGroup cells = (ViewGroup) size.getRoot();
        assertTrue(!cells.getChildAt(1).isActivated() && cells.getChildAt(3).isActivated() && !cells.getChildAt(5).isActivated());
        ViewGroup sizeRow = (ViewGroup) bar.getRoot().findViewById(R.id.toggle_video).getParent();
        assertEquals(R.drawable.icon_crop, resOf((ImageView) sizeRow.getChildAt(1)));

        PopupVolumeBinding volume = bar.includedPanelFour;
        volume.seekBar.setProgress(15);
        bar.executePendingBindings();
        assertEquals(15, controls.channelSelection.volume.get());
        assertEquals(R.drawable.icon_volume, resOf(volume.imageView));
        volume.imageView.performClick();
        bar.executePendingBindings();
        assertEquals(0, controls.channelSelection.volume.get());
        assertEquals(0, volume.seekBar.getProgress());
        assertEquals(R.drawable.icon_volume_mute, resOf(volume.imageView));

        VolumeViewModel louder = new VolumeViewModel();
        louder.maxVolume.set(30);
        louder.volume.set(25);
        volume.setViewModel(louder);
        volume.executePendingBindings();
        assertEquals(25, volume.seekBar.getProgress());
        assertEquals(25, louder.volume.get());
    }

    static void layout(RecyclerView grid) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 300, 900);
    }

    @Test
    public void groupGridShowsTheGroupsAndPicksOne() {
        RecyclerView grid = bar.includedPanel.recyclerView;
        grid.setLayoutManager(new LinearLayoutManager(context));
        List<ItemViewModel> groups = Arrays.asList(new ItemViewModel(0, "All", "icon:play"),
                new ItemViewModel(777, "Favourites", "icon:settings"), new ItemViewModel(5, "News", "icon:groups"));
        controls.groupSelection.setGroups(groups);
        ShadowLooper.idleMainLooper();
        layout(grid);
        assertEquals(3, grid.getChildCount());
        PopupGroupsMenuItemBindingImpl row = DataBindingUtil.getBinding(grid.getChildAt(1));
        assertEquals("Favourites", row.title.getText().toString());
        controls.groupMenuOpen.set(true);
        row.getRoot().performClick();
        row.executePendingBindings();
        layout(grid);
        assertTrue(groups.get(1).selected.get() && !groups.get(0).selected.get() && !groups.get(2).selected.get());
        assertTrue(row.icon.isSelected());
        assertEquals("icon:settings", controls.groupSelection.groupName.get());
        assertFalse(controls.groupMenuOpen.get());
    }
}

/*
 * Drives a left-hand player menu of five toggle buttons, each paired with a slide-out panel:
 * volume, video mode, groups, settings and stream quality. The open/closed flags live in the
 * PlayerControls view model. While the fragment is started it is the model's ControlsListener, and
 * it answers onMenuToggled by positioning and animating the panel, rewiring D-pad focus between
 * toggle and panel, and telling the OpenStateListener whether any panel is open. User actions from
 * the model become dialogs, navigation or Otto bus events, and the system music volume is mirrored
 * into the model through a broadcast receiver. onCreate must supply the bus, model and
 * AudioManager before onCreateView builds the views; onStart and onStop register and release the
 * listener, receiver and bus subscription as a pair.
 */
package app.controls;

import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.navigation.fragment.NavHostFragment;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import app.player.binding.FragmentMenuLeftBinding;

import app.device.DeviceInfo;
import app.device.LifecycleFragment;

import app.dialog.AboutDialog;
import app.dialog.FeedbackDialog;
import app.dialog.SettingsDialog;

import events.AutoSpeedEvent;
import events.ChannelSelectEvent;
import events.DialogEvent;
import events.RefreshEvent;
import events.ResetEvent;
import events.VideoModeEvent;
import events.VideoSelectEvent;

import tv.branerex.BranerexApp;
import tv.branerex.R;
import tv.branerex.pages.player_page.left_bar.view.CustomGridLayoutManager;

public class LeftMenuFragment extends LifecycleFragment implements PlayerControls.ControlsListener {

    private Bus eventBus;
    private FragmentMenuLeftBinding binding;

    private PlayerControls controls;

    private AudioManager audioManager;
    /**
     * Needs setOwner before it is registered; onCreate does that ahead of onStart.
     */
    private VolumeReceiver volumeReceiver = new VolumeReceiver();

    /**
     * Builds the quality buttons inside includedPanelTwo; its container, anchor and listener are
     * assigned in setupViews.
     */
    private ToggleGroup toggleGroup = new ToggleGroup();

    private OpenStateListener openListener;

    /**
     * The listener receives true only when all five panels are closed, the inverse of hasOpenMenu.
     */
    private void notifyOpenState() {
        boolean isOpen = controls.volumeMenuOpen.get() || controls.videoMenuOpen.get() || controls.groupMenuOpen.get() ||
                controls.settingsMenuOpen.get() || controls.qualityMenuOpen.get();

        if (openListener != null) {
            openListener.onOpenStateChanged(!isOpen);
        }
    }

    private void setupViews() {
        // Seeds the volume model with the music stream's range and current level so the panel
        // starts in step with the system.
        controls.channelSelection.setMaxVolume(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        controls.channelSelection.setVolume(getVolume());

        // Three-column grid for the group panel, given toggleFirst as its focus-out view.
        CustomGridLayoutManager customGridLayoutManager = new CustomGridLayoutManager(getContext(), 3);
        customGridLayoutManager.setFocusOutView(binding.toggleFirst);

        binding.includedPanel.recyclerView.setLayoutManager(customGridLayoutManager);

        // Stays empty until the toggle group restores or selects a quality item.
        binding.textView.setText("");

        // Quality buttons go into the quality panel, and toggleThird is the anchor that the first
        // button's left/up focus leads back to.
        toggleGroup.container = binding.includedPanelTwo.container;
        toggleGroup.anchor = binding.toggleThird;
        toggleGroup.listener = new ToggleGroup.ItemListener() {
            @Override
            public void onItemSelected(QualityItem item) {
                binding.textView.setText(item.label);
                // Only a user selection is posted to the bus; onItemRestored, called while the
                // list is rebuilt, only updates the label.
                eventBus.post(new ChannelSelectEvent(item));
            }

            @Override
            public void onItemRestored(QualityItem item) {
                binding.textView.setText(item.label);
            }
        };

        // setup menus
        updateMenuVisibility(controls.volumeMenuOpen.get(), binding.toggleFifth, binding.includedPanelFour.getRoot(), false);
        // Like the volume call above, each panel is set without animation, so panels match the
        // model's current flags as soon as the view is built.
        updateMenuVisibility(controls.videoMenuOpen.get(), binding.toggleFourth, binding.includedPanelThree.getRoot(), false);
        updateMenuVisibility(controls.groupMenuOpen.get(), binding.toggleFirst, binding.includedPanel.getRoot(), false);
        updateMenuVisibility(controls.settingsMenuOpen.get(), binding.toggleSecond, binding.includedSeekBarPanel.getRoot(), false);
        updateMenuVisibility(controls.qualityMenuOpen.get(), binding.toggleThird, binding.includedPanelTwo.getRoot(), false);

    }

    /**
     * Each toggle, on gaining focus, closes the other four panels but leaves its own flag alone,
     * so moving focus along the column closes whatever other panel was open. Panel items at the
     * edge facing the column get their toggle as the focus target back. The group panel instead
     * gets toggleFirst through its layout manager, and the quality buttons get toggleThird as
     * their anchor.
     */
    private void setupFocusChain() {

        binding.includedPanelFour.imageView.setNextFocusLeftId(binding.toggleFifth.getId());
        binding.toggleFifth.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b) {
                    controls.videoMenuOpen.set(false);
                    controls.groupMenuOpen.set(false);
                    controls.settingsMenuOpen.set(false);
                    controls.qualityMenuOpen.set(false);
                }
            }
        });

        binding.includedPanelThree.thirdToggle.setNextFocusLeftId(binding.toggleFourth.getId());
        // With this, focus leaving either end of the video panel returns to toggleFourth, which in
        // turn points into both ends while the panel is open.
        binding.includedPanelThree.secondToggle.setNextFocusRightId(binding.toggleFourth.getId());
        binding.toggleFourth.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b) {
                    controls.volumeMenuOpen.set(false);
                    controls.groupMenuOpen.set(false);
                    controls.settingsMenuOpen.set(false);
                    controls.qualityMenuOpen.set(false);
                }
            }
        });

        binding.toggleFirst.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b) {
                    controls.volumeMenuOpen.set(false);
                    controls.videoMenuOpen.set(false);
                    controls.settingsMenuOpen.set(false);
                    controls.qualityMenuOpen.set(false);
                }
            }
        });

        binding.includedSeekBarPanel.settingsButton.setNextFocusLeftId(binding.toggleSecond.getId());
        binding.includedSeekBarPanel.editChannelsButton.setNextFocusLeftId(binding.toggleSecond.getId());
        binding.includedSeekBarPanel.aboutButton.setNextFocusLeftId(binding.toggleSecond.getId());
        binding.toggleSecond.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b) {
                    controls.volumeMenuOpen.set(false);
                    controls.videoMenuOpen.set(false);
                    controls.groupMenuOpen.set(false);
                    controls.qualityMenuOpen.set(false);
                }
            }
        });

        binding.toggleThird.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b) {
                    controls.volumeMenuOpen.set(false);
                    controls.videoMenuOpen.set(false);
                    controls.settingsMenuOpen.set(false);
                    controls.groupMenuOpen.set(false);
                }
            }
        });
    }


    /**
     * Writes to the system only when the level differs; flags 0 asks for no system volume UI or
     * sound.
     */
    private void setVolume(int volume) {
        if(volume != getVolume()) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        }
    }

    public int getVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void onStart() {
        super.onStart();
        controls.setListener(this);
        // Volume and mute broadcasts both lead to pushVolume, keeping the model in step with
        // volume changes made outside this menu.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        filter.addAction("android.media.STREAM_MUTE_CHANGED_ACTION");
        getContext().registerReceiver(volumeReceiver, filter);
        // Registered last and released first in onStop, so @Subscribe handlers run only while the
        // fragment is started.
        eventBus.register(this);
    }

    public void resetState() {
        controls.hideAllMenus();
    }

    @Override
    public void onStop() {
        super.onStop();
        eventBus.unregister(this);
        controls.setListener(null);
        getContext().unregisterReceiver(volumeReceiver);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applies the bound model values now instead of on the next frame.
        binding.executePendingBindings();
    }

    /**
     * Places the panel beside menuButton and shows or hides it. The panel's top is aligned with
     * the button's top when the space from there to the screen bottom exceeds the panel height;
     * otherwise the panel's bottom is aligned with the button's bottom. Example: screen 1080,
     * button top 900, button height 80, panel 400: 180 is not above 400, so the top margin is 900
     * + 80 - 400 = 580 and the panel spans 580 to 980.
     */
    private void updateMenuVisibility(boolean isVisible, View menuButton, final View menu, boolean animate) {
        if(isVisible) {
            final int width = menuButton.getWidth();
            final int[] bPos = new int[2];
            menuButton.getLocationOnScreen(bPos);
            int hMax = DeviceInfo.getScreenRect().height();
            int hMenu = menu.getHeight();
            if(hMax - bPos[1] > hMenu) {
                FrameLayout.LayoutParams lps = (FrameLayout.LayoutParams) menu.getLayoutParams();
                lps.setMargins(0, bPos[1], 0, 0);
                menu.setLayoutParams(lps);
            } else {
                FrameLayout.LayoutParams lps = (FrameLayout.LayoutParams)menu.getLayoutParams();
                lps.setMargins(0, bPos[1] + menuButton.getHeight() - hMenu, 0, 0);
                menu.setLayoutParams(lps);
            }

            if(animate) {
                // Slides in to x equal to the button's width with alpha 1 over 300 ms; VISIBLE is
                // set at animation start so the panel is seen while it moves.
                menu.animate()
                        .alpha(1f)
                        .x(width)
                        .setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {
                                menu.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {

                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        })
                        .setDuration(300)
                        .setInterpolator(new AccelerateDecelerateInterpolator())
                        .start();
            } else {
                // Sets alpha and visibility only; x is left where it is.
                menu.setAlpha(1f);
                menu.setVisibility(View.VISIBLE);
            }
        } else {
            if(animate) {
                // Fades to 0.3 while sliding fully past the left edge, and becomes INVISIBLE only
                // when the animation ends.
                menu.animate()
                        .alpha(0.3f)
                        .x(-menu.getWidth())
                        .setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                menu.setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        })
                        .setDuration(300)
                        .setInterpolator(new AccelerateDecelerateInterpolator())
                        .start();
            } else {
                // Same end state as the animated hide, applied at once.
                menu.setAlpha(0.3f);
                menu.setX(-menu.getWidth());
                menu.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Checks the same five flags as notifyOpenState.
     */
    public boolean hasOpenMenu() {
        return controls.volumeMenuOpen.get() || controls.videoMenuOpen.get() || controls.groupMenuOpen.get() ||
        controls.qualityMenuOpen.get() || controls.settingsMenuOpen.get();
    }

    public void setOpenListener(OpenStateListener openListener) {
        this.openListener = openListener;
    }

    public interface OpenStateListener {
        void onOpenStateChanged(boolean isNeedShow);
    }

    public void refreshVolume() {
        pushVolume();
    }

    public void pushVolume() {
        // Reads the live music stream level each time rather than a cached value.
        controls.channelSelection.setVolume(getVolume());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Acquired here because setupViews in onCreateView uses the model and AudioManager, and
        // onStart registers on the bus.
        this.eventBus = BranerexApp.instance.getEventBus();
        controls = obtainViewModel(PlayerControls.class);
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        volumeReceiver.setOwner(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding must exist and hold the model before setupViews and setupFocusChain touch
        // its views.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_menu_left, container, false);
        binding.setViewModel(controls);
        setupViews();
        setupFocusChain();
        return binding.getRoot();
    }

    @Subscribe
    public void busEvent(ResetEvent event) {
        resetState();
    }

    @Subscribe
    public void busEventAutoSpeed(AutoSpeedEvent event) {
        TextView view = binding.textView;
        throw null;
    }

    @Subscribe
    public void busEventVideo(VideoSelectEvent event) {
        // Rebuilds the quality buttons from the stream list, marking the selected stream.
        toggleGroup.setItems(event.streams, event.selected);
    }

    @Override
    public void onVolumeChanged(int volume) {
        // The new level goes to the system stream, then a RefreshEvent is posted.
        setVolume(volume);
        eventBus.post(new RefreshEvent());
    }

    @Override
    public void onAction(PlayerControls.ControlAction event) {
        switch (event) {
            case changeVideo:
                // Posts only when an OpenStateListener is set. Codes: 1 for average, 2 for mute, 0
                // when neither is on, followed by a RefreshEvent.
                if (openListener != null) {

                    if (controls.videoSelection.average_mode.get()) {

                        eventBus.post(new VideoModeEvent(1));
                    } else if (controls.videoSelection.mute_mode.get()) {

                        eventBus.post(new VideoModeEvent(2));
                    } else eventBus.post(new VideoModeEvent(0));

                    eventBus.post(new RefreshEvent());
                }
                break;

            case showDialogSettings:
                // Shows the dialog, posts a refresh, then closes every panel.
                SettingsDialog settingsDialog = new SettingsDialog(getContext());
                settingsDialog.show();
                eventBus.post(new RefreshEvent());
                this.controls.hideAllMenus();
                break;

            case showDialogAbout:
                // The about and feedback dialogs post a DialogEvent and leave the panels as they
                // are.
                new AboutDialog(getContext()).show();
                eventBus.post(new DialogEvent());
                break;

            case showDialogSendLetter:
                new FeedbackDialog(getContext()).show();
                eventBus.post(new DialogEvent());
                break;
            case showEditChannelsPage:
                // Navigates along the action from the main fragment to the channel manager.
                NavHostFragment.findNavController(this).navigate(R.id.action_mainFragment_to_channelManagerFragment);
                break;


            case changeGroup:
                eventBus.post(new RefreshEvent());
                break;
        }
    }

    @Override
    public void onMenuToggled(PlayerControls.MenuItem eventType, boolean visible) {
        switch (eventType) {
            case menuVolume:
                if (visible) {
                    binding.toggleFifth.setNextFocusLeftId(binding.includedPanelFour.seekBar.getId());
                    binding.toggleFifth.setNextFocusRightId(binding.includedPanelFour.imageView.getId());
                    eventBus.post(new RefreshEvent());
                } else {
                    binding.toggleFifth.setNextFocusLeftId(-1);
                    binding.toggleFifth.setNextFocusRightId(-1);
                }

                updateMenuVisibility(visible, binding.toggleFifth, binding.includedPanelFour.getRoot(), true);
                notifyOpenState();

                break;

            case menuVideo:
                if (visible) {
                    binding.toggleFourth.setNextFocusLeftId(binding.includedPanelThree.secondToggle.getId());
                    binding.toggleFourth.setNextFocusRightId(binding.includedPanelThree.thirdToggle.getId());
                    eventBus.post(new RefreshEvent());
                } else {
                    binding.toggleFourth.setNextFocusLeftId(-1);
                    binding.toggleFourth.setNextFocusRightId(-1);
                }

                updateMenuVisibility(visible, binding.toggleFourth, binding.includedPanelThree.getRoot(), true);
                notifyOpenState();
                break;

            case menuVideoQuality:

                if (visible) {

                    // With no quality buttons the focus ids are left unchanged. Otherwise left
                    // goes to the last button and right to the first, matching the group's
                    // wrap-around chain.
                    if (binding.includedPanelTwo.container.getChildCount() > 0) {
                        binding.toggleThird.setNextFocusLeftId(binding.includedPanelTwo.container.getChildAt(binding.includedPanelTwo.container.getChildCount() - 1).getId());
                        binding.toggleThird.setNextFocusRightId(binding.includedPanelTwo.container.getChildAt(0).getId());
                    }

                    eventBus.post(new RefreshEvent());
                } else {
                    binding.toggleThird.setNextFocusLeftId(-1);
                    binding.toggleThird.setNextFocusRightId(-1);
                }

                updateMenuVisibility(visible, binding.toggleThird, binding.includedPanelTwo.getRoot(), true);
                notifyOpenState();
                break;

            case menuGroup:
                if (visible) {
                    // Both directions lead into the group grid.
                    binding.toggleFirst.setNextFocusLeftId(binding.includedPanel.recyclerView.getId());
                    binding.toggleFirst.setNextFocusRightId(binding.includedPanel.recyclerView.getId());
                    eventBus.post(new RefreshEvent());
                } else {
                    binding.toggleFirst.setNextFocusLeftId(-1);
                    binding.toggleFirst.setNextFocusRightId(-1);
                }
                updateMenuVisibility(visible, binding.toggleFirst, binding.includedPanel.getRoot(), true);
                notifyOpenState();
                break;

            case menuSettings:
                if (visible) {
                    // Both directions lead to the about button in the settings panel.
                    binding.toggleSecond.setNextFocusLeftId(binding.includedSeekBarPanel.aboutButton.getId());
                    binding.toggleSecond.setNextFocusRightId(binding.includedSeekBarPanel.aboutButton.getId());
                    eventBus.post(new RefreshEvent());
                } else {
                    binding.toggleSecond.setNextFocusLeftId(-1);
                    binding.toggleSecond.setNextFocusRightId(-1);
                }

                updateMenuVisibility(visible, binding.toggleSecond, binding.includedSeekBarPanel.getRoot(), true);
                notifyOpenState();
                break;
        }
    }

    class VolumeReceiver extends BroadcastReceiver {

        LeftMenuFragment owner;

        public void setOwner(LeftMenuFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the level from AudioManager rather than from the intent's extras.
            owner.pushVolume();
        }
    }

}

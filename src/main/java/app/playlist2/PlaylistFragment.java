/*
 * Shows the channel list in a RecyclerView bound to a FavoritesViewModel, passing clicks, focus
 * and D-pad keys from the adapter to the view model and handing the edit button to a
 * PlaylistImporter, whose permission and picker results come back through this fragment. onCreate
 * builds the view model, adapter and importer listener; onCreateView inflates the binding and the
 * list; onViewCreated starts observing channels; onStart and onStop attach and detach the view
 * model listener. Scrolling to the current channel relies on layoutManager, which exists only once
 * onCreateView has run.
 */
package app.playlist2;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import app.device.LifecycleFragment;
import app.playlist.PlaylistImporter;
import app.channels2.Playlist;
import app.player.binding.FragmentPlaylistBinding;

import com.squareup.otto.Bus;

import java.util.List;

import viewmodel.ChannelItemViewModel;
import viewmodel.FavoritesViewModel;

import events.RefreshEvent;

import tv.branerex.BranerexApp;
import tv.branerex.R;
import tv.branerex.pages.player_page.PlaylistLayoutManager;

public class PlaylistFragment extends LifecycleFragment {
	private PlaylistLayoutManager layoutManager = null;
	private ChannelAdapter adapter;
	private FragmentPlaylistBinding binding;
	private FavoritesViewModel viewModel;
	private PlaylistImporter playlistActions = new PlaylistImporter();
	private Bus eventBus = BranerexApp.instance.getEventBus();


	private void observeItems() {

		viewModel.channels.observe(getViewLifecycleOwner(), channels -> {
			onItemsChanged(channels);
		});
	}

	private void setupRecyclerView() {
		layoutManager = new PlaylistLayoutManager(getContext());
		binding.channelList.setAdapter(this.adapter);
		// Every scroll callback posts a RefreshEvent on the shared bus, so subscribers hear about
		// each scroll step.
		binding.channelList.addOnScrollListener(new RecyclerView.OnScrollListener(){
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				//on scroll send ui refresh event
				eventBus.post(new RefreshEvent());
			}
		});
		binding.channelList.setLayoutManager(layoutManager);
		binding.channelList.setNestedScrollingEnabled(false);

		binding.actionButton.setOnClickListener(this::onEditClick);

	}

	private void scrollAfterUpdate() {
		scrollToCurrentTrack();
	}

	private void onItemsChanged(List channels) {
		// Measured before the update, an empty adapter marks the first list, and only then does it
		// scroll to the current channel; posting waits until the list has taken the new items.
		boolean firstLoad = adapter.getItemCount() == 0;
		adapter.updateChannels(channels, true);
		if (firstLoad) {
			binding.channelList.post(this::scrollAfterUpdate);
		}
	}

	private void onEditClick(View view) {
		openEditor();
	}

	private void openEditor() {
		playlistActions.checkPermissionAndPick(this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		playlistActions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public void onStart() {
		super.onStart();
		// The listener is replaced on each start and cleared in onStop, so navigation and
		// scrolling requested by the view model happen only while the fragment is started.
		viewModel.setListener(new FavoritesViewModel.Listener() {
			@Override
			public void onAdd() {
				Navigation.findNavController(getView()).navigate(R.id.action_mainFragment_to_editFavoriteFragment);
			}

			@Override
			public void onChannelsChanged() {
				scrollToCurrentTrack();
			}
		});
	}

	@Override
	public void onStop() {
		super.onStop();
		viewModel.setListener(null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		binding.executePendingBindings();
		observeItems();
	}

	public void previousChannel() {
		viewModel.previousChannel();
	}

	public boolean playChannelNumber(int number) {
		return viewModel.playChannelNumber(number);
	}

	public void nextChannel() {
		viewModel.nextChannel();
	}

	/**
	 * The view model decides which index is current; before onCreateView the layout manager is
	 * null and the call does nothing.
	 */
	public void scrollToCurrentTrack() {
		int position = viewModel.resolveCurrentIndex();
		if (layoutManager != null)
			layoutManager.requestFocusAt(position);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		playlistActions.onActivityResult(requestCode, resultCode, data, requireContext());
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		viewModel = obtainViewModel(FavoritesViewModel.class);
		adapter = new ChannelAdapter(this);
		adapter.setHasStableIds(true);
		adapter.setListener(new ChannelAdapter.ItemListener() {
			@Override
			public void onItemClick(ChannelItemViewModel item) {
				// Clicks branch on view type: the add entry asks the view model to add, a channel
				// entry switches to it, and other types are ignored.
				if (item.getViewType() == ChannelAdapter.ADD_FAVORITE) {
					viewModel.requestAdd();
				} else if (item.getViewType() == ChannelAdapter.CHANNEL) {
					viewModel.switchToChannel(item);
				}
			}

			@Override
			public void onKey(int keyCode, int index) {

				// Keys are dropped until the layout manager exists. Focus wraps: with 5 items,
				// DPAD_DOWN at index 4 goes to 0, and any other key at index 0 goes to 4.
				if (layoutManager == null) return;
				// Down moves down, any other key moves up
				if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
					if (index == adapter.getItemCount() - 1) {
						layoutManager.requestFocusAt(0);
					} else {
						layoutManager.requestFocusAt(index + 1);
					}
				} else {
					if (index == 0) {
						layoutManager.requestFocusAt(adapter.getItemCount() - 1);
					} else {
						layoutManager.requestFocusAt(index - 1);
					}
				}
			}

			@Override
			public void onItemFocus(ChannelItemViewModel item) {
				// Focusing the add entry leaves the current channel unchanged; only other view
				// types are passed on.
				if (item.getViewType() != ChannelAdapter.ADD_FAVORITE) {
					viewModel.setCurrentChannel(item);
				}
			}
		});

		playlistActions.setListener(new PlaylistImporter.ImportListener() {
			@Override
			public void setLoading(boolean loading) {
				// This uses binding, which is assigned in onCreateView.
				if (loading) {
					binding.loadingBar.setVisibility(View.VISIBLE);
				} else {
					binding.loadingBar.setVisibility(View.GONE);
				}
			}

			@Override
			public void showChannels(List<Playlist> channels) {
				// Imported playlists are handed to the view model to store.
				viewModel.saveChannels(channels);
			}

			@Override
			public void showError(String error) {
				Toast.makeText(getContext(), error, Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = DataBindingUtil.inflate(inflater, R.layout.fragment_playlist, container, false);
		binding.setChannelModel(viewModel);
		binding.setLifecycleOwner(getViewLifecycleOwner());
		setupRecyclerView();
		return binding.getRoot();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}


}

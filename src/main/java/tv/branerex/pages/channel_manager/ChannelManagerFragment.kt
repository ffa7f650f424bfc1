/*
 * Shows the channel list from ChannelManagerViewModel in a RecyclerView and lets the user add,
 * import, reorder, renumber, edit and delete channels. Android calls onCreate, then onCreateView,
 * then onActivityCreated. onCreate wires the PlaylistImporter callbacks, onCreateView inflates the
 * binding and sets click handlers, and onActivityCreated gets both view models, starts observing
 * and installs the layout manager. An imported playlist goes from the importer's listener into the
 * view model, and its channels LiveData then refills the adapter. Remote-control digits reach
 * NumberInputViewModel through dispatchKeyEvent, and the number the panel reports moves focus to
 * that row.
 */
package tv.branerex.pages.channel_manager

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.channels2.Playlist
import dialog.ChannelSelection
import app.dialog.TwoButtonDialog
import app.navigation.navigateToAddChannel
import app.navigation.navigateToDeleteChannels
import app.navigation.navigateToEditChannel
import app.navigation.navigateToEditChannelNum
import app.player.binding.ChannelManagerFragmentBinding
import app.playlist.PlaylistImporter
import keys.KeyEventHandler
import channels.ChannelAdapter
import channels.ChannelManagerListener
import channels.ChannelManagerViewModel
import tv.branerex.FoullscreenActivity
import tv.branerex.R
import tv.branerex.pages.player_page.PlaylistLayoutManager
import viewmodel.NumberInputViewModel

/**
 * Serves as the view model's ChannelManagerListener through setLoadingVisible, and as a
 * KeyEventHandler for remote-control keys.
 */
class ChannelManagerFragment : Fragment(), ChannelManagerListener, KeyEventHandler {

    /**
     * The view models are assigned in onActivityCreated and binding in onCreateView, so any
     * earlier read throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: ChannelManagerViewModel
    private lateinit var numberPanelVm: NumberInputViewModel
    private lateinit var binding: ChannelManagerFragmentBinding

    private lateinit var layoutManager: PlaylistLayoutManager
    /**
     * The adapter belongs to the fragment rather than the view, so it outlives view recreation.
     * Its restoration policy is set in onCreate.
     */
    private val adapter = ChannelAdapter()

    /**
     * One importer serves the menu item, the hint button and the forwarded permission and activity
     * results, so a pick flow can continue across those callbacks.
     */
    private val importHelper = PlaylistImporter()

    private fun setupViews() {
        layoutManager = PlaylistLayoutManager(requireContext())

        binding.topAppBar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_ios_24)
        binding.topAppBar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        binding.topAppBar.setOnMenuItemClickListener { item ->
            when(item.itemId) {
                R.id.add_ch -> findNavController().navigateToAddChannel()
                R.id.add_pl -> {
                    importHelper.checkPermissionAndPick(this)
                }
                R.id.delete -> {
                    findNavController().navigateToDeleteChannels()
                }
            }
            // Returning true marks every menu click as handled, including ids that match no
            // branch.
            true
        }

        binding.channels.layoutManager = layoutManager
        binding.channels.adapter = adapter
    }

    /**
     * Each action dismisses the full-screen popup before acting, so a following dialog or
     * navigation is not shown under it.
     */
    private fun showChannelPopup(view: View, channel: Playlist) {
        val inflater = (this.layoutInflater)
        val popupView: View = inflater.inflate(R.layout.channel_pop_up, null)

        val width = ViewGroup.LayoutParams.MATCH_PARENT
        val height = ViewGroup.LayoutParams.MATCH_PARENT
        // create a focusable PopupWindow with the given layout and correct size
        val popupWindow = PopupWindow(popupView, width, height, true)

        // The root fills the whole MATCH_PARENT window, so a tap that no action view catches
        // closes the popup.
        popupView.findViewById<View>(R.id.root)!!.setOnClickListener {
            popupWindow.dismiss()
        }

        popupView.findViewById<View>(R.id.up)!!.setOnClickListener {
            popupWindow.dismiss()
            viewModel.moveUp(channel)
        }

        popupView.findViewById<View>(R.id.down)!!.setOnClickListener {
            popupWindow.dismiss()
            viewModel.moveDown(channel)
        }

        popupView.findViewById<View>(R.id.edit_num)!!.setOnClickListener {
            popupWindow.dismiss()
            findNavController().navigateToEditChannelNum(channel.channelId)
        }

        popupView.findViewById<View>(R.id.edit)!!.setOnClickListener {
            popupWindow.dismiss()
            findNavController().navigateToEditChannel(channel.channelId)
        }

        // The channel is deleted only from the dialog's positive button. The negative button just
        // closes the dialog.
        popupView.findViewById<View>(R.id.delete)!!.setOnClickListener {
            popupWindow.dismiss()
            val dialog = TwoButtonDialog(requireContext())
            dialog.setTitleAndText("", "Удалить канал?")
            dialog.setButtonTexts("Отмена", "Удалить")
            dialog.setCallback(object: TwoButtonDialog.ButtonListener {
                override fun onPositive() {
                    viewModel.deleteChannel(channel)
                }

                override fun onNegative() {}
            })
            dialog.show()
        }

        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0)
    }

    private fun observeViewModel() {
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so the
        // binding is not touched after onDestroyView.
        viewModel.channels.observe(viewLifecycleOwner) {
            adapter.setChannels(it)
        }
        viewModel.loading.observe(viewLifecycleOwner) {
            if(it) {
                binding.TVLoaderHint.visibility = View.VISIBLE
            } else {
                binding.TVLoaderHint.visibility = View.GONE
            }
        }
        // The panel gives a 1-based channel number and the layout manager wants a 0-based index,
        // so entering 5 focuses index 4.
        numberPanelVm.setListener {
            layoutManager.requestFocusAt(it-1)
        }
    }
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        importHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * attach in onResume and detach in onPause limit the view model's callbacks to the time the
     * fragment is in front.
     */
    override fun onResume() {
        super.onResume()
        (activity as FoullscreenActivity).exitFullscreen()
        viewModel.attach(this)
    }

    override fun onPause() {
        super.onPause()
        viewModel.detach()
    }

    /**
     * Menu and digit keys are consumed on both down and up but acted on only at ACTION_UP, so one
     * press acts once.
     */
    override fun dispatchKeyEvent(e: KeyEvent): Boolean {
        if (e.keyCode == KeyEvent.KEYCODE_MENU) {
            if (e.action == KeyEvent.ACTION_UP)
                binding.topAppBar.showOverflowMenu()
            return true
        }

        if (e.keyCode >= KeyEvent.KEYCODE_0 && e.keyCode <= KeyEvent.KEYCODE_9) {
            if (e.action == KeyEvent.ACTION_UP)
                // Android's KEYCODE_0 through KEYCODE_9 are consecutive, so KEYCODE_7 minus
                // KEYCODE_0 gives the digit 7.
                numberPanelVm.appendDigit(e.keyCode - KeyEvent.KEYCODE_0)
            return true
        }

        // While the number panel is hidden, Enter and centre keys fall through to return false and
        // reach the focused view as usual.
        if (e.keyCode == KeyEvent.KEYCODE_ENTER || e.keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER ||
            e.keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            // confirm only while the number panel is shown
            if (numberPanelVm.visible?.get() == true) {
                if (e.action == KeyEvent.ACTION_UP)
                    numberPanelVm.submit()
                return true
            }
        }
        return false
    }
    /**
     * Drives progressBar, which is separate from TVLoaderHint, the view that the channels loading
     * LiveData and the importer toggle.
     */
    override fun setLoadingVisible(visible: Boolean) {
        if(visible) binding.progressBar.visibility = View.VISIBLE
        else binding.progressBar.visibility = View.GONE
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // ViewModelProvider(this) scopes both view models to this fragment, so they keep their
        // state across configuration changes.
        viewModel = ViewModelProvider(this).get(ChannelManagerViewModel::class.java)
        numberPanelVm = ViewModelProvider(this).get(NumberInputViewModel::class.java)

        // Binds the number panel's view model into the layout before any digit can reach it.
        binding.setProgram(numberPanelVm)
        observeViewModel()
        setupViews()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        importHelper.onActivityResult(requestCode, resultCode, data, requireContext())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        adapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        // The callbacks use binding and viewModel, which are assigned only after onCreate, and run
        // once the importer reports progress or results.
        importHelper.listener = object : PlaylistImporter.ImportListener {
            override fun setLoading(value: Boolean) {
                if(value) binding.TVLoaderHint.visibility = View.VISIBLE
                else binding.TVLoaderHint.visibility = View.GONE
            }

            override fun showChannels(channels: List<Playlist>) {
                // With isAutoAppend set, imported channels are appended without asking. Otherwise
                // ChannelSelection lets the user replace the list or append to it.
                if(viewModel.isAutoAppend) {
                    viewModel.appendChannels(channels)
                } else {
                    ChannelSelection(
                        requireContext(),
                        object : ChannelSelection.Listener {
                            override fun onReplace() { viewModel.replaceChannels(channels) }
                            override fun onAppend() {
                                viewModel.appendChannels(channels)
                            }
                        }).show()
                }
            }

            override fun showError(text: String) {
                Toast.makeText(context, text, Toast.LENGTH_LONG).show()
            }

        }
        (activity as FoullscreenActivity).exitFullscreen()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.channel_manager_fragment, container, false)

        // Setting the lifecycle owner lets LiveData bound in the layout update the views.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.buttonHints.setOnClickListener {
            importHelper.checkPermissionAndPick(this)
        }
        binding.addChannel.setOnClickListener {
            findNavController().navigateToAddChannel()
        }
        adapter.setOnItemClickListener(object: ChannelAdapter.OnItemClickListener {
            override fun onItemClick(view: View, channel: Playlist) {
                showChannelPopup(view, channel)
            }
        })
        return binding.root
    }

    override fun onDestroyView() {
        // Turns fullscreen back on, undoing the exitFullscreen calls made in onCreate and
        // onResume.
        super.onDestroyView()
        (activity as FoullscreenActivity).enableFullscreen()
    }
    override fun handleBackPressed() = false
    companion object {
    }
}

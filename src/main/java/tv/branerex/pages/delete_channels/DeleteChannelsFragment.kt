/*
 * Shows all channels with check marks and deletes the checked ones after a confirmation dialog.
 * Row clicks toggle a channel in ChannelViewModel, whose channels and checkedIds LiveData feed the
 * adapter. Typed digits go to NumberInputViewModel, whose result focuses a row. The fragment is
 * attached as the view model's EditChannelView only between onStart and onStop.
 */
package tv.branerex.pages.delete_channels

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.channel.ChannelViewModel
import app.channels2.Playlist
import app.dialog.TwoButtonDialog
import app.player.binding.DeleteChannelsFragmentBinding
import channels.ChannelAdapter
import editchannel.EditChannelView
import keys.KeyEventHandler
import tv.branerex.R
import tv.branerex.pages.player_page.PlaylistLayoutManager
import viewmodel.NumberInputViewModel

/**
 * Delete page: rows with check boxes, the toolbar's delete removes the checked channels after
 * confirming.
 */
class DeleteChannelsFragment : Fragment(), KeyEventHandler, EditChannelView {
    private lateinit var viewModel: ChannelViewModel
    private lateinit var numberPanelVm: NumberInputViewModel
    private lateinit var binding: DeleteChannelsFragmentBinding
    private lateinit var layoutManager: PlaylistLayoutManager
    private val adapter = ChannelAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.delete_channels_fragment, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both view models are scoped to this fragment, so their state lives as long as the
        // fragment, not the activity.
        viewModel = ViewModelProvider(this).get(ChannelViewModel::class.java)
        numberPanelVm = ViewModelProvider(this).get(NumberInputViewModel::class.java)
        binding.setChannelModel(viewModel)
        binding.setProgram(numberPanelVm)

        layoutManager = PlaylistLayoutManager(requireContext())
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter
        adapter.setOnItemClickListener(object : ChannelAdapter.OnItemClickListener {
            override fun onItemClick(view: View, channel: Playlist) {
                viewModel.toggle(channel)
            }
        })
        viewModel.channels.observe(viewLifecycleOwner) { adapter.setChannels(it) }
        viewModel.checkedIds.observe(viewLifecycleOwner) { adapter.setCheckedIds(it) }
        // The listener's value n focuses row n - 1, so 1 means the first row.
        numberPanelVm.setListener { layoutManager.requestFocusAt(it - 1) }

        binding.toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_ios_24)
        binding.toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        binding.toolbar.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.delete) confirmDelete()
            // Every menu item counts as handled, whether it is delete or not.
            true
        }
    }

    private fun confirmDelete() {
        val count = viewModel.checkedIds.value.orEmpty().size
        // With nothing checked, a message shows instead of the dialog.
        if (count == 0) {
            showMessage("Каналы не выбраны")
            return
        }
        val dialog = TwoButtonDialog(requireContext())
        dialog.setTitleAndText("", "Удалить выбранные каналы ($count)?")
        dialog.setButtonTexts("Отмена", "Удалить")
        dialog.setCallback(object : TwoButtonDialog.ButtonListener {
            override fun onPositive() {
                viewModel.deleteSelected()
            }

            // Cancel leaves the checked set as it is.
            override fun onNegative() {}
        })
        dialog.show()
    }

    override fun onStart() {
        super.onStart()
        viewModel.setView(this)
    }

    override fun onStop() {
        super.onStop()
        viewModel.clearView()
    }

    override fun showMessage(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    override fun close() {
        // Closing goes through the activity's back handling, the same path as the toolbar arrow.
        activity?.onBackPressed()
    }

    // Keys as on the channel manager: MENU opens the overflow, digits jump, ENTER submits the number.
    override fun dispatchKeyEvent(e: KeyEvent): Boolean {
        if (e.keyCode == KeyEvent.KEYCODE_MENU) {
            // Both key actions are consumed but only ACTION_UP acts, so one press acts once and
            // MainActivity sees neither action.
            if (e.action == KeyEvent.ACTION_UP) binding.toolbar.showOverflowMenu()
            return true
        }
        if (e.keyCode >= KeyEvent.KEYCODE_0 && e.keyCode <= KeyEvent.KEYCODE_9) {
            // Key codes 0 to 9 are consecutive, so subtracting KEYCODE_0 gives the digit:
            // KEYCODE_7 minus KEYCODE_0 is 7.
            if (e.action == KeyEvent.ACTION_UP) numberPanelVm.appendDigit(e.keyCode - KeyEvent.KEYCODE_0)
            return true
        }
        if (e.keyCode == KeyEvent.KEYCODE_ENTER || e.keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER ||
            e.keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            // Confirm keys are taken only while the number panel shows; otherwise they are left
            // unconsumed.
            if (numberPanelVm.visible.get()) {
                if (e.action == KeyEvent.ACTION_UP) numberPanelVm.submit()
                return true
            }
        }
        return false
    }

    /**
     * Back is never handled here, so MainActivity always runs its own back press.
     */
    override fun handleBackPressed() = false
}

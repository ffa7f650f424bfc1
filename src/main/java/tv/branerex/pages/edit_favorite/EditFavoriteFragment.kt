/*
 * Lets the user edit the favorite-channel list on a TV screen, using a list of channels and a
 * number panel for digit entry. onCreateView inflates the data-bound layout, onCreate builds the
 * adapter, and onActivityCreated gets both view models, binds them into the layout, then wires the
 * list, the toolbar and the observers. Each channel click toggles that channel's favorite state.
 * Typed digits build a number, and confirming it moves focus to the matching list position.
 */
package tv.branerex.pages.edit_favorite

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.favorites.FavoriteChannelAdapter
import app.favorites.FavoriteChannelsViewModel
import app.player.binding.EditFavoriteFragmentBinding
import keys.KeyEventHandler
import tv.branerex.R
import tv.branerex.pages.player_page.PlaylistLayoutManager
import viewmodel.ChannelItemViewModel
import viewmodel.NumberInputViewModel

class EditFavoriteFragment : Fragment(), KeyEventHandler {
    private lateinit var viewModel: FavoriteChannelsViewModel
    private lateinit var binding: EditFavoriteFragmentBinding
    private lateinit var numberPanelVm: NumberInputViewModel
    private lateinit var layoutManager: PlaylistLayoutManager
    private lateinit var adapter: FavoriteChannelAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.edit_favorite_fragment, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter is built here so that it already exists when setupViews gives it a click
        // listener and puts it on the list.
        adapter = FavoriteChannelAdapter(this@EditFavoriteFragment)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Both view models are scoped to this fragment, so they live as long as the fragment does.
        viewModel = ViewModelProvider(this).get(FavoriteChannelsViewModel::class.java)
        binding.setListModel(viewModel)
        numberPanelVm = ViewModelProvider(this).get(NumberInputViewModel::class.java)
        binding.setCardModel(numberPanelVm)
        // setupViews must run first, because the observers use the adapter and layoutManager it
        // wires.
        setupViews()
        bindObservers()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Digit keys are typed into the channel number panel
        if (event.keyCode in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9) {
            // Both down and up events are consumed, but only the up event adds a digit, so a key
            // press adds one digit: KEYCODE_5 minus KEYCODE_0 gives 5.
            if (event.action == KeyEvent.ACTION_UP) {
                numberPanelVm.appendDigit(event.keyCode - KeyEvent.KEYCODE_0)
            }
            return true
        }
        if (event.keyCode == KeyEvent.KEYCODE_ENTER
            || event.keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER
            || event.keyCode == KeyEvent.KEYCODE_DPAD_CENTER
        ) {
            // Confirm keys are taken only while the panel is visible. Otherwise false lets D-pad
            // center reach the focused list item.
            if (numberPanelVm.visible?.get() == true) {
                if (event.action == KeyEvent.ACTION_UP) numberPanelVm.submit()
                return true;
            }
        }
        return false
    }

    override fun handleBackPressed(): Boolean {
        return false
    }

    fun setupViews() {
        layoutManager = PlaylistLayoutManager(requireContext())
        adapter.setListener(object : FavoriteChannelAdapter.OnChannelClickListener {
            override fun onChannelClick(channel: ChannelItemViewModel) {
                viewModel.toggleFavorite(channel)
            }
        })
        binding.list.apply {
            // Inside apply the bare names would mean the list's own properties, so the qualifier
            // picks the fragment's fields.
            layoutManager = this@EditFavoriteFragment.layoutManager
            adapter = this@EditFavoriteFragment.adapter
        }
        binding.toolbar.apply {
            setNavigationIcon(R.drawable.ic_baseline_arrow_back_ios_24)
            setNavigationOnClickListener { activity?.onBackPressed() }
        }
    }

    fun bindObservers() {
        viewModel.channels.observe(
            viewLifecycleOwner,
        ) { updateAdapterList(it) }

        numberPanelVm.setListener { number -> scrollToNumber(number) }
    }

    private fun scrollToNumber(number: Int) {
        // Typed numbers count from 1 and list positions from 0, so entering 12 focuses position
        // 11.
        layoutManager.requestFocusAt(number - 1)
    }

    private fun updateAdapterList(channels: List<ChannelItemViewModel>) {
        adapter.setChannels(channels)
    }

    companion object
}

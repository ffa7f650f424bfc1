/*
 * Fragment for editing one channel: it inflates a data-bound layout, builds its view model from
 * the "channel_id" argument, and sends both the toolbar save item and the keyboard Done action to
 * viewModel.save(). The order of calls matters here. onCreateView sets binding, then
 * onActivityCreated creates viewModel, hands it to the binding and wires the listeners. Between
 * onStart and onStop the fragment is attached as the view model's view, so showMessage and close
 * can be reached through that interface. The back arrow and close() both go through the activity's
 * back press.
 */
package tv.branerex.pages.edit_channel

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.player.binding.EditChannelFragmentBinding
import editchannel.EditChannelView
import editchannel.EditChannelViewModel
import editchannel.EditChannelViewModelFactory
import tv.branerex.R

class EditChannelFragment : Fragment(), EditChannelView {
    private lateinit var viewModel: EditChannelViewModel
    private lateinit var binding: EditChannelFragmentBinding
    /**
     * Nullable factory that is filled only in onActivityCreated and read once there.
     */
    private var args: EditChannelViewModelFactory? = null

    companion object

    private fun  navigateBack(view: View) {
        activity?.onBackPressed()
    }

    /**
     * Returns true for every item, so any menu click counts as handled even when it is not
     * R.id.save.
     */
    private fun onMenuItemClick(item: MenuItem): Boolean {
        if (item.itemId == R.id.save) {
            viewModel.save()
        }
        return true
    }

    /**
     * Returning false for any other action leaves the keyboard's default handling in place.
     */
    private fun onEditorAction(view: TextView, actionId:Int, ev: KeyEvent?) : Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            viewModel.save()
            return true
        }
        return false
    }

    internal fun setupViews() {
        binding.toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_ios_24)
        binding.toolbar.setNavigationOnClickListener(::navigateBack)
        binding.toolbar.setOnMenuItemClickListener(::onMenuItemClick)
        binding.subtitleEdit.setOnEditorActionListener(this::onEditorAction)
    }

    override fun onStart() {
        super.onStart()
        // onActivityCreated runs before onStart, so the lateinit viewModel is already set here;
        // onStop detaches the view again.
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
        activity?.onBackPressed()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // -1 is used only when there is no arguments bundle; a bundle without the key gives
        // Bundle.getInt's default of 0.
        val channelId = arguments?.getInt("channel_id") ?: -1
        args = EditChannelViewModelFactory(channelId)
        // With this fragment as owner, the provider keeps the same view model across configuration
        // changes, and the factory is used only when none is stored yet.
        viewModel = ViewModelProvider(this, args!!).get(EditChannelViewModel::class.java)
        binding.setViewModel(viewModel)
        setupViews()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container.
        binding = DataBindingUtil.inflate(inflater, R.layout.edit_channel_fragment, container, false)
        // Tying the binding to viewLifecycleOwner stops its observers when the view is destroyed,
        // even if the fragment itself lives on.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }
}

/*
 * Fragment that edits a channel number through an ItemListViewModel built for the "channel_id"
 * argument. The toolbar save item and the keyboard Done action on editText both call
 * applySelection(). Setup has an order: onCreateView creates binding, then onActivityCreated
 * builds the view model, binds it and wires the listeners. It implements EditChannelView and
 * registers itself with the view model only between onStart and onStop, so messages and close
 * requests arrive only while it is started. Both close() and the back arrow go through the
 * activity's back press.
 */
package tv.branerex.pages.edit_channel_num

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
import app.player.binding.EditChannelNumFragmentBinding
import editchannel.EditChannelView
import app.items.ItemListViewModel
import app.items.ItemListViewModelFactory
import tv.branerex.R

class EditChannelNumFragment : Fragment(), EditChannelView {
    private lateinit var viewModel: ItemListViewModel
    private lateinit var binding: EditChannelNumFragmentBinding
    /**
     * Factory kept after onActivityCreated; it is null before then.
     */
    private var args: ItemListViewModelFactory? = null

    companion object

    private fun  navigateBack(view: View) {
        activity?.onBackPressed()
    }

    /**
     * Reports every menu click as handled; only R.id.save applies the selection.
     */
    private fun onMenuItemClick(item: MenuItem): Boolean {
        if (item.itemId == R.id.save) {
            viewModel.applySelection()
        }
        return true
    }

    /**
     * Other editor actions return false so the keyboard handles them as usual.
     */
    private fun onEditorAction(view: TextView, actionId:Int, ev: KeyEvent?) : Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            viewModel.applySelection()
            return true
        }
        return false
    }

    internal fun setupViews() {
        binding.toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_ios_24)
        binding.toolbar.setNavigationOnClickListener(::navigateBack)
        binding.toolbar.setOnMenuItemClickListener(::onMenuItemClick)
        binding.editText.setOnEditorActionListener(this::onEditorAction)
    }

    override fun onStart() {
        super.onStart()
        // viewModel is always set by now, since onActivityCreated precedes onStart; clearView in
        // onStop undoes this.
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
        // Without an arguments bundle the id is -1; a bundle that lacks the key yields 0 from
        // getInt.
        val channelId = arguments?.getInt("channel_id") ?: -1
        args = ItemListViewModelFactory(channelId)
        // The provider returns the stored view model for this fragment if one exists, so the
        // factory's channelId matters only on first creation.
        viewModel = ViewModelProvider(this, args!!).get(ItemListViewModel::class.java)
        binding.setViewModel(viewModel)
        setupViews()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The container is passed only for layout parameters; the fragment manager attaches the
        // view itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.edit_channel_num_fragment, container, false)
        // Using the view's lifecycle rather than the fragment's keeps observers from outliving the
        // inflated layout.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }
}

/*
 * Screen for adding a channel that inflates a data-bound layout and binds an AddChannelViewModel
 * to it. Saves are sent to viewModel.save() from the toolbar's save item or from the Done key on
 * the playlist link field. The fragment implements AddChannelView so the view model can show a
 * toast or close the screen, and it is registered as that view only between onStart and onStop.
 * onCreateView must run before onActivityCreated, which reads binding.
 */
package tv.branerex.pages.add_channel

import editchannel.EditChannelView as AddChannelView
import addchannel.AddChannelViewModel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo.IME_ACTION_DONE
import android.widget.TextView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.player.binding.AddChannelFragmentBindingImpl
import tv.branerex.R

class AddChannelFragment : Fragment(), AddChannelView {

    companion object

    private lateinit var viewModel: AddChannelViewModel
    private lateinit var binding: AddChannelFragmentBindingImpl

    fun setupListeners() {

        binding.toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_ios_24);
        binding.toolbar.setNavigationOnClickListener { activity?.onBackPressed() }

        binding.toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                // Other menu items do nothing but are still reported as handled, because the
                // lambda returns true.
                R.id.save -> viewModel.save()
            }
            true
        }

        binding.playlistLink.setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, _ ->
            if (actionId == IME_ACTION_DONE) {
                viewModel.save()
                return@OnEditorActionListener true
            }
            // Returning false for any other IME action leaves it to the default handling.
            return@OnEditorActionListener false
        })
    }

    override fun onStart() {
        super.onStart()
        viewModel.setView(this)
    }

    override fun onStop() {
        super.onStop()
        // Paired with setView in onStart, so the fragment is detached as the view while it is
        // stopped.
        viewModel.clearView()
    }

    override fun showMessage(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    override fun close() {
        activity?.onBackPressed()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // ViewModelProvider(this) scopes the view model to this fragment, so the same instance
        // survives configuration changes.
        viewModel = ViewModelProvider(this).get(AddChannelViewModel::class.java)
        binding.setViewModel(viewModel)
        setupListeners()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.add_channel_fragment, container, false
        )
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

}

/*
 * Shows a list of channel view models in a RecyclerView and picks one of two data-bound layouts
 * per row from the model's viewType. New lists arrive through updateChannels. They are either
 * swapped in at once with a full refresh, or diffed on an io thread with ChannelDiffCallback and
 * applied on the main thread. Each bound holder sends click, focus and key events to the listener
 * it was given at bind time. Stable ids come from channelId.
 */
package app.playlist2

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.player.binding.PlaylistChannelItemBinding
import app.player.binding.AbstractChannelLogoBinding
import tv.branerex.R
import viewmodel.ChannelItemViewModel

class ChannelAdapter(private val fragment: Fragment) : 
    RecyclerView.Adapter<ChannelAdapter.ItemViewHolder>() {

    /**
     * The current list behind every position, count, id and view type. It is only ever replaced
     * whole, through setChannels.
     */
    private var channels = emptyList<ChannelItemViewModel>()
    /**
     * Read only when a row is bound. Each holder's lambdas keep the value they were bound with, so
     * a later setListener reaches a row only after it is bound again.
     */
    private var listener: ChannelAdapter.ItemListener? = null
    /**
     * Holds only the most recent diff subscription, because each diffed update overwrites it.
     */
    private var disposable: io.reactivex.disposables.Disposable? = null

    init {
        // With stable ids on, RecyclerView keys rows by getItemId, which is derived from
        // channelId.
        setHasStableIds(true)
    }

    fun getChannel(position: Int): ChannelItemViewModel? {
        // An out-of-range position gives null instead of throwing. Callers then skip the bind, or
        // fall back to id 0 or view type 0.
        return channels.getOrNull(position)
    }

    override fun onBindViewHolder(viewHolder: ItemViewHolder, position: Int) {
        val item = getChannel(position) ?: return
        viewHolder.bind(item, listener, position, itemCount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // Each binding gets the fragment's view lifecycle as owner, so LiveData used in the
        // layouts is observed only while the fragment's view exists.
        val inflater = fragment.getLayoutInflater()
        // The view type is the model's viewType. Only ADD_FAVORITE picks the favorite layout, and
        // every other value gets the channel layout.
        return if (viewType == ADD_FAVORITE) {
            val binding = DataBindingUtil.inflate<AbstractChannelLogoBinding>(
                inflater, R.layout.playlist_add_favorite_item, parent, false
            )
            binding.lifecycleOwner = fragment.viewLifecycleOwner
            AddFavoriteViewHolder(binding)
        } else {
            val binding = DataBindingUtil.inflate<PlaylistChannelItemBinding>(
                inflater, R.layout.playlist_channel_item, parent, false
            )
            binding.lifecycleOwner = fragment.viewLifecycleOwner
            ChannelViewHolder(binding)
        }
    }

    override fun onViewRecycled(viewHolder: ItemViewHolder) {
        // Recycling any row disposes the adapter's current diff subscription. If its result has
        // not arrived yet, that update's list is never applied.
        disposable?.dispose()
    }

    fun updateChannels(newChannels: List<ChannelItemViewModel>, skipDiff: Boolean) {
        // Swaps the list and redraws every row right away on the calling thread, with no diff.
        if (skipDiff) {
            setChannels(newChannels)
            notifyDataSetChanged()
            return
        }

        // The list is swapped only once the diff result arrives
        disposable = io.reactivex.Observable.fromCallable { 
            // Runs on the io thread and reads channels as the old list, so it compares against
            // whatever list is current when the callable runs.
            calculateDiff(newChannels) 
        }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe { result ->
                setChannels(newChannels)
                // The order is needed: channels must already hold the new list, because the notify
                // calls issued here make RecyclerView read counts and bind positions from it.
                result.dispatchUpdatesTo(this)
            }
    }

    private fun calculateDiff(newChannels: List<ChannelItemViewModel>): DiffUtil.DiffResult {
        // Arguments go new list first, then old, matching ChannelDiffCallback's constructor.
        return DiffUtil.calculateDiff(ChannelDiffCallback(newChannels, channels))
    }

    fun setChannels(newChannels: List<ChannelItemViewModel>) {
        channels = newChannels
    }

    /**
     * Base holder that wires the listeners. Subclasses call super.bind and then hand the item to
     * their binding.
     */
    open class ItemViewHolder(private val itemView: View) : RecyclerView.ViewHolder(itemView) {
        open fun bind(
            item: ChannelItemViewModel,
            listener: ChannelAdapter.ItemListener?,
            position: Int,
            itemCount: Int
        ) {
            // The listeners are replaced on every bind, so they always refer to the item and
            // position of the latest bind.
            itemView.setOnClickListener { view ->
                dispatchClick(listener, item, view)
            }
            itemView.setOnFocusChangeListener { view, hasFocus ->
                dispatchFocusChange(listener, item, view, hasFocus)
            }
            itemView.setOnKeyListener { view, keyCode, event ->
                dispatchKey(listener, position, view, keyCode, event)
            }
        }

        companion object {
            private fun dispatchClick(
                listener: ChannelAdapter.ItemListener?,
                item: ChannelItemViewModel,
                view: View
            ) {
                if (listener != null) {
                    listener.onItemClick(item)
                }
            }

            private fun dispatchFocusChange(
                listener: ChannelAdapter.ItemListener?,
                item: ChannelItemViewModel,
                view: View,
                hasFocus: Boolean
            ) {
                // Only gaining focus is reported; losing focus is ignored.
                if (hasFocus && listener != null) {
                    listener.onItemFocus(item)
                }
            }

            // D-pad up/down is always consumed; the listener hears of it on key down only
            private fun dispatchKey(
                listener: ChannelAdapter.ItemListener?,
                position: Int,
                view: View,
                keyCode: Int,
                event: KeyEvent
            ): Boolean {
                // Example: a DPAD_UP press on the row bound at position 3 sends ACTION_DOWN and
                // then ACTION_UP. The listener gets onKey(DPAD_UP, 3) once, and both events return
                // true, so default focus movement never runs.
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_UP -> {
                        if (event.action == KeyEvent.ACTION_DOWN && listener != null) {
                            listener.onKey(KeyEvent.KEYCODE_DPAD_UP, position)
                        }
                        return true
                    }
                    KeyEvent.KEYCODE_DPAD_DOWN -> {
                        if (event.action == KeyEvent.ACTION_DOWN && listener != null) {
                            listener.onKey(KeyEvent.KEYCODE_DPAD_DOWN, position)
                        }
                        return true
                    }
                }
                // Every other key returns false and goes on to the view's default handling.
                return false
            }
        }
    }

    /**
     * Both subclasses bind the same way and differ only in the generated binding type, and so in
     * the layout.
     */
    class AddFavoriteViewHolder(private val binding: AbstractChannelLogoBinding) : ItemViewHolder(binding.getRoot()) {
        override fun bind(
            item: ChannelItemViewModel,
            listener: ChannelAdapter.ItemListener?,
            position: Int,
            itemCount: Int
        ) {
            super.bind(item, listener, position, itemCount)
            binding.setItem(item)
        }
    }

    class ChannelViewHolder(private val binding: PlaylistChannelItemBinding) : ItemViewHolder(binding.getRoot()) {
        override fun bind(
            item: ChannelItemViewModel,
            listener: ChannelAdapter.ItemListener?,
            position: Int,
            itemCount: Int
        ) {
            super.bind(item, listener, position, itemCount)
            binding.setItem(item)
        }
    }

    /**
     * Click and focus callbacks carry the model. onKey carries the DPAD key code and the position
     * the row was last bound at.
     */
    interface ItemListener {
        fun onItemClick(item: ChannelItemViewModel)
        fun onKey(keyCode: Int, position: Int)
        fun onItemFocus(item: ChannelItemViewModel)
    }

    fun setListener(listener: ChannelAdapter.ItemListener?) {
        this.listener = listener
    }

    override fun getItemCount(): Int = channels.size

    override fun getItemId(position: Int): Long {
        val channel = getChannel(position)
        // A missing channel or a null channelId maps to 0, so all such rows share one id.
        return channel?.channelId?.toLong() ?: 0L
    }

    override fun getItemViewType(position: Int): Int {
        val channel = getChannel(position)
        // A missing channel gives 0. That is neither CHANNEL nor ADD_FAVORITE, so the row gets the
        // channel layout.
        return channel?.viewType ?: 0
    }

    companion object {
        /**
         * These are compared with the model's viewType, and onCreateViewHolder tests only
         * ADD_FAVORITE.
         */
        const val CHANNEL = 1
        const val ADD_FAVORITE = 2
    }
}

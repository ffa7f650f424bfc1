/*
 * Shows a list of channel items in a RecyclerView, and sends row taps to an optional click
 * listener. Each row is inflated with data binding and tied to the fragment's view lifecycle.
 * setChannels swaps the whole list and redraws every row. The listener is captured when a row is
 * bound, so a new listener only reaches rows bound after it is set.
 */
package app.favorites

import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import app.player.binding.DialogFavoriteChannelItemBinding

import tv.branerex.R

import viewmodel.ChannelItemViewModel

class FavoriteChannelAdapter(private val fragment: Fragment) :
    RecyclerView.Adapter<FavoriteChannelAdapter.ChannelViewHolder>() {

    private var channels: List<ChannelItemViewModel> = emptyList()

    private var listener: OnChannelClickListener? = null

    fun getChannel(position: Int): ChannelItemViewModel? = channels.getOrNull(position)

    init {
        // Item ids come from each channel's channelId, so RecyclerView can match rows across
        // setChannels calls only while those ids are distinct.
        setHasStableIds(true)
    }

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        // A position past the end of the list leaves the holder unbound.
        val channel = getChannel(position) ?: return
        holder.bind(channel, listener, position, itemCount)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ChannelViewHolder {
        val inflater = fragment.layoutInflater
        val binding = DataBindingUtil.inflate<DialogFavoriteChannelItemBinding>(
            inflater, R.layout.dialog_favorite_channel_item, viewGroup,
            false
        )
        // Lets LiveData inside the bound item update the row, for example the favorite flag.
        // viewLifecycleOwner throws if the fragment has no view yet.
        binding.lifecycleOwner = fragment.viewLifecycleOwner


        return ChannelViewHolder(binding)
    }

    fun setChannels(channels: List<ChannelItemViewModel>) {
        this.channels = channels
        notifyDataSetChanged()
    }

    fun setListener(listener: OnChannelClickListener?) {
        // No rows are redrawn here, so rows bound earlier keep the old listener until they are
        // bound again.
        this.listener = listener
    }


    override fun getItemCount(): Int = channels.size

    override fun getItemId(position: Int): Long =
        getChannel(position)?.channelId?.toLong() ?: 0L

    /**
     * onCreateViewHolder ignores this value and inflates the same layout for every type.
     */
    override fun getItemViewType(position: Int): Int =
        getChannel(position)?.viewType ?: 0

    open class ChannelViewHolder(private val binding: DialogFavoriteChannelItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private fun notifyItemClick(
            listener: OnChannelClickListener?,
            item: ChannelItemViewModel,
            view: View
        ) {
            listener?.onChannelClick(item)
        }

        open fun bind(
            channel: ChannelItemViewModel,
            listener: OnChannelClickListener?,
            position: Int,
            itemCount: Int,
        ) {
            // Each bind replaces the row's click handler, so a recycled row reports its current
            // channel, not the one it showed before.
            binding.root.setOnClickListener { view ->
                notifyItemClick(
                    listener,
                    channel,
                    view
                )
            }

            binding.setItem(channel)
        }


    }

    interface OnChannelClickListener {
        fun onChannelClick(channel: ChannelItemViewModel)
    }
}

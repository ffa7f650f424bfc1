/*
 * Shows a list of Playlist channels as rows of number and title. A check box column appears only
 * while a set of checked channel ids is supplied. Both setChannels and setCheckedIds replace their
 * data and redraw every row, and a row tap is passed to the registered listener with that row's
 * channel.
 */
package channels

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.channels2.Playlist
import tv.branerex.R

/**
 * Rows of the channel manager and the delete page: number and title, plus a check box on the
 * delete page.
 */
class ChannelAdapter : RecyclerView.Adapter<ChannelAdapter.ViewHolder>() {
    private var channels: List<Playlist> = emptyList()
    private var checkedIds: Set<Int>? = null
    private var listener: OnItemClickListener? = null

    init {
        // Stable ids come from channelId, so RecyclerView expects no two channels in the list to
        // share one.
        setHasStableIds(true)
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, channel: Playlist)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    fun setChannels(list: List<Playlist>) {
        channels = list
        notifyDataSetChanged()
    }

    /** null hides the check boxes. */
    fun setCheckedIds(ids: Set<Int>?) {
        checkedIds = ids
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = channels.size

    override fun getItemId(position: Int): Long = channels[position].channelId.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.channel_manager_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val channel = channels[position]
        holder.number.text = "${channel.number}"
        holder.title.text = channel.title
        val ids = checkedIds
        holder.check.visibility = if (ids == null) View.GONE else View.VISIBLE
        // A channel is checked only when the set exists and contains its channelId. With no set,
        // the box is hidden and unchecked.
        holder.check.isChecked = ids?.contains(channel.channelId) == true
        // The click handler captures this bind's channel and is replaced each time the holder is
        // rebound, so a recycled row reports its new channel. With no listener, a tap does
        // nothing.
        holder.itemView.setOnClickListener { listener?.onItemClick(holder.itemView, channel) }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val number: TextView = view.findViewById<TextView>(R.id.channel_number)!!
        val title: TextView = view.findViewById<TextView>(R.id.channel_title)!!
        val check: CheckBox = view.findViewById<CheckBox>(R.id.channel_check)!!
    }
}

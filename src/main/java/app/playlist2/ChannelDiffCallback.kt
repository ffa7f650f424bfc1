/*
 * Tells DiffUtil how two channel lists differ. Rows match by channelId, and a matched row counts
 * as unchanged only when its selected flag, favorite flag and current programTitle value all
 * agree.
 */
package app.playlist2

import androidx.recyclerview.widget.DiffUtil
import viewmodel.ChannelItemViewModel

class ChannelDiffCallback(
    private val newList: List<ChannelItemViewModel>,
    private val oldList: List<ChannelItemViewModel>
) : DiffUtil.Callback() {
    
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldChannel = oldList.getOrNull(oldItemPosition)
        val newChannel = newList.getOrNull(newItemPosition)
        
        if (oldChannel?.selected == newChannel?.selected &&
            oldChannel?.favorite == newChannel?.favorite) {
            // The titles are read through value when the diff runs, so the result reflects what
            // each model holds at that moment.
            val oldTitle = oldChannel?.programTitle?.value
            val newTitle = newChannel?.programTitle?.value
            return oldTitle == newTitle
        }
        return false
    }
    
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val newChannel = newList.getOrNull(newItemPosition)
        val newId = newChannel?.channelId
        val oldChannel = oldList.getOrNull(oldItemPosition)
        // Two channels whose channelId is null count as the same item.
        return newId == oldChannel?.channelId
    }
    
    override fun getNewListSize(): Int = newList.size
    
    override fun getOldListSize(): Int = oldList.size
}

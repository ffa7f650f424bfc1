/*
 * Builds EditChannelViewModel with its channel id, which the default ViewModelProvider factory
 * cannot pass. Any other requested class throws.
 */
package editchannel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class EditChannelViewModelFactory(private val channelId: Int) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(EditChannelViewModel::class.java)) {
            return EditChannelViewModel(channelId) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}

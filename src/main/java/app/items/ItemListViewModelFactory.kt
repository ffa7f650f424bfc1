/*
 * Builds an ItemListViewModel with the given itemId passed to its constructor. Any other requested
 * class is rejected with IllegalArgumentException.
 */
package app.items

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ItemListViewModelFactory(private val itemId: Int) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(ItemListViewModel::class.java)) {
            return ItemListViewModel(itemId) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}

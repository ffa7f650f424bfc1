/*
 * Vertical list layout that can focus an adapter position which may not have a view yet.
 * requestFocusAt scrolls there and records the position, and the next onLayoutChildren focuses
 * that view once it is laid out, then clears the request.
 */
package tv.branerex.pages.player_page

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class PlaylistLayoutManager(context: Context) : LinearLayoutManager(context) {

    private var pendingFocusPosition: Int = RecyclerView.NO_POSITION

    // Keeps the focus where it is when no view is found in that direction
    override fun onFocusSearchFailed(focused: View, direction: Int,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State
    ): View {
        val nextFocus = super.onFocusSearchFailed(focused, direction, recycler, state)
        return nextFocus ?: focused
    }

    /**
     * A negative position skips the scroll, and NO_POSITION cancels any pending focus request.
     */
    fun requestFocusAt(position: Int) {
        pendingFocusPosition = position
        if (position >= 0) {
            scrollToPosition(position)
        }
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        super.onLayoutChildren(recycler, state)
        if (pendingFocusPosition != RecyclerView.NO_POSITION) {
            findViewByPosition(pendingFocusPosition)?.requestFocus()
            pendingFocusPosition = RecyclerView.NO_POSITION
        }
    }
}

package tv.branerex.pages.player_page.left_bar.view;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid whose focus leaves to one given view past its left or right edge.
 */
public class CustomGridLayoutManager extends GridLayoutManager {

    private View focusOutView;

    public CustomGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setFocusOutView(View view) {
        this.focusOutView = view;
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        View item = findContainingItemView(focused);
        if (focusOutView != null && item != null) {
            int position = getPosition(item);
            int column = position % getSpanCount();
            if (direction == View.FOCUS_LEFT && column == 0)
                return focusOutView;
            if (direction == View.FOCUS_RIGHT && (column == getSpanCount() - 1 || position == getItemCount() - 1))
                return focusOutView;
        }
        return super.onInterceptFocusSearch(focused, direction);
    }

    @Override
    public View onFocusSearchFailed(View focused, int focusDirection, RecyclerView.Recycler recycler, RecyclerView.State state) {
        View next = super.onFocusSearchFailed(focused, focusDirection, recycler, state);
        return next != null ? next : focusOutView;
    }
}

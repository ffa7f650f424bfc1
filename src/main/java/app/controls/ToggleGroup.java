/*
 * Keeps a row of ToggleButtons, one per stream, in container and makes them act as a single-choice
 * group. setItems turns streams into items and reports the default through onItemRestored.
 * rebuildButtons recreates the buttons and their D-pad chain, and a click checks only the clicked
 * button and reports it through onItemSelected. container and anchor must be assigned before
 * setItems runs.
 */
package app.controls;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.List;

import app.channels2.StreamInfo;
import app.device.UserInfoStore;

import tv.branerex.BranerexApp;
import tv.branerex.R;

public class ToggleGroup {

    private List<QualityItem> items = new ArrayList<>();
    public LinearLayout container;
    public View anchor;
    public ItemListener listener;
    private UserInfoStore settings;

    public ToggleGroup() {
        this.settings = new UserInfoStore(BranerexApp.instance);
    }

    /**
     * defaultSelect must be non-null whenever list has entries. Every stream whose type equals the
     * default's is marked checked and reported as restored before the buttons are rebuilt.
     */
    void setItems(List<StreamInfo> list, StreamInfo defaultSelect) {
        items.clear();
        for(StreamInfo stream : list) {
            Boolean isDefault = stream.getType() == defaultSelect.getType();
            String text = stream.getName();
            // Streams at the default bitrate show their actual name instead of their plain name.
            if(stream.getBitrate() == StreamInfo.Companion.getDefaultBitrate()) {
                text = stream.getActualName();
            }
            QualityItem item = new QualityItem(text, stream.getName(), stream.getType(), isDefault);
            if(isDefault) {
                if(listener != null) {
                    listener.onItemRestored(item);
                }

            }
            items.add(item);
        }

        rebuildButtons();
    }

    private ToggleButton createButton(final QualityItem item) {
        final ToggleGroup group = this;
        ToggleButton button = new ToggleButton(container.getContext());
        // A generated id is needed because the focus chain links buttons by id.
        button.setId(ViewCompat.generateViewId());
        button.setTextOff(item.name);
        button.setTextOn(item.name);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                group.onButtonClick(item, view);
            }
        });

        button.setPadding(10,10,10,10);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, container.getContext().getResources().getDimension(R.dimen.text_size_head));

        button.setChecked(item.checked == true);

        button.setBackgroundResource(R.drawable.focused_item_bg);

        // ColorStateList uses the first matching state, so checked buttons are white and other
        // enabled ones grey.
        button.setTextColor(new ColorStateList(

                new int[][]{new int[]{android.R.attr.state_checked}, new int[]{android.R.attr.state_enabled},},
                new int[]{
                        Color.WHITE,
                        Color.parseColor("#999999"),
                }));


        button.setFocusable(true);
        button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        return button;
    }

    private void onButtonClick(final QualityItem item, View view) {

        // Only the clicked button ends up checked, whatever the earlier states were.
        for(int i = 0; i < container.getChildCount(); i ++) {
            ToggleButton button = (ToggleButton) container.getChildAt(i);
            button.setChecked(button == view);
        }

        // Items marked checked in setItems are not reported; this method changes only the buttons'
        // checked state, not the item's flag.
        if(listener != null && item.checked == false) {
            listener.onItemSelected(item);
        }
    }


    /**
     * Focus is restored to the same position after the buttons are recreated, when that position
     * still exists.
     */
    private void rebuildButtons() {
        int focusedIndex = -1;
        //remember focused item
        for(int i = 0; i < container.getChildCount(); i++) {
            View item = container.getChildAt(i);
            if(item.hasFocus()) {
                focusedIndex = i;
                break;
            }
        }

        container.removeAllViews();

        for(QualityItem item : items) {
            container.addView(createButton(item));
        }

        // setup focus chain
        for(int i = 0; i < container.getChildCount(); i ++) {
            View child = container.getChildAt(i);

            // Example with three buttons: B0 goes left/up to anchor and right/down to B1, while B2
            // goes left/up to B1 and right/down wraps to B0. Up and down mirror left and right.
            View left = i - 1 >= 0 ? container.getChildAt(i - 1) : anchor;

            View right = i + 1 < container.getChildCount() ? container.getChildAt(i + 1) : container.getChildAt(0);

            child.setNextFocusUpId(left.getId());
            child.setNextFocusDownId(right.getId());
            child.setNextFocusRightId(right.getId());
            child.setNextFocusLeftId(left.getId());
        }


        // The old focused index is reused only if the new list is long enough; focus on the fourth
        // of four buttons is dropped when only two remain.
        if(focusedIndex != -1 && focusedIndex < container.getChildCount()) {
            container.getChildAt(focusedIndex).requestFocus();
        }
    }

    interface ItemListener {
        void onItemSelected(QualityItem item);
        void onItemRestored(QualityItem item);
    }
}

/*
 * Static wrappers that forward text writes, text reads and the two-way text watcher to the data
 * binding library's TextViewBindingAdapter. Binding classes such as
 * ChannelManagerFragmentBindingImpl set their text through this one class.
 */
package adapters;

import android.widget.TextView;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * The text setters and the two-way watcher the binding classes call.
 */
public final class TextAdapter {
    private TextAdapter() {
    }

    public static void setText(TextView view, CharSequence text) {
        // The call is forwarded unchanged, and the library setter skips the write when the new
        // text matches what the view already shows.
        TextViewBindingAdapter.setText(view, text);
    }

    /**
     * Returns the view's current text as a String, which is what the inverse side of a two-way
     * binding reads.
     */
    public static String getText(TextView view) {
        return TextViewBindingAdapter.getTextString(view);
    }

    public static void setTextWatcher(TextView view, TextViewBindingAdapter.BeforeTextChanged before,
            TextViewBindingAdapter.OnTextChanged on, TextViewBindingAdapter.AfterTextChanged after,
            InverseBindingListener textAttrChanged) {
        // The library installs one watcher per view. It calls the given callbacks and then
        // textAttrChanged, which is how two-way bindings learn of user edits.
        TextViewBindingAdapter.setTextWatcher(view, before, on, after, textAttrChanged);
    }
}

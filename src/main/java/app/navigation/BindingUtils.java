/*
 * Static setters that map bound values onto views. setImageUrl handles every image binding, and
 * setVisibility, setImage and loadImage are only aliases for setVisible or setImageUrl.
 */
package app.navigation;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Setters the binding classes call: visibility, images (a URL, or "icon:&lt;name&gt;" for the drawable
 * icon_&lt;name&gt;), selection and activation.
 */
public final class BindingUtils {
    private static final String ICON_PREFIX = "icon:";

    private BindingUtils() {
    }

    public static void setVisible(View view, boolean visible) {
        // Uses GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void setVisibility(View view, boolean visible) {
        setVisible(view, visible);
    }

    public static void setImageUrl(ImageView view, String url) {
        if (TextUtils.isEmpty(url)) {
            // Any pending Picasso load is cancelled first, so a late download cannot fill a view
            // that was just cleared.
            Picasso.get().cancelRequest(view);
            view.setImageDrawable(null);
        } else if (url.startsWith(ICON_PREFIX)) {
            Context context = view.getContext();
            // For example, "icon:groups" looks up the drawable icon_groups in the app's own
            // package.
            int id = context.getResources().getIdentifier("icon_" + url.substring(ICON_PREFIX.length()), "drawable",
                    context.getPackageName());
            // getIdentifier returns 0 when no such drawable exists, and the view is then left
            // empty.
            if (id == 0) {
                view.setImageDrawable(null);
            } else {
                view.setImageResource(id);
            }
        } else {
            // Any other string is handed to Picasso as a URL and loaded into the view
            // asynchronously.
            Picasso.get().load(url).into(view);
        }
    }

    public static void setImage(ImageView view, String url) {
        setImageUrl(view, url);
    }

    public static void loadImage(ImageView view, String url) {
        setImageUrl(view, url);
    }

    public static void setImageResource(ImageView view, int resId) {
        view.setImageResource(resId);
    }

    public static void setSelected(View view, boolean selected) {
        view.setSelected(selected);
    }

    public static void setActive(View view, boolean active) {
        // Sets the activated state, not the selected state, so it drives drawables keyed on
        // activated.
        view.setActivated(active);
    }

    public static void setContentDescription(View view, CharSequence description) {
        view.setContentDescription(description);
    }
}

/*
 * Base binding that exposes only the LinearLayout container of the video quality popup. It
 * declares no variables.
 */
package app.player.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

/**
 * Base for a layout whose only exposed view is the LinearLayout container.
 */
public abstract class PopupVideoQualityBinding extends ViewDataBinding {

    public final LinearLayout container;


    protected PopupVideoQualityBinding(Object root, View root2, int localFieldCount
                               , LinearLayout container
                              ) {
        super(root, root2, localFieldCount);
                this.container = container;
            }

        }

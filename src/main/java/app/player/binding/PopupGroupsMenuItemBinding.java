/*
 * Base binding for a group menu item with an icon and a title. The subclass binds the model's
 * fields to these views and forwards clicks to handler together with model.
 */
package app.player.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.groups.GroupSelection;
import app.groups.ItemViewModel;

/**
 * Base for the icon-and-title item layout. Holds both views plus the handler and model, which the
 * subclass binds and reads on click.
 */
public abstract class PopupGroupsMenuItemBinding extends ViewDataBinding {

    public final ImageView icon;
    public final TextView title;

    /**
     * Both stay null until the subclass's setters run, and the subclass reads them at click time.
     */
    protected GroupSelection handler;
    protected ItemViewModel model;


    protected PopupGroupsMenuItemBinding(Object bindingComponent, View root, int localFieldCount
                               , ImageView icon
                               , TextView title
                              ) {
        super(bindingComponent, root, localFieldCount);
                this.icon = icon;
                this.title = title;
            }

        }

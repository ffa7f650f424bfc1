/*
 * Holds the cells of the group panel, binds each one to a popup_groups_menu_item row with this
 * object as vm, and tracks which cell is chosen. A click marks one cell selected, shows its icon
 * through groupName, stores its id as the playlist manager's category and passes the cell's index
 * to the listener. onPause rebuilds the two cells from the stored category.
 */
package app.groups;

import androidx.databinding.ObservableField;
import androidx.recyclerview.widget.AsyncDifferConfig;

import app.channels2.ChannelCategory;

import java.util.ArrayList;
import java.util.List;

import me.tatarka.bindingcollectionadapter2.ItemBinding;
import observable.ObservableArrayList;
import tv.branerex.BR;
import tv.branerex.BranerexApp;
import tv.branerex.R;

/**
 * The group panel of the left bar: its cells (popup_groups_menu_item rows) and the chosen one.
 */
public class GroupSelection {
    public interface GroupListener {
        void onGroupChanged(int groupIndex);
    }

    /** Image of the chosen group, shown by the left bar's groups icon. */
    public final ObservableField<String> groupName = new ObservableField<>("icon:groups");
    public final ObservableArrayList<ItemViewModel> items =
            new ObservableArrayList<>(new AsyncDifferConfig.Builder<>(ItemViewModel.DIFF).build());
    public final ItemBinding<ItemViewModel> adapter =
            ItemBinding.<ItemViewModel>of(BR.item, R.layout.popup_groups_menu_item).bindExtra(BR.vm, this);
    /**
     * Optional. onItemClick checks it for null, so clicks still work without one.
     */
    private GroupListener listener;

    public void setListener(GroupListener listener) {
        this.listener = listener;
    }

    public void setGroups(List<ItemViewModel> groups) {
        // Copies the list, so later changes to the caller's list do not reach items.
        items.setItems(new ArrayList<>(groups));
    }

    public void onItemClick(ItemViewModel model) {
        // A null model is ignored: selection, category and listener all stay as they are.
        if (model == null) {
            return;
        }
        for (ItemViewModel item : items) {
            // Cells are compared by identity, so only the clicked instance is marked. Another
            // object with the same id is not.
            item.selected.set(item == model);
        }
        groupName.set(model.icon.get());
        BranerexApp.instance.getPlaylistManager().setCategory(model.id);
        if (listener != null) {
            // indexOf gives -1 when the model is not in items, and that -1 is passed on unchanged.
            listener.onGroupChanged(items.indexOf(model));
        }
    }

    /** Host started: the two categories, the current one selected. */
    public void onPause() {
        int category = BranerexApp.instance.getPlaylistManager().getCategory();
        List<ItemViewModel> groups = new ArrayList<>();
        groups.add(new ItemViewModel(ChannelCategory.ALL, "Все каналы", "icon:all"));
        groups.add(new ItemViewModel(ChannelCategory.FAVORITE, "Избранное", "icon:favorite"));
        for (ItemViewModel item : groups) {
            item.selected.set(item.id == category);
            // If the stored category matches neither id, no cell is selected and groupName keeps
            // its previous icon.
            if (item.id == category) groupName.set(item.icon.get());
        }
        setGroups(groups);
    }

    public void onStop() {
    }
}

/*
 * One cell of the group panel. Its title, icon and selected state are observable fields, so
 * changing them updates the bound row in place.
 */
package app.groups;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.recyclerview.widget.DiffUtil;

/**
 * One cell of the group panel: title, icon ("icon:&lt;name&gt;" or a URL) and whether it is chosen.
 */
public class ItemViewModel {
    /**
     * The same id means the same cell. Contents count as equal only for the same instance, so a
     * new object with an unchanged id is still rebound.
     */
    static final DiffUtil.ItemCallback<ItemViewModel> DIFF = new DiffUtil.ItemCallback<ItemViewModel>() {
        @Override
        public boolean areItemsTheSame(ItemViewModel oldItem, ItemViewModel newItem) {
            return oldItem.id == newItem.id;
        }

        @Override
        public boolean areContentsTheSame(ItemViewModel oldItem, ItemViewModel newItem) {
            return oldItem == newItem;
        }
    };

    public final int id;
    public final ObservableField<String> title;
    public final ObservableField<String> icon;
    /**
     * Starts unselected. GroupSelection sets it on each click and each rebuild.
     */
    public final ObservableBoolean selected = new ObservableBoolean(false);

    public ItemViewModel(int id, String title, String icon) {
        this.id = id;
        this.title = new ObservableField<>(title);
        this.icon = new ObservableField<>(icon);
    }
}

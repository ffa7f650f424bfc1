/*
 * Checks ObservableArrayList. setItems goes through the diff built from AsyncDifferConfig, and
 * changes reach ObservableList callbacks with the list itself as sender. The list rejects direct
 * edits, and it equals only another list of its own type.
 */
package observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import androidx.databinding.ObservableList;
import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.DiffUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The differ-backed list the group panel hands to its RecyclerView. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ObservableArrayListTest {
    static ObservableArrayList<String> list() {
        return new ObservableArrayList<>(new AsyncDifferConfig.Builder<>(new DiffUtil.ItemCallback<String>() {
            // Items count as the same, with the same contents, exactly when the strings are equal,
            // so a diff sees only insertions and removals.
            public boolean areItemsTheSame(String a, String b) { return a.equals(b); }
            public boolean areContentsTheSame(String a, String b) { return a.equals(b); }
        }).build());
    }

    @Test
    public void firstItemsAreReportedAsInsertedAndTheListIsReadOnly() {
        ObservableArrayList<String> list = list();
        List<String> events = new ArrayList<>();
        // Each callback records its kind and arguments, so the exact sequence of notifications can
        // be compared.
        list.addOnListChangedCallback(new ObservableList.OnListChangedCallback<ObservableList<String>>() {
            public void onChanged(ObservableList<String> sender) { events.add("changed"); }
            public void onItemRangeChanged(ObservableList<String> sender, int start, int count) { events.add("changed " + start); }
            public void onItemRangeInserted(ObservableList<String> sender, int start, int count) {
                // sender == list shows that the callback receives the list itself as sender.
                events.add("inserted " + start + " " + count + " " + (sender == list));
            }
            public void onItemRangeMoved(ObservableList<String> sender, int from, int to, int count) { events.add("moved"); }
            public void onItemRangeRemoved(ObservableList<String> sender, int start, int count) { events.add("removed"); }
        });
        // Going from empty to two items is reported as one insert of 2 items at 0. It is already
        // recorded when setItems returns, since the events are checked straight after.
        list.setItems(Arrays.asList("a", "b"));
        assertEquals(Arrays.asList("inserted 0 2 true"), events);
        // Copying into an ArrayList reads the contents by iterating the list.
        assertEquals(Arrays.asList("a", "b"), new ArrayList<>(list));
        try {
            // Contents change only through setItems; add throws UnsupportedOperationException.
            list.add("c");
            fail();
        } catch (UnsupportedOperationException expected) {
        }
        ObservableArrayList<String> same = list();
        same.setItems(Arrays.asList("a", "b"));
        // Two ObservableArrayLists with the same items are equal, but a plain List with those
        // items is not.
        assertTrue(list.equals(same));
        assertFalse(list.equals(Arrays.asList("a", "b")));
    }
}

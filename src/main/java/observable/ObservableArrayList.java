/*
 * Exposes the list last committed by an AsyncListDiffer as a read-only ObservableList: setItems
 * submits a new list, the differ computes the difference off the main thread, and
 * ListUpdateForwarder turns each insert, remove, move or change into notifications to the
 * registered callbacks. Every read goes to the current list, so until a diff is dispatched readers
 * still see the previous items.
 */
package observable;

import androidx.databinding.ListChangeRegistry;
import androidx.databinding.ObservableList;
import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.ListUpdateCallback;

import java.util.AbstractList;
import java.util.List;
import java.util.ListIterator;

/**
 * Only reads are overridden, so AbstractList's add, set and remove throw
 * UnsupportedOperationException; contents change only through setItems.
 */
public class ObservableArrayList<T> extends AbstractList<T> implements ObservableList<T> {

	private final ListChangeRegistry listeners = new ListChangeRegistry();
	private final AsyncListDiffer<T> differ;

	public ObservableArrayList(AsyncDifferConfig<T> callback) {
		this.differ = new AsyncListDiffer<>(new ListUpdateForwarder(), callback);
	}

	@Override
	public void addOnListChangedCallback(ObservableList.OnListChangedCallback<? extends ObservableList<T>> callback) {
		listeners.add(callback);
	}

	public void setItems(List<T> newItems) {
		differ.submitList(newItems);
	}

	@Override
	public boolean equals(Object o) {
		// Equality and hashCode use only the current list, and only another ObservableArrayList
		// can be equal.
		if (o instanceof ObservableArrayList) {
			ObservableArrayList arrayList = (ObservableArrayList) o;
			return this.differ.getCurrentList().equals(arrayList.differ.getCurrentList());
		}

		return false;
	}

	@Override
	public T get(int location) {
		return differ.getCurrentList().get(location);
	}

	@Override
	public int hashCode() {
		return differ.getCurrentList().hashCode();
	}

	@Override
	public int indexOf(Object object) {
		return differ.getCurrentList().indexOf(object);
	}

	@Override
	public int lastIndexOf(Object object) {
		return differ.getCurrentList().lastIndexOf(object);
	}

	@Override
	public ListIterator<T> listIterator(int location) {
		return differ.getCurrentList().listIterator(location);
	}

	@Override
	public void removeOnListChangedCallback(ObservableList.OnListChangedCallback<? extends ObservableList<T>> callback) {
		listeners.remove(callback);
	}

	@Override
	public int size() {
		return differ.getCurrentList().size();
	}

	@Override
	public List<T> subList(int start, int end) {
		return differ.getCurrentList().subList(start, end);
	}

	class ListUpdateForwarder implements ListUpdateCallback {

		@Override
		public void onMoved(int fromPosition, int toPosition) {
			// The differ reports moves one item at a time, so the count is 1.
			listeners.notifyMoved(ObservableArrayList.this, fromPosition, toPosition, 1);
		}

		@Override
		public void onInserted(int position, int count) {
			listeners.notifyInserted(ObservableArrayList.this, position, count);
		}

		@Override
		public void onRemoved(int position, int count) {
			listeners.notifyRemoved(ObservableArrayList.this, position, count);
		}

		@Override
		public void onChanged(int position, int count, Object payload) {
			// The payload is dropped; listeners learn only the changed range.
			listeners.notifyChanged(ObservableArrayList.this, position, count);
		}
	}
}

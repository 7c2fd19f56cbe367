/*
 * Backs a RecyclerView of single TextView items with a list of T, and each item's text comes from
 * getText. Every view built in onCreateViewHolder reports focus gain, clicks and key-downs to
 * itemListener with the holder's current adapter position, so subclasses only supply the text.
 * selectedPosition marks one item as selected, both on a view already laid out and on any view
 * bound later. focusItem and clearFocus move keyboard focus within the list.
 */
package adapters;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.mvideo.R;

import java.util.ArrayList;

import listeners.KindSelectListener;

/** Focusable text items; itemListener hears of their focus, clicks and keys. */
public abstract class BaseRvAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	public ArrayList<T> items = new ArrayList<>();
	/**
	 * This is the count reported to the RecyclerView. Only setData and release change it, so it
	 * follows items only through them.
	 */
	public int itemCount;
	/**
	 * -1 means nothing is selected. onBindViewHolder compares each bound position against this
	 * value.
	 */
	public int selectedPosition = -1;
	public KindSelectListener itemListener;
	public RecyclerView recyclerView;

	public BaseRvAdapter(RecyclerView recyclerView) {
		this.recyclerView = recyclerView;
	}

	public abstract String getText(T item);

	public void addRvItemListener(KindSelectListener listener) {
		itemListener = listener;
	}

	public void setData(ArrayList<T> list, int focusPosition) {
		// The caller's list is held, not copied. Later changes to it reach the screen only through
		// another setData.
		items = list;
		itemCount = list.size();
		notifyDataSetChanged();
	}

	public T getItem(int position) {
		return items.get(position);
	}

	public void setSelection(int position) {
		selectedPosition = position;
		// Only a view that is laid out now gets marked. A view scrolled in later is marked by
		// onBindViewHolder through selectedPosition.
		View view = recyclerView.getLayoutManager().findViewByPosition(position);
		if (view != null)
			view.setSelected(true);
	}

	public void clearSelection() {
		// The lookup runs before selectedPosition is reset, so it finds the old item's view.
		View view = recyclerView.getLayoutManager().findViewByPosition(selectedPosition);
		if (view != null)
			view.setSelected(false);
		selectedPosition = -1;
	}

	/** The focused item lets go; the list keeps focus, so no other item takes it. */
	public void clearFocus() {
		View view = recyclerView.getFocusedChild();
		if (view != null) {
			recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			view.clearFocus();
			// Restoring FOCUS_AFTER_DESCENDANTS right away lets items take focus again later, for
			// example through focusItem.
			recyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		}
	}

	/** Focuses the item at position once it is laid out. */
	public void focusItem(int position) {
		// Scrolling first gets the item laid out. The lookup is posted to run after that layout
		// pass, because findViewByPosition finds only laid-out views.
		recyclerView.scrollToPosition(position);
		recyclerView.post(() -> {
			View view = recyclerView == null ? null : recyclerView.getLayoutManager().findViewByPosition(position);
			// If the item is still not laid out, focus stays where it was.
			if (view != null)
				view.requestFocus();
		});
	}

	public void release() {
		items = new ArrayList<>();
		itemCount = 0;
		// The holder listeners check itemListener for null, so events on old views after release
		// are ignored.
		itemListener = null;
	}

	@Override
	public int getItemCount() {
		return itemCount;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout, parent, false);
		// The holder is anonymous because RecyclerView.ViewHolder is abstract. The listeners read
		// holder.getAdapterPosition() when an event fires, not a position captured here, because
		// holders are reused for other items.
		RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
		};
		view.setOnFocusChangeListener((v, hasFocus) -> {
			if (hasFocus && itemListener != null)
				itemListener.onItemSelected(holder.getAdapterPosition());
		});
		view.setOnClickListener(v -> {
			if (itemListener != null)
				itemListener.onItemClick(v, holder.getAdapterPosition());
		});
		view.setOnKeyListener((v, keyCode, event) -> {
			if (event.getAction() == KeyEvent.ACTION_DOWN && itemListener != null)
				itemListener.onItemKey(v, holder.getAdapterPosition(), event, keyCode);
			// Returning false lets the key go on to default handling, such as moving focus, after
			// the listener has seen it.
			return false;
		});
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		((TextView) holder.itemView).setText(getText(items.get(position)));
		// This also clears the mark on a recycled view that last showed the selected item.
		holder.itemView.setSelected(position == selectedPosition);
	}
}

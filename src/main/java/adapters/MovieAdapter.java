/*
 * Lists VODMovie entries by name in a grid and can focus a chosen movie when new data arrives.
 * spanCount is read from the grid's GridLayoutManager in the constructor, so that manager must be
 * set first.
 */
package adapters;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.models.vod.datas.VODMovie;

import java.util.ArrayList;

/** While autoFocus is on, setData focuses the given item. */
public final class MovieAdapter extends BaseRvAdapter<VODMovie> {
	public final int spanCount;
	public boolean autoFocus;

	public MovieAdapter(RecyclerView recyclerView) {
		super(recyclerView);
		spanCount = ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount();
	}

	public void setAutoFocus(boolean on) {
		autoFocus = on;
	}

	@Override
	public void setData(ArrayList<VODMovie> list, int focusPosition) {
		super.setData(list, focusPosition);
		// A focusPosition at or past the end, as with an empty list, leaves focus alone.
		if (autoFocus && focusPosition < itemCount)
			focusItem(focusPosition);
	}

	@Override
	public String getText(VODMovie item) {
		return item.name;
	}
}

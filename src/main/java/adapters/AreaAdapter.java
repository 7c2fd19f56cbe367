/*
 * A KindAdapter for the area list, each area shown by its name.
 */
package adapters;

import androidx.recyclerview.widget.RecyclerView;

public final class AreaAdapter extends KindAdapter {
	public AreaAdapter(RecyclerView recyclerView) {
		super(recyclerView);
	}
}

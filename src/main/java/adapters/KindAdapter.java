/*
 * Lists VODKind entries, and each item shows the kind's name.
 */
package adapters;

import androidx.recyclerview.widget.RecyclerView;

import com.models.vod.datas.VODKind;

public class KindAdapter extends BaseRvAdapter<VODKind> {
	public KindAdapter(RecyclerView recyclerView) {
		super(recyclerView);
	}

	@Override
	public String getText(VODKind item) {
		return item.name;
	}
}

/*
 * Puts the grid_spacing dimension, read once in pixels, on all four sides of every item.
 */
package decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.mvideo.R;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
	public final int spacing;

	public SpacingItemDecoration(Context context) {
		spacing = context.getResources().getDimensionPixelSize(R.dimen.grid_spacing);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Neighbouring items each add their own offset, so the gap between two items is twice
		// spacing. For example, 8 px gives a 16 px gap.
		outRect.set(spacing, spacing, spacing, spacing);
	}
}

/*
 * Small view helpers: a toast placed by gravity and offsets, and a visibility switch that also
 * sets focusability.
 */
package common;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

public final class ViewUtils {
	public static void showToast(Context context, String text, int gravity, int xOffset, int yOffset, int duration) {
		Toast toast = Toast.makeText(context, text, duration);
		toast.setGravity(gravity, xOffset, yOffset);
		toast.show();
	}

	public static void setVisible(View view, boolean visible, boolean focusable) {
		// Hiding uses INVISIBLE, so the view keeps its space in the layout.
		view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		view.setFocusable(focusable);
	}
}

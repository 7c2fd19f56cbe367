/*
 * Callbacks sent by an adapter's items, each with the item position: focus gained, click, and
 * key-down.
 */
package listeners;

import android.view.KeyEvent;
import android.view.View;

public interface KindSelectListener {
	void onItemSelected(int position);

	void onItemClick(View v, int position);

	void onItemKey(View v, int position, KeyEvent event, int keyCode);
}

/*
 * Opens a dialog with a text field when clicked. On OK the word is trimmed, and if anything is
 * left a search starts whose answer reaches the page's messageHandler as message 30, or as 33 on
 * failure.
 */
package pages;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.android.mvideo.R;
import com.models.vod.fragments.MoviesFragment;

import request.RequestManager;

/** The search view's click: a word asked for in a dialog; its movies go to the grid. */
public final class ClickListener implements View.OnClickListener {
	public final MoviesFragment page;

	public ClickListener(MoviesFragment page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		Context context = v.getContext();
		EditText edit = new EditText(context);
		new AlertDialog.Builder(context).setTitle(R.string.search).setView(edit)
				.setPositiveButton(android.R.string.ok, (dialog, which) -> {
					String word = edit.getText().toString().trim();
					// A blank or spaces-only word starts no request, so the grid keeps what it
					// shows.
					if (!word.isEmpty())
						RequestManager.getInstance().search(word, context, page.messageHandler);
				}).show();
	}
}

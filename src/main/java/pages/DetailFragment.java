/*
 * Shows one movie's name and description. newInstance puts the movie and a flag into the arguments
 * under keys taken from string resources. initViews reads the movie back under the same movie_key,
 * after the view exists, so both sides must use that one key.
 */
package pages;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.android.mvideo.R;
import com.models.vod.datas.VODMovie;

import base.BaseFragment;

public final class DetailFragment extends BaseFragment {
	public static DetailFragment newInstance(Context context, VODMovie movie, boolean flag) {
		Bundle args = new Bundle();
		args.putParcelable(context.getString(R.string.movie_key), movie);
		args.putBoolean(context.getString(R.string.flag_key), flag);
		DetailFragment fragment = new DetailFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getLayoutResId() {
		return R.layout.detail_page_layout;
	}

	@Override
	public void initViews() {
		VODMovie movie = getArguments().getParcelable(getString(R.string.movie_key));
		((TextView) getView().findViewById(R.id.detail_name_v)).setText(movie.name);
		((TextView) getView().findViewById(R.id.detail_desc_v)).setText(movie.desc);
	}
}

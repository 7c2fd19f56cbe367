/*
 * Hosts the movies page. onCreate gives RequestManager the server address from resources and then
 * adds a MoviesFragment to main_container. Any request the fragment starts therefore finds
 * serverUrl set.
 */
package com.models.vod.newvod;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.android.mvideo.R;
import com.models.vod.fragments.MoviesFragment;

import request.RequestManager;

public class MainActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_container_layout);
		RequestManager.getInstance().serverUrl = getString(R.string.server_url);
		getSupportFragmentManager().beginTransaction().add(R.id.main_container,
				new MoviesFragment(getString(R.string.movies_title), getString(R.string.movies_category))).commit();
	}

	/** Shows fragment over the current one; Back returns to it as it was. */
	public void changeFragment(Fragment fragment) {
		FragmentManager manager = getSupportFragmentManager();
		// The current fragment is hidden, not removed, so its views and state survive.
		// addToBackStack lets Back undo both the hide and the add.
		manager.beginTransaction().hide(manager.findFragmentById(R.id.main_container))
				.add(R.id.main_container, fragment).addToBackStack(null).commit();
	}
}

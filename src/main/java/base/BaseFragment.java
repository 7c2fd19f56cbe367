/*
 * Gives fragments one path to their view. onCreateView inflates getLayoutResId() without attaching
 * it to the container, and onViewCreated then calls initViews, so subclasses can look up views
 * through getView() there.
 */
package base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/** The view is inflated from getLayoutResId(); initViews() runs once it is the fragment's view. */
public abstract class BaseFragment extends Fragment {
	public abstract int getLayoutResId();

	public abstract void initViews();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(getLayoutResId(), container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews();
	}
}

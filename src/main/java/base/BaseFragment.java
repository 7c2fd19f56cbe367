package base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/** Root view T from getLayoutResId(); the hooks run after Fragment's callbacks. */
public abstract class BaseFragment extends Fragment {
	public View T;
	public boolean E;

	public abstract int getLayoutResId();

	public abstract void initViews();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		T = inflater.inflate(getLayoutResId(), container, false);
		initViews();
		return T;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		z(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		w(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		G();
	}

	@Override
	public void onResume() {
		super.onResume();
		H();
	}

	@Override
	public void onStop() {
		super.onStop();
		J();
	}

	public void z(Bundle savedInstanceState) {
		E = true;
	}

	public void w(Bundle savedInstanceState) {
		E = true;
	}

	public void G() {
		E = true;
	}

	public void H() {
		E = true;
	}

	public void J() {
		E = true;
	}

	public final FragmentActivity d() {
		return getActivity();
	}

	public final Context g() {
		return getContext();
	}

	public final String s(int resId) {
		return getString(resId);
	}
}

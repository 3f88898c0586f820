/*
 * Fragment that only inflates the fragment_welcome layout.
 */
package com.lordelin.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordelin.R;

public class Welcome_Fragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// false because the fragment manager attaches the returned view to the container itself.
		return inflater.inflate(R.layout.fragment_welcome, container, false);
	}
}

/*
 * Non-cancelable dialog fragment: the constructor applies the D6 dialog style and disables
 * cancelling, so back presses and outside taps leave it open, and its view is the dlg_busy layout.
 */
package com.ds6.lib.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ds6.lib.R;

public class BusyDialog extends DialogFragment {

	public BusyDialog() {
		setStyle(DialogFragment.STYLE_NORMAL, R.style.D6_Widget_Dialog);
		setCancelable(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dlg_busy, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// 0xCC000000 is ARGB, meaning black at alpha 0xCC (about 80% opaque).
		super.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0xCC000000));
		super.onViewCreated(view, savedInstanceState);
	}

}

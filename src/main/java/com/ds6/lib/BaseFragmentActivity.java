/*
 * Serves as a base activity whose onCreate fills the subclass's injected members from the
 * application's shared object graph. It also offers a helper that shows a titled message dialog.
 */
package com.ds6.lib;

import android.app.AlertDialog;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import dagger.ObjectGraph;

public class BaseFragmentActivity extends SherlockFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The cast requires the app's Application class to be D6CommunicatorApplication; any other
		// class throws ClassCastException here.
		D6CommunicatorApplication myApp = (D6CommunicatorApplication) getApplication();
		ObjectGraph appGraph = myApp.getApplicationGraph();
		// Injection comes before super.onCreate, so injected members are already set while the
		// superclass's create step runs.
		appGraph.inject(this);
		super.onCreate(savedInstanceState);
	}
	
	public final void showInfoDialog(int title, String message, boolean addOKButton) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		if (addOKButton) {
			builder.setPositiveButton(R.string.ok, null);
		}
		
		AlertDialog alert = builder.create();
		alert.setTitle(title);
		alert.setMessage(message);
		// Without the OK button, the dialog ignores back presses and touches outside it.
		alert.setCancelable(addOKButton);
		alert.setCanceledOnTouchOutside(addOKButton);
		alert.show();
	}
}

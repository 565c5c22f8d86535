package com.ds6.lib.fragment;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.actionbarsherlock.app.SherlockFragment;
import com.ds6.lib.BaseFragmentActivity;
import com.ds6.lib.D6CommunicatorApplication;

/**
 * Base of the app's screens. Each fragment is injected from the application graph when it is
 * attached, so its @Inject fields are set before onCreate runs.
 */
public class BaseFragment extends SherlockFragment {

	public BaseFragment() {
		super();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The runtime class is injected, so every subclass must be listed in a module's injects.
		((D6CommunicatorApplication) activity.getApplication()).getApplicationGraph().inject(this);
	}

	/**
	 * Hides the soft keyboard shown for the given field, if any.
	 */
	public void hideKeyBoard(EditText editText) {
		// Does nothing before attach or after detach, when there is no activity to get the service
		// from.
		if (editText == null || getActivity() == null)
			return;
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden for the field's whole window, so any field in the window would
		// serve.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * Shows a modal alert with an OK button, through the host activity's info dialog.
	 */
	public void showAlert(int titleRes, String msg) {
		((BaseFragmentActivity) getActivity()).showInfoDialog(titleRes, msg, true);
	}
}

package com.ds6.lib.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.ds6.lib.MainActivity;
import com.ds6.lib.R;
import com.ds6.lib.dao.Dao;
import com.ds6.lib.dialog.BusyDialog;
import com.ds6.lib.domain.AuthenticateSchoolResult;
import com.ds6.lib.domain.Country;
import com.ds6.lib.domain.School;
import com.ds6.lib.net.AuthenticateSchoolRunner;
import com.ds6.lib.net.AuthenticateSchoolTransaction;
import com.ds6.lib.net.RefreshFeed;
import com.ds6.lib.net.UpdateUserCompleted;
import com.ds6.lib.util.UserPreferences;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

/**
 * Logs the user in to the first selected school that requires authentication. On success the
 * school is marked authenticated and subscribed, and once the subscription is done the home screen
 * is shown again and told to refresh.
 */
public class AuthenticationFragment extends BaseFragment {

	private static final String LOG_TAG = AuthenticationFragment.class.getSimpleName();

	@Inject Bus bus;
	@Inject UserPreferences prefs;
	@Inject Dao dao;

	private TextView mTextSchool;
	private EditText mEditEmail;
	private EditText mEditPassword;
	private Button mBtnLogin;

	private School school;
	private BusyDialog busyDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Home's log-in banner, the only way here, shows only while such a school exists.
		this.school = dao.findSchoolAuthenticationRequired();
		super.setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_authentication, container, false);
		mTextSchool = (TextView) layout.findViewById(R.id.text);
		mEditEmail = (EditText) layout.findViewById(R.id.user_email);
		mEditPassword = (EditText) layout.findViewById(R.id.password);
		mBtnLogin = (Button) layout.findViewById(R.id.btn_login);

		mBtnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
		return layout;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mEditEmail.setText(prefs.getUserEmail());
		// Assumes onCreate found a school; the title shown is the one that will be logged in to.
		mTextSchool.setText(school.getTitle());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Subscribed only while resumed, so results and subscription events posted while paused
		// are not delivered to this fragment.
		bus.register(this);
	}

	@Override
	public void onPause() {
		bus.unregister(this);
		super.onPause();
	}

	private void login() {
		hideKeyBoard(mEditPassword);

		// The email is trimmed, but the password goes as typed.
		final String email = mEditEmail.getText().toString().trim();
		final String password = mEditPassword.getText().toString();
		// Only an empty password is refused here, before any dialog or request; an empty email
		// still goes to the server.
		if (password.length() == 0) {
			showAlert(R.string.alert_title_input_error, getString(R.string.alert_msg_password_required));
			return;
		}

		// The busy dialog stays up until a result handler dismisses it, and showBusy does nothing
		// while one is already showing.
		showBusy();
		// The runner is not kept; its outcome comes back on the bus as an
		// AuthenticateSchoolTransaction.
		new AuthenticateSchoolRunner(getActivity(), Country.find(school.getCountryId()), school, email, password);
	}

	@Subscribe
	public void onAuthenticateSchoolTransaction(AuthenticateSchoolTransaction transaction) {
		final AuthenticateSchoolResult result = transaction.getResponse();
		Log.d(LOG_TAG, String.format("onAuthenticateSchoolTransaction() {authenticated=%b}",
				result != null && result.isSuccessful()));

		// A wrong password and a failed request alike leave the school as it was.
		if (transaction.getError() != null || !result.isSuccessful()) {
			dismissBusy();
			showAlert(R.string.alert_title_alert, getString(R.string.alert_msg_auth_failed));
			return;
		}

		// Saved before subscribing, so the school no longer counts as needing log-in when Home is
		// shown again.
		school.setAuthenticated(true);
		dao.insertOrUpdateSchool(school);

		// The busy dialog stays up until the subscription is done (onAvailable below).
		((MainActivity) getActivity()).updateUserSubscriptions(school, prefs.getUserName(), prefs.getUserEmail());
	}

	/**
	 * The subscription of the authenticated school has finished: back to home, which shows the
	 * success and refreshes, as SchoolsListFragment does after its subscriptions.
	 */
	@Subscribe
	public void onAvailable(UpdateUserCompleted event) {
		// An event that carries an error is dropped; MainActivity posts a plain one after it.
		if (event.error == null) {
			dismissBusy();
			RefreshFeed refreshFeed = RefreshFeed.TRUE;
			MainActivity main = (MainActivity) getActivity();
			try {
				HomeFragment home = (HomeFragment) main.showFragment(HomeFragment.class, null, false);
				home.authSuccess();
				home.refreshFeeds(refreshFeed);
			} catch (java.lang.InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} finally {
				// Posted in finally, so the refresh goes out even when Home could not be created.
				bus.post(refreshFeed);
			}
		}
	}

	private void showBusy() {
		if (busyDialog == null) {
			busyDialog = new BusyDialog();
			busyDialog.show(getFragmentManager(), BusyDialog.class.getName());
		}
	}

	private void dismissBusy() {
		if (busyDialog != null) {
			// Allowing state loss because the reply may arrive after the activity saved its state,
			// when a plain dismiss throws.
			busyDialog.dismissAllowingStateLoss();
			busyDialog = null;
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		final MainActivity parent = (MainActivity) super.getSherlockActivity();
		final ActionBar ab = parent.getSupportActionBar();
		ab.setHomeButtonEnabled(true);
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setDisplayShowTitleEnabled(true);
		ab.setDisplayShowHomeEnabled(false);
		ab.setDisplayUseLogoEnabled(false);
		// need_log_in reads as the Home banner's prompt ("Tap here..."), so the title is the plain "Log in".
		ab.setTitle(R.string.log_in);
		parent.showNavDrawerIndicator(false);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			hideKeyBoard(mEditPassword);
			// Back without logging in leaves the school unauthenticated, so Home keeps its log-in
			// banner.
			getFragmentManager().popBackStack();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}

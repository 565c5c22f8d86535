/*
 * A registration screen for the user's name, email and country. When the view is created, the
 * fields are filled from UserPreferences, the spinner gets the sorted country labels with the
 * saved country preselected, and any stored GCM device token is sent for deletion for two
 * countries, with this fragment as the listener. Choosing a menu item validates the input and then
 * stores name, email, English as the language and the chosen country before switching screens.
 * Play services availability is checked both in onCreateView and on every resume.
 */
package com.ds6.lib.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.ds6.lib.MainActivity;
import com.ds6.lib.R;
import com.ds6.lib.domain.Country;
import com.ds6.lib.domain.DeviceTokenDeleteRequest;
import com.ds6.lib.domain.DeviceTokenDeleteResult;
import com.ds6.lib.domain.Language;
import com.ds6.lib.net.FeedIOException;
import com.ds6.lib.net.FeedProvider;
import com.ds6.lib.util.UserPreferences;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.Arrays;
import java.util.regex.Pattern;

import javax.inject.Inject;

/**
 * Fragment to manage the registration process.
 * 
 * This will allow the user to enter his/her name, email address and country.
 * 
 * Once complete, the SchoolsListFragment will be displayed.
 */
public class RegisterFragment extends BaseFragment implements FeedProvider.Listener<DeviceTokenDeleteResult>{

	private static final String LOG_TAG = RegisterFragment.class.getSimpleName();
	private ViewGroup mViewGroup;
	private EditText mEditUserEmail, mEditUserName;
	private Spinner mCountrySpinner;
	/**
	 * Sorted labels backing the spinner. A spinner position is an index into this array, which
	 * onOptionsItemSelected relies on to map the selection back to a Country.
	 */
	private String[] labelCountries;
	/**
	 * The request code handed to the Play services error dialog.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	@Inject FeedProvider feedly;
	@Inject UserPreferences prefs;
    public static final Pattern EMAIL_ADDRESS_PATTERN = 
            Pattern.compile(
                    "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                            "\\@" +
                            "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                            "(" +
                            "\\." +
                            "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                            ")+"
            );
	
	
	public RegisterFragment(){
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without this flag, onCreateOptionsMenu would not be called and the next item would never
		// appear.
		super.setHasOptionsMenu(true);
		mViewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_register, container, false);
		LinearLayout mainView = (LinearLayout) mViewGroup.findViewById(R.id.registerlayout);
		mainView.setBackgroundColor(getResources().getColor(R.color.d6themecolor));
		mCountrySpinner = (Spinner)mViewGroup.findViewById(R.id.spinner_country);
		mEditUserName = (EditText)mViewGroup.findViewById(R.id.user_name);
		mEditUserEmail = (EditText)mViewGroup.findViewById(R.id.user_email);
		if (checkPlayServices()) {
		}
		return mViewGroup;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Context context = super.getActivity();
		String userName = prefs.getUserName();
		String userEmailAddress = prefs.getUserEmail();
		
		mEditUserName.setText(userName);
		mEditUserEmail.setText(userEmailAddress);
		Country userCountry = prefs.getUserCountry();

		labelCountries = Country.getLabels(context);
		// Sorting breaks any link between positions and Country order, so countries are later
		// found by label, never by index.
		Arrays.sort(labelCountries);
    	ArrayAdapter<String> adapterCountries = new ArrayAdapter<String>(context,
    			android.R.layout.simple_spinner_item, labelCountries);
    	mCountrySpinner.setAdapter(adapterCountries);
    	
    	// The saved country's label is built in the current context and compared as a string. If
    	// no label matches, the spinner stays on position 0.
    	if(userCountry!=null){
    		for(int i=0 ; i<labelCountries.length ;i++){
    			if(labelCountries[i].equals(userCountry.label(context))){
    				mCountrySpinner.setSelection(i);
    				break;
    			}
    		}
    	}
        // The token is removed for both countries with the same request object. A FeedIOException
        // from the first call skips the second one.
        String deviceToken = prefs.getGcmRegistrationId();
        if(deviceToken != null && deviceToken.length() > 0) {
        	DeviceTokenDeleteRequest request = new DeviceTokenDeleteRequest();
        	request.deviceToken = deviceToken;
        	try {
				feedly.deleteDeviceToken(Country.SOUTH_AFRICA, request, this);
				feedly.deleteDeviceToken(Country.AUSTRALIA, request, this);
			} catch (FeedIOException e) {
				Log.w(LOG_TAG, "Unable to send 'DeviceTokenDeleteRequest'", e);
			}
        }else {
        	Log.i(LOG_TAG, "GCM DeviceToken is not available to cleanup");
        }
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
	    // The check runs before super.onResume, so a recoverable error dialog is shown on each
	    // resume until Play services report success.
	    checkPlayServices();
		super.onResume();
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The cast requires the host activity to be MainActivity; any other host throws
        // ClassCastException.
        MainActivity main = (MainActivity) getActivity();
        	ActionBar ab = super.getSherlockActivity().getSupportActionBar();
        	ab.setHomeButtonEnabled(false);
			ab.setDisplayHomeAsUpEnabled(false);
			ab.setDisplayShowTitleEnabled(true);
			ab.setTitle(R.string.register);
			main.showNavDrawerIndicator(false);
		inflater.inflate(R.menu.menu_reg_next, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The item is not inspected, so every item selection goes through the same validation and
        // save path and returns true.
        MainActivity main = (MainActivity) getActivity();
    	String name = mEditUserName.getText().toString();
    	String email = mEditUserEmail.getText().toString();
    	// Each failed check shows one alert and stops, so only the first problem is reported:
    	// empty name, then empty email, then bad email format.
    	if(name.length()==0){
        	main.showInfoDialog(R.string.alert_title_input_error, getString(R.string.alert_msg_name_required), true);
        	return true;
    	}
    	if(email.length()==0){
        	showAlert(R.string.alert_title_input_error, getString(R.string.alert_msg_email_required));
        	return true;
    	}
        if (!EMAIL_ADDRESS_PATTERN.matcher(email).matches()) {
        	// The rejected address is formatted into the message.
        	String msg = getString(R.string.alert_msg_invalid_email, email);
        	showAlert(R.string.alert_title_input_error, msg);
        	return true;
        }
    	prefs.putUserName(name);
    	prefs.putUserEmail(email);
		prefs.putUserLanguage(Language.ENGLISH);
    	int itemPos = mCountrySpinner.getSelectedItemPosition();
    	// itemPos indexes the sorted label array. Country.find turns the label back into a
    	// Country, using the activity as context.
    	String labelCountry = labelCountries[itemPos];
    	Country selectedCountry = Country.find(main, labelCountry);
		try {
			prefs.putUserCountry(selectedCountry);
	    	main.showFragment(SchoolsListFragment.class, null, false);
		} catch (java.lang.InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} finally {
			// This runs whether the screen switch succeeds or throws one of the caught exceptions,
			// so the registered flag is always written as false here.
			prefs.putUserRegistered(false);
		}
		return true;
	}
	
    private boolean checkPlayServices() {
        boolean playServicesAvailable = false;
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        Log.d(LOG_TAG, String.format("checkPlayServices() {resultCode=%d}", resultCode));
        // There are three outcomes: success returns true; a user-recoverable code shows the
        // resolution dialog and returns false; any other code only logs and returns false.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, getActivity(), PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(LOG_TAG, "This device is not supported.");
            }
        } else {
        	playServicesAvailable = true;
        }
        return playServicesAvailable;
    }

	@Override
	public void onResponse(String url, DeviceTokenDeleteResult responseBody) {}

	@Override
	public void onErrorResponse(Error error) {}
	
}

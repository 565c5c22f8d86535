package com.ds6.lib;

import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher activity: hands straight on to MainActivity, which decides between the register
 * and home screens.
 */
public class SplashScreenActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, MainActivity.class));
		// Finished at once, so Back from MainActivity leaves the app instead of coming back to
		// this empty screen.
		finish();
	}
}

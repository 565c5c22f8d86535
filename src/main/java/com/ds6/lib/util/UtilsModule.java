/*
 * Supplies app-wide objects built from the application Context: UserPreferences, a
 * CalendarProvider and an event Bus, each marked @Singleton so the graph keeps one instance. The
 * injects list names every class the graph may fill from this module, and complete = false lets
 * them also depend on bindings provided elsewhere, such as Dao.
 */
package com.ds6.lib.util;

import android.content.Context;
import android.os.Build;

import com.ds6.lib.D6CommunicatorApplication;
import com.ds6.lib.MainActivity;
import com.ds6.lib.fragment.CalendarDetailsFragment;
import com.ds6.lib.fragment.ChannelsFragment;
import com.ds6.lib.fragment.ClassesFragment;
import com.ds6.lib.fragment.HomeFragment;
import com.ds6.lib.fragment.RegisterFragment;
import com.ds6.lib.fragment.SchoolsListFragment;
import com.ds6.lib.fragment.UserLanguageFragment;
import com.ds6.lib.net.BannerRunner;
import com.ds6.lib.net.DeleteUserRunner;
import com.ds6.lib.net.FetchFeedContentRunner;
import com.ds6.lib.net.FetchFeedSerialsRunner;
import com.ds6.lib.net.FetchSchoolsRunner;
import com.ds6.lib.net.UpdateGcmIdRunner;
import com.ds6.lib.net.UpdateUserRunner;
import com.squareup.otto.Bus;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module(complete = false, injects = {
		MainActivity.class, RegisterFragment.class, UserLanguageFragment.class, SchoolsListFragment.class,
		HomeFragment.class, CalendarDetailsFragment.class, FetchFeedContentRunner.class, FetchSchoolsRunner.class,
		UpdateUserRunner.class, DeleteUserRunner.class, GcmUtil.class, UpdateGcmIdRunner.class,
		ChannelsFragment.class, ClassesFragment.class, BannerRunner.class, FetchFeedSerialsRunner.class,
		D6CommunicatorApplication.class, GcmIntentService.class
})
public class UtilsModule {
	
	// Held for the module's lifetime and passed to each provider that needs it.
	private Context context;
	
	public UtilsModule(Context context) {
		this.context = context;
	}

	@Provides @Singleton
	UserPreferences provideUserPreferences() {
		return UserPreferences.getInstance(context);
	}
	
	@Provides @Singleton
	CalendarProvider provideCalendarProvider() {
		// On API level 14 or later this picks the CalendarProviderImpl in this package; on, say,
		// API 10 it falls back to the v4 package's implementation.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ? new CalendarProviderImpl(context) 
			: new com.ds6.lib.util.v4.CalendarProviderImpl(context);
	}
	
	@Provides @Singleton
	Bus provideBus() {
		return new Bus();
	}
	
}

/*
 * Dagger module that supplies the app's data access object to the activities, fragments, adapters
 * and service listed in injects. It is built with a Context, which provideDao passes to StormDao.
 * Singleton scope gives each object graph one shared StormDao.
 */
package com.ds6.lib.dao;

import android.content.Context;

import com.ds6.lib.MainActivity;
import com.ds6.lib.SplashScreenActivity;
import com.ds6.lib.adapter.FeedsAdapter;
import com.ds6.lib.adapter.HomeListViewAdapter;
import com.ds6.lib.adapter.MenuAdapter;
import com.ds6.lib.fragment.AuthenticationFragment;
import com.ds6.lib.fragment.CalendarDetailsFragment;
import com.ds6.lib.fragment.CalendarFragment;
import com.ds6.lib.fragment.ChannelsFragment;
import com.ds6.lib.fragment.ClassesFragment;
import com.ds6.lib.fragment.ContactsFragment;
import com.ds6.lib.fragment.GalleryCategoryFragment;
import com.ds6.lib.fragment.GalleryFragment;
import com.ds6.lib.fragment.HomeworkCatFragment;
import com.ds6.lib.fragment.HomeworkFragment;
import com.ds6.lib.fragment.ImageFragment;
import com.ds6.lib.fragment.LinkWebViewFragment;
import com.ds6.lib.fragment.NewsFragment;
import com.ds6.lib.fragment.PersonaliseFragment;
import com.ds6.lib.fragment.ResourceDetailsFragment;
import com.ds6.lib.fragment.ResourceFragment;
import com.ds6.lib.fragment.ResourcesFragment;
import com.ds6.lib.fragment.SchoolsListFragment;
import com.ds6.lib.fragment.WebViewFragment;
import com.ds6.lib.util.GcmIntentService;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Each class here must still have its own injectable members; complete false means dependencies
 * not provided here may come from other modules in the same graph.
 */
@Module(injects = {
		SchoolsListFragment.class, SplashScreenActivity.class,HomeListViewAdapter.class,
		FeedsAdapter.class,MainActivity.class,
		CalendarDetailsFragment.class, WebViewFragment.class,CalendarFragment.class,MenuAdapter.class,PersonaliseFragment.class,ContactsFragment.class,ChannelsFragment.class,
	ResourcesFragment.class,ResourceFragment.class,NewsFragment.class,HomeworkCatFragment.class,ClassesFragment.class,HomeworkFragment.class,GalleryCategoryFragment.class,
	GalleryFragment.class,ImageFragment.class,AuthenticationFragment.class,GcmIntentService.class,LinkWebViewFragment.class,ResourceDetailsFragment.class
	}, complete = false)
public class DaoModule {
	
	// Held for the module's lifetime and passed to each StormDao this module creates.
	final Context context;

	public DaoModule(Context context){
		this.context = context;
	
	}
	
	// Runs at most once per graph because of Singleton, so all injected classes share one
	// StormDao.
	@Provides @Singleton Dao provideDao() {
		return new StormDao(context);
	}
}

/*
 * Supplies the app's single FeedProvider to the Dagger object graph and lists every activity,
 * fragment, runner and utility class that may be injected from it. The module is built with an
 * Android Context, which it hands to RealFeedProvider when the graph first asks for a
 * FeedProvider. It is marked incomplete because the classes it injects also need bindings, such as
 * the Otto Bus, that it does not provide itself. Any new class that gets its fields through this
 * graph must be added to the injects list.
 */
package com.ds6.lib.net;

import android.content.Context;

import com.ds6.lib.D6CommunicatorApplication;
import com.ds6.lib.MainActivity;
import com.ds6.lib.SplashScreenActivity;
import com.ds6.lib.fragment.AuthenticationFragment;
import com.ds6.lib.fragment.ChannelsFragment;
import com.ds6.lib.fragment.ClassesFragment;
import com.ds6.lib.fragment.FeedDetailsFragment;
import com.ds6.lib.fragment.GalleryCategoryFragment;
import com.ds6.lib.fragment.GalleryFragment;
import com.ds6.lib.fragment.HomeFragment;
import com.ds6.lib.fragment.HomeworkCatFragment;
import com.ds6.lib.fragment.HomeworkFragment;
import com.ds6.lib.fragment.ImageFragment;
import com.ds6.lib.fragment.ImageViewFragment;
import com.ds6.lib.fragment.LinkWebViewFragment;
import com.ds6.lib.fragment.NewsFragment;
import com.ds6.lib.fragment.PersonaliseFragment;
import com.ds6.lib.fragment.RegisterFragment;
import com.ds6.lib.fragment.ResourceDetailsFragment;
import com.ds6.lib.fragment.ResourceFragment;
import com.ds6.lib.fragment.ResourcesFragment;
import com.ds6.lib.fragment.SchoolsListFragment;
import com.ds6.lib.fragment.WebViewFragment;
import com.ds6.lib.util.GcmBroadcastReceiver;
import com.ds6.lib.util.GcmUtil;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * Dagger module that provides the RealFeedProvider
 */
@dagger.Module(
        complete = false,
        injects = {
                SchoolsListFragment.class,
                SplashScreenActivity.class,
                HomeFragment.class,
                FeedDetailsFragment.class,
                MainActivity.class,
                WebViewFragment.class,
                LinkWebViewFragment.class,
                FetchFeedContentRunner.class,
                FetchSchoolsRunner.class,
                UpdateUserRunner.class,
                PersonaliseFragment.class,
                ChannelsFragment.class,
                ResourcesFragment.class,
                ResourceFragment.class,
                NewsFragment.class,
                ClassesFragment.class,
                HomeworkCatFragment.class,
                HomeworkFragment.class,
                GalleryCategoryFragment.class,
                GalleryFragment.class,
                ImageFragment.class,
                ImageViewFragment.class,
                AuthenticationFragment.class,
                DeleteUserRunner.class,
                AuthenticateSchoolRunner.class,
                GcmUtil.class,
                UpdateGcmIdRunner.class,
                BannerRunner.class,
                FetchFeedSerialsRunner.class,
                DeleteUserRunner.class,
                ResourceDetailsFragment.class,
                GcmBroadcastReceiver.class,
                RegisterFragment.class,
                D6CommunicatorApplication.class,
                ImageViewFragment.class
        }
)
public class FeedProviderModule
{
    // Held for the module's lifetime and passed to RealFeedProvider, so whatever Context the
    // caller supplies is kept as long as the provider exists.
    final Context context;

    public FeedProviderModule(final Context context)
    {
        this.context = context;
    }

    // @Singleton makes every injection point share the same RealFeedProvider, so its caches and
    // cancelAll act across all runners and screens.
    @Provides
    @Singleton
    FeedProvider provideFeedProvider()
    {
        return new RealFeedProvider(context);
    }
}

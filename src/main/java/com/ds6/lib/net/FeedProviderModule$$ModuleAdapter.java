/*
 * Makes FeedProviderModule usable by Dagger's object graph without reflection. It reports the
 * module's member-injection targets and flags to the ModuleAdapter base, then, when the graph asks
 * for bindings, registers a single binding under the FeedProvider type name. That binding calls
 * the module's provideFeedProvider whenever the graph needs an instance.
 */
package com.ds6.lib.net;

import dagger.internal.Binding;
import dagger.internal.ModuleAdapter;

import java.util.Map;

import javax.inject.Provider;

/**
 * A manager of modules and adapter access to include module,
 * provides and module override get bindings call.
 */
public final class FeedProviderModule$$ModuleAdapter extends ModuleAdapter<FeedProviderModule> {
  /**
   * Member-injection keys use the prefix members/ plus the class name, listed in the same order as
   * the injects array on FeedProviderModule.
   */
  private static final String[] INJECTS = { "members/com.ds6.lib.fragment.SchoolsListFragment", "members/com.ds6.lib.SplashScreenActivity", "members/com.ds6.lib.fragment.HomeFragment", "members/com.ds6.lib.fragment.FeedDetailsFragment", "members/com.ds6.lib.MainActivity", "members/com.ds6.lib.fragment.WebViewFragment", "members/com.ds6.lib.fragment.LinkWebViewFragment", "members/com.ds6.lib.net.FetchFeedContentRunner", "members/com.ds6.lib.net.FetchSchoolsRunner", "members/com.ds6.lib.net.UpdateUserRunner", "members/com.ds6.lib.fragment.PersonaliseFragment", "members/com.ds6.lib.fragment.ChannelsFragment", "members/com.ds6.lib.fragment.ResourcesFragment", "members/com.ds6.lib.fragment.ResourceFragment", "members/com.ds6.lib.fragment.NewsFragment", "members/com.ds6.lib.fragment.ClassesFragment", "members/com.ds6.lib.fragment.HomeworkCatFragment", "members/com.ds6.lib.fragment.HomeworkFragment", "members/com.ds6.lib.fragment.GalleryCategoryFragment", "members/com.ds6.lib.fragment.GalleryFragment", "members/com.ds6.lib.fragment.ImageFragment", "members/com.ds6.lib.fragment.ImageViewFragment", "members/com.ds6.lib.fragment.AuthenticationFragment", "members/com.ds6.lib.net.DeleteUserRunner", "members/com.ds6.lib.net.AuthenticateSchoolRunner", "members/com.ds6.lib.util.GcmUtil", "members/com.ds6.lib.net.UpdateGcmIdRunner", "members/com.ds6.lib.net.BannerRunner", "members/com.ds6.lib.net.FetchFeedSerialsRunner", "members/com.ds6.lib.net.DeleteUserRunner", "members/com.ds6.lib.fragment.ResourceDetailsFragment", "members/com.ds6.lib.util.GcmBroadcastReceiver", "members/com.ds6.lib.fragment.RegisterFragment", "members/com.ds6.lib.D6CommunicatorApplication", "members/com.ds6.lib.fragment.ImageViewFragment", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public FeedProviderModule$$ModuleAdapter() {
    // The three booleans are overrides, complete and library; complete false matches the module
    // annotation, letting the graph accept bindings it does not supply, such as Bus.
    super(INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  @Override
  public void getBindings(Map<String, Binding<?>> map) {
    // The key is the fully qualified interface name, which is the same string the inject adapters
    // pass to requestBinding when they ask for a FeedProvider.
    map.put("com.ds6.lib.net.FeedProvider", new ProvideFeedProviderProvidesAdapter(module));
  }

  /**
   * A {@code Binding<FeedProvider>} implementation which satisfies
   * a Dagger bindings graph based on a {@code @Provides}-annotated
   * method. This implementation delegates to its module.
   */
  public static final class ProvideFeedProviderProvidesAdapter extends Binding<FeedProvider>
      implements Provider<FeedProvider> {
    private final FeedProviderModule module;

    public ProvideFeedProviderProvidesAdapter(FeedProviderModule module) {
      // Provide key is the FeedProvider name, there is no members key, and true marks it singleton
      // to match @Singleton; the last string names the providing method for error messages.
      super("com.ds6.lib.net.FeedProvider", null, true, "com.ds6.lib.net.FeedProviderModule.provideFeedProvider()");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public FeedProvider get() {
      // Because the binding is marked singleton, the linker keeps the first result, so one
      // RealFeedProvider serves the whole graph rather than one per injection.
      return module.provideFeedProvider();
    }
  }
}

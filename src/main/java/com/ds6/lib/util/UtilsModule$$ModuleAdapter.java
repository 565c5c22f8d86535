/*
 * Describes UtilsModule to the object graph. INJECTS names the classes the module may inject, and
 * getBindings registers one provider binding per provides method, keyed by the provided type's
 * full class name. Each provider binding keeps the module instance and calls back into its method
 * on get(), while singleton caching is left to the graph.
 */
package com.ds6.lib.util;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.ModuleAdapter;

import java.util.Map;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link UtilsModule}.
 */
public  final class UtilsModule$$ModuleAdapter extends ModuleAdapter<UtilsModule> {
  /**
   * Each entry is "members/" plus a class name from the injects list on UtilsModule's annotation,
   * in the same order.
   */
  private static final String[] INJECTS = { "members/com.ds6.lib.MainActivity", "members/com.ds6.lib.fragment.RegisterFragment", "members/com.ds6.lib.fragment.UserLanguageFragment", "members/com.ds6.lib.fragment.SchoolsListFragment", "members/com.ds6.lib.fragment.HomeFragment", "members/com.ds6.lib.fragment.CalendarDetailsFragment", "members/com.ds6.lib.net.FetchFeedContentRunner", "members/com.ds6.lib.net.FetchSchoolsRunner", "members/com.ds6.lib.net.UpdateUserRunner", "members/com.ds6.lib.net.DeleteUserRunner", "members/com.ds6.lib.util.GcmUtil", "members/com.ds6.lib.net.UpdateGcmIdRunner", "members/com.ds6.lib.fragment.ChannelsFragment", "members/com.ds6.lib.fragment.ClassesFragment", "members/com.ds6.lib.net.BannerRunner", "members/com.ds6.lib.net.FetchFeedSerialsRunner", "members/com.ds6.lib.D6CommunicatorApplication", "members/com.ds6.lib.util.GcmIntentService", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public UtilsModule$$ModuleAdapter() {
    // complete is false, so the graph accepts bindings this module needs but does not provide,
    // such as Dao for GcmIntentService.
    super(INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, false /*complete*/, false /*library*/);
  }

  @Override public void getBindings(Map<String, Binding<?>> map) {
    // Keys must equal the strings used to request them; "com.ds6.lib.util.UserPreferences" is the
    // key GcmIntentService's adapter asks for in attach. module is the UtilsModule instance held
    // by ModuleAdapter.
    map.put("com.ds6.lib.util.UserPreferences", new ProvideUserPreferencesProvidesAdapter(module));
    map.put("com.ds6.lib.util.CalendarProvider", new ProvideCalendarProviderProvidesAdapter(module));
    map.put("com.squareup.otto.Bus", new ProvideBusProvidesAdapter(module));
  }

  /**
   * A {@link Binding} which implements {@link UtilsModule#provideBus()}.
   */
  public static final class ProvideBusProvidesAdapter extends Binding<Bus> implements Provider<Bus> {
    private final UtilsModule module;

    public ProvideBusProvidesAdapter(UtilsModule module) {
      // The null members key means this binding injects no fields; true marks it as a singleton,
      // matching @Singleton; the last argument names the providing method.
      super("com.squareup.otto.Bus", null, true, "com.ds6.lib.util.UtilsModule.provideBus()");
      this.module = module;
      setLibrary(false);
    }

    @Override public Bus get() {
      // provideBus returns a new Bus on each call, so a single shared Bus relies on the singleton
      // flag set above.
      return module.provideBus();
    }
  }

  /**
   * A {@link Binding} which implements {@link UtilsModule#provideCalendarProvider()}.
   */
  public static final class ProvideCalendarProviderProvidesAdapter extends Binding<CalendarProvider> implements Provider<CalendarProvider> {
    private final UtilsModule module;

    public ProvideCalendarProviderProvidesAdapter(UtilsModule module) {
      super("com.ds6.lib.util.CalendarProvider", null, true, "com.ds6.lib.util.UtilsModule.provideCalendarProvider()");
      this.module = module;
      setLibrary(false);
    }

    @Override public CalendarProvider get() {
      return module.provideCalendarProvider();
    }
  }

  /**
   * A {@link Binding} which implements {@link UtilsModule#provideUserPreferences()}.
   */
  public static final class ProvideUserPreferencesProvidesAdapter extends Binding<UserPreferences> implements Provider<UserPreferences> {
    private final UtilsModule module;

    public ProvideUserPreferencesProvidesAdapter(UtilsModule module) {
      super("com.ds6.lib.util.UserPreferences", null, true, "com.ds6.lib.util.UtilsModule.provideUserPreferences()");
      this.module = module;
      setLibrary(false);
    }

    @Override public UserPreferences get() {
      return module.provideUserPreferences();
    }
  }
}

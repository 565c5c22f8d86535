/*
 * Registers DaoModule's single provider with Dagger's runtime object graph, without reflection.
 * The constructor passes the keys of the types this module may inject into, and getBindings adds
 * one binding under the Dao key. When a Dao is requested, that binding's get() calls provideDao()
 * on the module instance the adapter holds.
 */
package com.ds6.lib.dao;

import dagger.internal.Binding;
import dagger.internal.ModuleAdapter;

import java.util.Map;

import javax.inject.Provider;

public final class DaoModule$$ModuleAdapter extends ModuleAdapter<DaoModule> {
  private static final String[] INJECTS = { "members/com.ds6.lib.fragment.SchoolsListFragment", "members/com.ds6.lib.SplashScreenActivity", "members/com.ds6.lib.adapter.HomeListViewAdapter", "members/com.ds6.lib.adapter.FeedsAdapter", "members/com.ds6.lib.MainActivity", "members/com.ds6.lib.fragment.CalendarDetailsFragment", "members/com.ds6.lib.fragment.WebViewFragment", "members/com.ds6.lib.fragment.CalendarFragment", "members/com.ds6.lib.adapter.MenuAdapter", "members/com.ds6.lib.fragment.PersonaliseFragment", "members/com.ds6.lib.fragment.ContactsFragment", "members/com.ds6.lib.fragment.ChannelsFragment", "members/com.ds6.lib.fragment.ResourcesFragment", "members/com.ds6.lib.fragment.ResourceFragment", "members/com.ds6.lib.fragment.NewsFragment", "members/com.ds6.lib.fragment.HomeworkCatFragment", "members/com.ds6.lib.fragment.ClassesFragment", "members/com.ds6.lib.fragment.HomeworkFragment", "members/com.ds6.lib.fragment.GalleryCategoryFragment", "members/com.ds6.lib.fragment.GalleryFragment", "members/com.ds6.lib.fragment.ImageFragment", "members/com.ds6.lib.fragment.AuthenticationFragment", "members/com.ds6.lib.util.GcmIntentService", "members/com.ds6.lib.fragment.LinkWebViewFragment", "members/com.ds6.lib.fragment.ResourceDetailsFragment" };
  private static final Class<?>[] STATIC_INJECTIONS = new Class[0];
  private static final Class<?>[] INCLUDES = new Class[0];

  public DaoModule$$ModuleAdapter() {
    // Flags in order: overrides false, complete false, library false; complete false lets injected
    // types use bindings from other modules.
    super(INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }
   /** A provider of com.ds6.lib.dao.Dao backed by DaoModule.provideDao(). */
  public static final class ProvideDaoProvidesAdapter extends Binding<Dao> implements Provider<Dao> {
    private final DaoModule module;
    public ProvideDaoProvidesAdapter(DaoModule module) {
      // Arguments: provide key matching Dao's full name, no members key, singleton true, and the
      // method named when reporting errors.
      super("com.ds6.lib.dao.Dao", null, true, "com.ds6.lib.dao.DaoModule.provideDao()");
      this.module = module;
      setLibrary(false);
    }

    @Override public Dao get() {
      // Calls provideDao() on every call; the singleton flag set above lets the graph keep one
      // result.
      return module.provideDao();
    }

  }
  @Override public void getBindings(Map<String, Binding<?>> bindings) {
    // The key must equal the string in the constructor, or injection points asking for Dao find no
    // binding.
    bindings.put("com.ds6.lib.dao.Dao", new ProvideDaoProvidesAdapter(module));
  }
}

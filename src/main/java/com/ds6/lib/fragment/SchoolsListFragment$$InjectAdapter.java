package com.ds6.lib.fragment;

import com.ds6.lib.dao.Dao;
import com.ds6.lib.net.FeedProvider;
import com.ds6.lib.util.UserPreferences;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding is a mapping from a key to the code necessary to construct its
 * instances. This binding class injects members of com.ds6.lib.fragment.SchoolsListFragment (and it
 * injects the members of its supertypes too).
 */
public final class SchoolsListFragment$$InjectAdapter extends Binding<SchoolsListFragment> implements Provider<SchoolsListFragment>, MembersInjector<SchoolsListFragment> {
  private Binding<FeedProvider> feedly;
  private Binding<Bus> bus;
  private Binding<UserPreferences> prefs;
  private Binding<Dao> dao;
  private Binding<BaseFragment> supertype;

  public SchoolsListFragment$$InjectAdapter() {
    // The first key provides instances and the second injects members. The keys follow the class
    // name, so renaming the class changes them.
    super("com.ds6.lib.fragment.SchoolsListFragment", "members/com.ds6.lib.fragment.SchoolsListFragment", false, SchoolsListFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // Key strings must equal the fully qualified type names bound in the object graph.
    feedly = (Binding<FeedProvider>) linker.requestBinding("com.ds6.lib.net.FeedProvider", SchoolsListFragment.class);
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", SchoolsListFragment.class);
    prefs = (Binding<UserPreferences>) linker.requestBinding("com.ds6.lib.util.UserPreferences", SchoolsListFragment.class);
    dao = (Binding<Dao>) linker.requestBinding("com.ds6.lib.dao.Dao", SchoolsListFragment.class);
    // Requested under a members/ key, so it only injects BaseFragment fields and never constructs
    // one.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.ds6.lib.fragment.BaseFragment", SchoolsListFragment.class, false, true);
  }

  /**
   * Used internally obtain dependencies for staticInjection and
   * injectMembers.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All dependencies are members injections. getBindings stays empty because the fragment is
    // built with its no-arg constructor.
    injectMembersBindings.add(feedly);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(prefs);
    injectMembersBindings.add(dao);
    injectMembersBindings.add(supertype);
  }

  @Override public SchoolsListFragment get() {
    SchoolsListFragment result = new SchoolsListFragment();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(SchoolsListFragment object) {
    object.feedly = feedly.get();
    object.bus = bus.get();
    object.prefs = prefs.get();
    object.dao = dao.get();
    supertype.injectMembers(object);
  }

}

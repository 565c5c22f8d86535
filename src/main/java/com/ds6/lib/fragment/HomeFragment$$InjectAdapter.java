/*
 * Builds and fills HomeFragment instances for Dagger. attach looks up the four field bindings and
 * the BaseFragment members binding by key through the Linker. getDependencies reports them all as
 * members-injection dependencies. get and injectMembers then copy each binding's value into the
 * matching package-visible field. attach must run before get or injectMembers, because until then
 * every binding field is null.
 */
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

public final class HomeFragment$$InjectAdapter extends Binding<HomeFragment>
          implements Provider<HomeFragment>, MembersInjector<HomeFragment> {
    private Binding<FeedProvider> feedly;
    private Binding<UserPreferences> prefs;
    private Binding<Dao> dao;
    private Binding<Bus> bus;
    private Binding<BaseFragment> supertype;

    public HomeFragment$$InjectAdapter() {
      // Registers under both the provide key and the members key; the false means it is not a
      // singleton, so each get call makes a new fragment.
      super("com.ds6.lib.fragment.HomeFragment", "members/com.ds6.lib.fragment.HomeFragment", false, HomeFragment.class);
    }

    @Override
    public void attach(Linker linker) {
      feedly = (Binding<FeedProvider>) linker.requestBinding("com.ds6.lib.net.FeedProvider", HomeFragment.class);
      prefs = (Binding<UserPreferences>) linker.requestBinding("com.ds6.lib.util.UserPreferences", HomeFragment.class);
      dao = (Binding<Dao>) linker.requestBinding("com.ds6.lib.dao.Dao", HomeFragment.class);
      bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", HomeFragment.class);
      supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.ds6.lib.fragment.BaseFragment", HomeFragment.class, false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // The fragment has a no-argument constructor, so getBindings stays empty and every
      // dependency goes through members injection.
      injectMembersBindings.add(feedly);
      injectMembersBindings.add(prefs);
      injectMembersBindings.add(dao);
      injectMembersBindings.add(bus);
      injectMembersBindings.add(supertype);
    }

    @Override
    public HomeFragment get() {
      HomeFragment result = new HomeFragment();
      injectMembers(result);
      return result;
    }

    @Override
    public void injectMembers(HomeFragment object) {
      object.feedly = feedly.get();
      object.prefs = prefs.get();
      object.dao = dao.get();
      object.bus = bus.get();
      // Runs after this class's own fields are set, so the fields that BaseFragment injects are
      // filled last.
      supertype.injectMembers(object);
    }

  }

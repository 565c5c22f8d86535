/*
 * Supplies Dagger 1 with the binding for ChannelsFragment. attach requests bindings for Dao,
 * FeedProvider, UserPreferences, the Otto Bus and BaseFragment's members. getDependencies reports
 * all five as member-injection dependencies. get creates the fragment and fills it through
 * injectMembers, so attach must have run first because every field read comes from those bindings.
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

/**
 * A binding representing an injectable type. 
 * (com.ds6.lib.fragment.ChannelsFragment).
 */
public final class ChannelsFragment$$InjectAdapter extends Binding<ChannelsFragment> implements Provider<ChannelsFragment>, MembersInjector<ChannelsFragment> {
    private Binding<Dao> dao;
    private Binding<FeedProvider> feedly;
    private Binding<UserPreferences> prefs;
    private Binding<Bus> bus;
    private Binding<BaseFragment> supertype;

    public ChannelsFragment$$InjectAdapter() {
        // The plain key is for providing the fragment and the members/ key for injecting an
        // existing instance; false means each get returns a new object.
        super("com.ds6.lib.fragment.ChannelsFragment", "members/com.ds6.lib.fragment.ChannelsFragment", false, ChannelsFragment.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        dao = (Binding<Dao>)linker.requestBinding("com.ds6.lib.dao.Dao", ChannelsFragment.class);
        feedly = (Binding<FeedProvider>)linker.requestBinding("com.ds6.lib.net.FeedProvider", ChannelsFragment.class);
        prefs = (Binding<UserPreferences>)linker.requestBinding("com.ds6.lib.util.UserPreferences", ChannelsFragment.class);
        bus = (Binding<Bus>)linker.requestBinding("com.squareup.otto.Bus", ChannelsFragment.class);
        // The members/ key reuses BaseFragment's field injection only; construction still happens
        // in get.
        supertype = (Binding<BaseFragment>)linker.requestBinding("members/com.ds6.lib.fragment.BaseFragment", ChannelsFragment.class, false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(dao);
        injectMembersBindings.add(feedly);
        injectMembersBindings.add(prefs);
        injectMembersBindings.add(bus);
        injectMembersBindings.add(supertype);
    }

    @Override
    public ChannelsFragment get() {
        ChannelsFragment result = new ChannelsFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(ChannelsFragment object) {
        object.dao = dao.get();
        object.feedly = feedly.get();
        object.prefs = prefs.get();
        object.bus = bus.get();
        // The four subclass fields are assigned first, then BaseFragment's fields through the
        // supertype binding.
        supertype.injectMembers(object);
    }

}

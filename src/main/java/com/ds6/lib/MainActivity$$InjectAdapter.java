/*
 * Lets the Dagger object graph build and fill a MainActivity. attach asks the Linker for bindings
 * of Dao, FeedProvider, Bus and UserPreferences, plus the members binding of BaseFragmentActivity.
 * getDependencies reports all five as members-injection needs. injectMembers copies each binding's
 * value into the activity's fields and then hands the object to the base-class binding. attach
 * must run before get or injectMembers, because both read the fields it sets.
 */
package com.ds6.lib;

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
 * A binding for members of /com.ds6.lib.MainActivity. Note that this
 * implementation does not fail if members of /com.ds6.lib.MainActivity are
 * not found.
 */
public final class MainActivity$$InjectAdapter extends Binding<com.ds6.lib.MainActivity>
        implements Provider<com.ds6.lib.MainActivity>, MembersInjector<com.ds6.lib.MainActivity> {

    /**
     * Each field holds the binding resolved in attach and stays null until attach has run.
     */
    private Binding<Dao> dao;
    private Binding<FeedProvider> feedly;
    private Binding<Bus> bus;
    private Binding<UserPreferences> prefs;
    private Binding<com.ds6.lib.BaseFragmentActivity> supertype;

    /**
     * The first key names the type for provision and the second, with the members/ prefix, names
     * it for field injection.
     */
    public MainActivity$$InjectAdapter() {
        super("com.ds6.lib.MainActivity", "members/com.ds6.lib.MainActivity", false, com.ds6.lib.MainActivity.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        dao = (Binding<Dao>) linker.requestBinding("com.ds6.lib.dao.Dao", com.ds6.lib.MainActivity.class);
        feedly = (Binding<FeedProvider>) linker.requestBinding("com.ds6.lib.net.FeedProvider", com.ds6.lib.MainActivity.class);
        bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", com.ds6.lib.MainActivity.class);
        prefs = (Binding<UserPreferences>) linker.requestBinding("com.ds6.lib.util.UserPreferences", com.ds6.lib.MainActivity.class);
        // Requested under its members key, so only the base class's injectable fields are filled,
        // not a new instance built.
        supertype = (Binding<com.ds6.lib.BaseFragmentActivity>) linker.requestBinding(
                "members/com.ds6.lib.BaseFragmentActivity", com.ds6.lib.MainActivity.class, false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(dao);
        injectMembersBindings.add(feedly);
        injectMembersBindings.add(bus);
        injectMembersBindings.add(prefs);
        injectMembersBindings.add(supertype);
    }

    @Override
    public com.ds6.lib.MainActivity get() {
        com.ds6.lib.MainActivity result = new com.ds6.lib.MainActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(com.ds6.lib.MainActivity object) {
        // Assignment goes straight to MainActivity's fields, so those fields must stay visible to
        // this package.
        object.dao = dao.get();
        object.feedly = feedly.get();
        object.bus = bus.get();
        object.prefs = prefs.get();
        // The base class's own fields are filled last, after this class's four.
        supertype.injectMembers(object);
    }

}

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
 * A binding for {@code public class ClassesFragment} with members
 * injection so that non-instantiable instances can have their members
 * injected.
 */
public final class ClassesFragment$$InjectAdapter extends Binding<ClassesFragment>
        implements Provider<ClassesFragment>, MembersInjector<ClassesFragment> {
    private Binding<Dao> dao;
    private Binding<FeedProvider> feedly;
    private Binding<UserPreferences> prefs;
    private Binding<Bus> bus;
    private Binding<BaseFragment> supertype;

    public ClassesFragment$$InjectAdapter() {
        // The second key, prefixed "members/", is what Dagger uses to look up this members
        // injector; false means the binding is not a singleton.
        super("com.ds6.lib.fragment.ClassesFragment", "members/com.ds6.lib.fragment.ClassesFragment", false, ClassesFragment.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependencies.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        dao = (Binding<Dao>) linker.requestBinding("com.ds6.lib.dao.Dao", ClassesFragment.class);
        feedly = (Binding<FeedProvider>) linker.requestBinding("com.ds6.lib.net.FeedProvider", ClassesFragment.class);
        prefs = (Binding<UserPreferences>) linker.requestBinding("com.ds6.lib.util.UserPreferences", ClassesFragment.class);
        bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ClassesFragment.class);
        // Requests the BaseFragment members binding so fields declared there are injected too; the
        // last two arguments mark it as a members-only request from a subclass.
        supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.ds6.lib.fragment.BaseFragment", ClassesFragment.class, false, true);
    }

    /**
     * Adds the bindings needed for members injection to the given set.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All of these are listed as members-injection dependencies, so the graph links them
        // before injectMembers runs.
        injectMembersBindings.add(dao);
        injectMembersBindings.add(feedly);
        injectMembersBindings.add(prefs);
        injectMembersBindings.add(bus);
        injectMembersBindings.add(supertype);
    }

    /**
     * Returns a fully-injected instance of {@code public class ClassesFragment}.
     */
    @Override
    public ClassesFragment get() {
        ClassesFragment result = new ClassesFragment();
        injectMembers(result);
        return result;
    }

    /**
     * Injects any {@link Inject @Inject} annotated fields in the given graph of objects.
     */
    @Override
    public void injectMembers(ClassesFragment object) {
        object.dao = dao.get();
        object.feedly = feedly.get();
        object.prefs = prefs.get();
        object.bus = bus.get();
        // Runs after this class's own fields, so BaseFragment's fields are filled last.
        supertype.injectMembers(object);
    }
}

package com.ds6.lib.fragment;

import com.ds6.lib.dao.Dao;
import com.ds6.lib.net.FeedProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code public class ContactsFragment} with members
 * injection so that non-instantiable instances can have their members
 * injected.
 */
public final class ContactsFragment$$InjectAdapter extends Binding<ContactsFragment>
        implements Provider<ContactsFragment>, MembersInjector<ContactsFragment> {
    private Binding<Dao> dao;
    private Binding<FeedProvider> feedly;
    private Binding<BaseFragment> supertype;

    public ContactsFragment$$InjectAdapter() {
        // The "members/" key is where Dagger finds this injector; false marks the binding as not a
        // singleton.
        super("com.ds6.lib.fragment.ContactsFragment", "members/com.ds6.lib.fragment.ContactsFragment", false, ContactsFragment.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependencies.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        dao = (Binding<Dao>) linker.requestBinding("com.ds6.lib.dao.Dao", ContactsFragment.class);
        feedly = (Binding<FeedProvider>) linker.requestBinding("com.ds6.lib.net.FeedProvider", ContactsFragment.class);
        // Links BaseFragment's members binding so inherited fields are injected as well.
        supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.ds6.lib.fragment.BaseFragment", ContactsFragment.class, false, true);
    }

    /**
     * Adds the bindings needed for members injection to the given set.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(dao);
        injectMembersBindings.add(feedly);
        injectMembersBindings.add(supertype);
    }

    /**
     * Returns a fully-injected instance of {@code public class ContactsFragment}.
     */
    @Override
    public ContactsFragment get() {
        // Used when Dagger builds the fragment itself; fragments created by Android get only
        // injectMembers.
        ContactsFragment result = new ContactsFragment();
        injectMembers(result);
        return result;
    }

    /**
     * Injects any {@link Inject @Inject} annotated fields in the given graph of objects.
     */
    @Override
    public void injectMembers(ContactsFragment object) {
        object.dao = dao.get();
        object.feedly = feedly.get();
        // The base class is injected after this class's fields.
        supertype.injectMembers(object);
    }
}

/*
 * Supplies Dagger 1 with the binding for CalendarFragment. attach looks up the Dao binding and the
 * BaseFragment members binding from the linker. getDependencies reports both as member-injection
 * dependencies. get and injectMembers both read those fields, so attach must run before either of
 * them.
 */
package com.ds6.lib.fragment;

import com.ds6.lib.dao.Dao;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing an injectable type. 
 * (com.ds6.lib.fragment.CalendarFragment).
 */
public final class CalendarFragment$$InjectAdapter extends Binding<CalendarFragment> implements Provider<CalendarFragment>, MembersInjector<CalendarFragment> {
    private Binding<Dao> dao;
    private Binding<BaseFragment> supertype;

    public CalendarFragment$$InjectAdapter() {
        // The first key is used when the fragment is provided and the members/ key when only its
        // fields are injected; false marks the binding as not a singleton.
        super("com.ds6.lib.fragment.CalendarFragment", "members/com.ds6.lib.fragment.CalendarFragment", false, CalendarFragment.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        dao = (Binding<Dao>)linker.requestBinding("com.ds6.lib.dao.Dao", CalendarFragment.class);
        // The members/ key reuses only BaseFragment's field injection; the fragment itself is
        // still built here with new.
        supertype = (Binding<BaseFragment>)linker.requestBinding("members/com.ds6.lib.fragment.BaseFragment", CalendarFragment.class, false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(dao);
        injectMembersBindings.add(supertype);
    }

    @Override
    public CalendarFragment get() {
        CalendarFragment result = new CalendarFragment();
        // A fragment built by get is injected right away, so its dao is never left null.
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(CalendarFragment object) {
        object.dao = dao.get();
        // The subclass field is set first, then BaseFragment's fields are filled through its own
        // binding.
        supertype.injectMembers(object);
    }

}

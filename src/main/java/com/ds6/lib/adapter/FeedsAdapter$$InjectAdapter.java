/*
 * Dagger members-injection binding for FeedsAdapter. attach asks the linker for the Dao binding,
 * getDependencies reports it as a members-injection dependency, and injectMembers copies the
 * resolved Dao into the adapter's package-visible dao field. attach must run before injectMembers,
 * or dao is still null there.
 */
package com.ds6.lib.adapter;

import com.ds6.lib.dao.Dao;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding representing an object graph "injection": This binds each injectable field to dagger.
 */
public final class FeedsAdapter$$InjectAdapter extends Binding<FeedsAdapter> implements
        MembersInjector<FeedsAdapter> {
    private Binding<Dao> dao;

    public FeedsAdapter$$InjectAdapter() {
      super(null, "members/com.ds6.lib.adapter.FeedsAdapter", false, FeedsAdapter.class);
    }

    @Override
    public void attach(Linker linker) {
      dao = (Binding<Dao>) linker.requestBinding("com.ds6.lib.dao.Dao", FeedsAdapter.class);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      injectMembersBindings.add(dao);
    }

    @Override
    public void injectMembers(FeedsAdapter object) {
      object.dao = dao.get();
    }

}

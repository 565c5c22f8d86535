/*
 * Wires the Dao dependency into HomeListViewAdapter for Dagger members injection. attach asks the
 * linker for the Dao binding, getDependencies reports it as a members-injection dependency, and
 * injectMembers assigns dao.get() to the adapter's dao field. attach must run before
 * injectMembers, since until then the dao binding is null.
 */
package com.ds6.lib.adapter;

import com.ds6.lib.dao.Dao;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class HomeListViewAdapter$$InjectAdapter extends Binding<HomeListViewAdapter> implements MembersInjector<HomeListViewAdapter> {
  private Binding<Dao> dao;

  public HomeListViewAdapter$$InjectAdapter() {
    super(null, "members/com.ds6.lib.adapter.HomeListViewAdapter", false, HomeListViewAdapter.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    dao = (Binding<Dao>) linker.requestBinding("com.ds6.lib.dao.Dao", HomeListViewAdapter.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(dao);
  }

  @Override
  public void injectMembers(HomeListViewAdapter object) {
    object.dao = dao.get();
  }

}

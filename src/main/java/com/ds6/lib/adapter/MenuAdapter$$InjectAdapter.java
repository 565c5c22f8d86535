/*
 * Dagger binding that fills MenuAdapter's dao and feedly fields. attach asks the linker for the
 * Dao and FeedProvider bindings, getDependencies reports both as members-injection dependencies,
 * and injectMembers copies each binding's current instance into the target object. attach must run
 * before injectMembers, or both binding fields are still null.
 */
package com.ds6.lib.adapter;

import com.ds6.lib.dao.Dao;
import com.ds6.lib.net.FeedProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class MenuAdapter$$InjectAdapter extends Binding<MenuAdapter> implements MembersInjector<MenuAdapter> {
  private Binding<Dao> dao;
  private Binding<FeedProvider> feedly;

  
  public MenuAdapter$$InjectAdapter() {
    // The null provide key makes this binding able to inject members only; it cannot construct a
    // MenuAdapter itself.
    super(null, "members/com.ds6.lib.adapter.MenuAdapter", false, MenuAdapter.class);
  }

  /**
   * Initialize this binding with references to the object graph. The
   * graph-walking algorithm populates these values before calling {@code
   * get} or {@code injectMembers}.
   */
  @Override public void attach(Linker linker) {
    dao = (Binding<Dao>) linker.requestBinding("com.ds6.lib.dao.Dao", MenuAdapter.class);
    feedly = (Binding<FeedProvider>) linker.requestBinding("com.ds6.lib.net.FeedProvider", MenuAdapter.class);
  }

  
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(dao);
    injectMembersBindings.add(feedly);
  }

  @Override public void injectMembers(MenuAdapter object) {
    object.dao = dao.get();
    object.feedly = feedly.get();
  }

}

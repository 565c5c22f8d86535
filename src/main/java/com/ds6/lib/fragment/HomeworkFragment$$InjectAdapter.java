/*
 * Supplies HomeworkFragment instances to the Dagger graph and fills in their injected fields. The
 * linker first calls attach to resolve the Dao, FeedProvider and BaseFragment member bindings.
 * getDependencies then reports all three as member-injection dependencies, and get and
 * injectMembers read from them, so attach must run before either.
 */
package com.ds6.lib.fragment;

import com.ds6.lib.dao.Dao;
import com.ds6.lib.net.FeedProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Injection binding for dagger.
 *
 */
public final class HomeworkFragment$$InjectAdapter extends Binding<HomeworkFragment> 
  implements Provider<HomeworkFragment>, MembersInjector<HomeworkFragment> {
  private Binding<Dao> dao;
  private Binding<FeedProvider> feedly;
  private Binding<BaseFragment> supertype;

  public HomeworkFragment$$InjectAdapter() {
    // The first key is the provider key and the "members/" key is the injection key for this type;
    // false marks the binding as not a singleton.
    super("com.ds6.lib.fragment.HomeworkFragment", "members/com.ds6.lib.fragment.HomeworkFragment", false, HomeworkFragment.class);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void attach(Linker linker) {
    dao = (Binding<Dao>) linker.requestBinding("com.ds6.lib.dao.Dao", HomeworkFragment.class);
    feedly = (Binding<FeedProvider>) linker.requestBinding("com.ds6.lib.net.FeedProvider", HomeworkFragment.class);
    // Asks for BaseFragment's members binding so that inherited injected fields are filled too;
    // false lets BaseFragment have no injected members of its own.
    supertype = (Binding<BaseFragment>) linker.requestBinding(
        "members/com.ds6.lib.fragment.BaseFragment", HomeworkFragment.class, false, true);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(dao);
    injectMembersBindings.add(feedly);
    injectMembersBindings.add(supertype);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public HomeworkFragment get() {
    // Built with the no-argument constructor and no arguments Bundle, but
    // HomeworkFragment.onCreate reads that Bundle, so the arguments must be set before onCreate
    // runs.
    HomeworkFragment result = new HomeworkFragment();
    injectMembers(result);
    return result;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void injectMembers(HomeworkFragment object) {
    object.dao = dao.get();
    object.feedly = feedly.get();
    // This class's own fields are set first, then the supertype's.
    supertype.injectMembers(object);
  }

}

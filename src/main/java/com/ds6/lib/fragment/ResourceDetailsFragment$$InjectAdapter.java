/*
 * A Dagger binding that builds ResourceDetailsFragment and fills its injected fields. attach
 * resolves the FeedProvider and Dao bindings plus the BaseFragment members binding. get creates
 * the fragment with the no-argument constructor and delegates to injectMembers, which sets feedly
 * and dao and then runs the superclass injection.
 */
package com.ds6.lib.fragment;

import com.ds6.lib.dao.Dao;
import com.ds6.lib.net.FeedProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ResourceDetailsFragment$$InjectAdapter extends Binding<ResourceDetailsFragment> implements Provider<ResourceDetailsFragment>, MembersInjector<ResourceDetailsFragment> {
  private Binding<FeedProvider> feedly;
  private Binding<Dao> dao;
  private Binding<BaseFragment> supertype;

  public ResourceDetailsFragment$$InjectAdapter() {
    // Class name as provide key and members/ prefixed name as members key; false marks it as not
    // singleton, so each get returns a new instance.
    super("com.ds6.lib.fragment.ResourceDetailsFragment", "members/com.ds6.lib.fragment.ResourceDetailsFragment", false, ResourceDetailsFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    feedly = (Binding<FeedProvider>) linker.requestBinding("com.ds6.lib.net.FeedProvider", ResourceDetailsFragment.class);
    dao = (Binding<Dao>) linker.requestBinding("com.ds6.lib.dao.Dao", ResourceDetailsFragment.class);
    // Asks for BaseFragment's members binding without requiring injections and as a library
    // binding.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.ds6.lib.fragment.BaseFragment", ResourceDetailsFragment.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // These are member-injection dependencies only; getBindings is left empty because the
    // constructor takes no arguments.
    injectMembersBindings.add(feedly);
    injectMembersBindings.add(dao);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ResourceDetailsFragment get() {
    ResourceDetailsFragment result = new ResourceDetailsFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ResourceDetailsFragment object) {
    object.feedly = feedly.get();
    object.dao = dao.get();
    // Superclass injection runs after this class's own fields are set.
    supertype.injectMembers(object);
  }

}

/*
 * Supplies ResourceFragment instances to the Dagger 1 object graph and fills their injected
 * fields. attach must run first, since it looks up the bindings for Dao, FeedProvider and
 * BaseFragment's members by key string; until then the three binding fields are null. get builds a
 * new fragment and hands it to injectMembers. injectMembers sets the two fields declared on
 * ResourceFragment and then delegates to the BaseFragment members binding, so superclass fields
 * are filled on the same object.
 */
package com.ds6.lib.fragment;

import com.ds6.lib.dao.Dao;
import com.ds6.lib.net.FeedProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ResourceFragment$$InjectAdapter extends Binding<ResourceFragment> implements Provider<ResourceFragment>, MembersInjector<ResourceFragment> {
  private Binding<Dao> dao;
  private Binding<FeedProvider> feedly;
  private Binding<BaseFragment> supertype;

  public ResourceFragment$$InjectAdapter() {
    // The first key is used for provision and the second for members injection; false marks the
    // binding as not a singleton, so every get call constructs a fresh fragment.
    super("com.ds6.lib.fragment.ResourceFragment", "members/com.ds6.lib.fragment.ResourceFragment", false, ResourceFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    dao = (Binding<Dao>) linker.requestBinding("com.ds6.lib.dao.Dao", ResourceFragment.class);
    feedly = (Binding<FeedProvider>) linker.requestBinding("com.ds6.lib.net.FeedProvider", ResourceFragment.class);
    // The "members/" key asks for BaseFragment's field-injection binding rather than a provider,
    // so superclass fields can be filled on an object this adapter already built.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.ds6.lib.fragment.BaseFragment", ResourceFragment.class, false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go into the members-injection set and none into getBindings, because the fragment
    // is created with a no-argument constructor and every dependency arrives through fields.
    injectMembersBindings.add(dao);
    injectMembersBindings.add(feedly);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ResourceFragment get() {
    ResourceFragment result = new ResourceFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ResourceFragment object) {
    // Each value comes from its binding's get, so whether instances are shared across fragments
    // depends on how Dao and FeedProvider are bound.
    object.dao = dao.get();
    object.feedly = feedly.get();
    supertype.injectMembers(object);
  }

}

/*
 * Creates ImageFragment instances for Dagger and injects their FeedProvider and Dao fields, then
 * BaseFragment's members. attach resolves the three bindings through the linker, and
 * getDependencies lists them as member-injection dependencies. get and injectMembers then use
 * those bindings, so attach has to come first.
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
public final class ImageFragment$$InjectAdapter extends Binding<ImageFragment> 
  implements Provider<ImageFragment>, MembersInjector<ImageFragment> {
  private Binding<FeedProvider> feedly;
  private Binding<Dao> dao;
  private Binding<BaseFragment> supertype;

  public ImageFragment$$InjectAdapter() {
    // The provider key and the "members/" key both name ImageFragment; false marks it as not a
    // singleton.
    super("com.ds6.lib.fragment.ImageFragment", "members/com.ds6.lib.fragment.ImageFragment", false, ImageFragment.class);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void attach(Linker linker) {
    feedly = (Binding<FeedProvider>) linker.requestBinding("com.ds6.lib.net.FeedProvider", ImageFragment.class);
    dao = (Binding<Dao>) linker.requestBinding("com.ds6.lib.dao.Dao", ImageFragment.class);
    // BaseFragment's members binding, requested with false so that BaseFragment needs no injected
    // fields of its own.
    supertype = (Binding<BaseFragment>) linker.requestBinding(
        "members/com.ds6.lib.fragment.BaseFragment", ImageFragment.class, false, true);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(feedly);
    injectMembersBindings.add(dao);
    injectMembersBindings.add(supertype);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ImageFragment get() {
    // No arguments Bundle is set here, yet ImageFragment.onCreate reads one, so arguments must be
    // supplied before onCreate runs.
    ImageFragment result = new ImageFragment();
    injectMembers(result);
    return result;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void injectMembers(ImageFragment object) {
    object.feedly = feedly.get();
    object.dao = dao.get();
    // Subclass fields come first, then the fields inherited from BaseFragment.
    supertype.injectMembers(object);
  }

}

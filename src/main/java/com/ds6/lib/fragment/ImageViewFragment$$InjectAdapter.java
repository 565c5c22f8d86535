/*
 * Builds ImageViewFragment instances for Dagger and sets their one injected field, the
 * FeedProvider. attach resolves that binding, getDependencies reports it for member injection, and
 * get and injectMembers read it, so attach must run first. No supertype binding is requested,
 * since ImageViewFragment extends the support Fragment directly.
 */
package com.ds6.lib.fragment;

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
public final class ImageViewFragment$$InjectAdapter extends Binding<ImageViewFragment> 
  implements Provider<ImageViewFragment>, MembersInjector<ImageViewFragment> {
  private Binding<FeedProvider> feedly;

  public ImageViewFragment$$InjectAdapter() {
    // The provider key and the "members/" key for this type; false marks it as not a singleton.
    super("com.ds6.lib.fragment.ImageViewFragment", "members/com.ds6.lib.fragment.ImageViewFragment", false, ImageViewFragment.class);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void attach(Linker linker) {
    feedly = (Binding<FeedProvider>) linker.requestBinding("com.ds6.lib.net.FeedProvider", ImageViewFragment.class);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(feedly);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ImageViewFragment get() {
    // Unlike newInstance, this leaves mFeed unset, so showImage only shows the placeholder and
    // returns.
    ImageViewFragment result = new ImageViewFragment();
    injectMembers(result);
    return result;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void injectMembers(ImageViewFragment object) {
    object.feedly = feedly.get();
  }

}

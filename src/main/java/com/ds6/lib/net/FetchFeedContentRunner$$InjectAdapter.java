package com.ds6.lib.net;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding representation of a field. This interface is used by the
 * framework to inject values to fields after the target instance has been
 * created, but before it is used.
 */
public final class FetchFeedContentRunner$$InjectAdapter extends Binding<FetchFeedContentRunner> implements MembersInjector<FetchFeedContentRunner> {
  private Binding<Bus> bus;
  private Binding<FeedProvider> feedly;

  /**
   * Binds only members; the runner builds itself and calls inject.
   */
  public FetchFeedContentRunner$$InjectAdapter() {
    super(null, "members/com.ds6.lib.net.FetchFeedContentRunner", false, FetchFeedContentRunner.class);
  }

  @Override
  public void attach(Linker linker) {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", FetchFeedContentRunner.class);
    feedly = (Binding<FeedProvider>) linker.requestBinding("com.ds6.lib.net.FeedProvider", FetchFeedContentRunner.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bus);
    injectMembersBindings.add(feedly);
  }

  @Override
  public void injectMembers(FetchFeedContentRunner object) {
    // Fields are set directly, which is why they are package-private rather than private.
    object.bus = bus.get();
    object.feedly = feedly.get();
  }
}

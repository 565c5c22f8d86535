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
public final class FetchFeedSerialsRunner$$InjectAdapter extends Binding<FetchFeedSerialsRunner> implements MembersInjector<FetchFeedSerialsRunner> {
  private Binding<Bus> bus;
  private Binding<FeedProvider> feedly;

  public FetchFeedSerialsRunner$$InjectAdapter() {
    super(null, "members/com.ds6.lib.net.FetchFeedSerialsRunner", false, FetchFeedSerialsRunner.class);
  }

  @Override
  public void attach(Linker linker) {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", FetchFeedSerialsRunner.class);
    feedly = (Binding<FeedProvider>) linker.requestBinding("com.ds6.lib.net.FeedProvider", FetchFeedSerialsRunner.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bus);
    injectMembersBindings.add(feedly);
  }

  @Override
  public void injectMembers(FetchFeedSerialsRunner object) {
    object.bus = bus.get();
    object.feedly = feedly.get();
  }
}

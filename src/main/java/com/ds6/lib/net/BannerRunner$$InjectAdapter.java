package com.ds6.lib.net;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding for {@code BannerRunner}. Injections of
 * {@code BannerRunner} are implemented by an {@code
 * InjectAdapter}.
 */
public final class BannerRunner$$InjectAdapter extends Binding<BannerRunner>
    implements MembersInjector<BannerRunner> {
  private Binding<Bus> bus;
  private Binding<FeedProvider> feedly;

  public BannerRunner$$InjectAdapter() {
    // There is no provide key, so runners are made with new and only get field injection.
    super(null, "members/com.ds6.lib.net.BannerRunner", false, BannerRunner.class);
  }

  /**
   * Must be called prior to {@link #get} or {@link #injectMembers}.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // The keys are type names and must match the application graph's bindings.
    bus = (Binding<Bus>) linker.requestBinding(
        "com.squareup.otto.Bus", BannerRunner.class);
    feedly = (Binding<FeedProvider>) linker.requestBinding(
        "com.ds6.lib.net.FeedProvider", BannerRunner.class);
  }

  /**
   * Upon injecting against a method, this binding will also inject this
   * method's dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bus);
    injectMembersBindings.add(feedly);
  }

  /**
   * Injects members into {@code object}.
   */
  @Override
  public void injectMembers(BannerRunner object) {
    object.bus = bus.get();
    object.feedly = feedly.get();
  }
}

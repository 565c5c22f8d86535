package com.ds6.lib.net;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding for {@code DeleteUserRunner}. Injections of
 * {@code DeleteUserRunner} are implemented by an {@code
 * InjectAdapter}.
 */
public final class DeleteUserRunner$$InjectAdapter extends Binding<DeleteUserRunner>
    implements MembersInjector<DeleteUserRunner> {
  private Binding<Bus> bus;
  private Binding<FeedProvider> feedly;

  public DeleteUserRunner$$InjectAdapter() {
    // This class is only used for member injection, so the provide key is null.
    super(null, "members/com.ds6.lib.net.DeleteUserRunner", false, DeleteUserRunner.class);
  }

  /**
   * Must be called prior to {@link #get} or {@link #injectMembers}.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Bindings are requested by type name. The requester class is what errors name when a binding
    // is missing.
    bus = (Binding<Bus>) linker.requestBinding(
        "com.squareup.otto.Bus", DeleteUserRunner.class);
    feedly = (Binding<FeedProvider>) linker.requestBinding(
        "com.ds6.lib.net.FeedProvider", DeleteUserRunner.class);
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
  public void injectMembers(DeleteUserRunner object) {
    // Fields are set directly, which the package-visible @Inject members allow.
    object.bus = bus.get();
    object.feedly = feedly.get();
  }
}

package com.ds6.lib.net;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding for {@code AuthenticateSchoolRunner}. Injections of
 * {@code AuthenticateSchoolRunner} are implemented by an {@code
 * InjectAdapter}.
 */
public final class AuthenticateSchoolRunner$$InjectAdapter extends Binding<AuthenticateSchoolRunner>
    implements MembersInjector<AuthenticateSchoolRunner> {
  private Binding<Bus> bus;
  private Binding<FeedProvider> feedly;

  public AuthenticateSchoolRunner$$InjectAdapter() {
    // The null provide key means this class is only member-injected, never built by the graph.
    super(null, "members/com.ds6.lib.net.AuthenticateSchoolRunner", false, AuthenticateSchoolRunner.class);
  }

  /**
   * Must be called prior to {@link #get} or {@link #injectMembers}.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each binding is resolved by its fully qualified type name. These keys must match the
    // module's provides for Bus and FeedProvider.
    bus = (Binding<Bus>) linker.requestBinding(
        "com.squareup.otto.Bus", AuthenticateSchoolRunner.class);
    feedly = (Binding<FeedProvider>) linker.requestBinding(
        "com.ds6.lib.net.FeedProvider", AuthenticateSchoolRunner.class);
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
  public void injectMembers(AuthenticateSchoolRunner object) {
    // Both fields are set straight on the runner, so they cannot be private.
    object.bus = bus.get();
    object.feedly = feedly.get();
  }
}

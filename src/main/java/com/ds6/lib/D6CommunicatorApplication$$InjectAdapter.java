/*
 * Dagger binding that creates D6CommunicatorApplication instances and fills their prefs and feedly
 * fields. The linker first calls attach to resolve both bindings by key. getDependencies then
 * reports them as members-injection dependencies. get and injectMembers can run only after attach,
 * because both read the resolved bindings.
 */
package com.ds6.lib;

import com.ds6.lib.net.FeedProvider;
import com.ds6.lib.util.UserPreferences;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding that injects the @Inject annotated fields of D6CommunicatorApplication instances.
 */
public final class D6CommunicatorApplication$$InjectAdapter extends Binding<D6CommunicatorApplication>
    implements Provider<D6CommunicatorApplication>, MembersInjector<D6CommunicatorApplication> {
  private Binding<UserPreferences> prefs;
  private Binding<FeedProvider> feedly;

  public D6CommunicatorApplication$$InjectAdapter() {
    // The false flag marks the binding as not a singleton, so each get call builds a new instance.
    super("com.ds6.lib.D6CommunicatorApplication", "members/com.ds6.lib.D6CommunicatorApplication", false, D6CommunicatorApplication.class);
  }

  @Override
  public void attach(Linker linker) {
    prefs = (Binding<UserPreferences>) linker.requestBinding("com.ds6.lib.util.UserPreferences", D6CommunicatorApplication.class);
    feedly = (Binding<FeedProvider>) linker.requestBinding("com.ds6.lib.net.FeedProvider", D6CommunicatorApplication.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are added only as members-injection dependencies, because they fill fields rather than
    // constructor arguments.
    injectMembersBindings.add(prefs);
    injectMembersBindings.add(feedly);
  }

  @Override
  public D6CommunicatorApplication get() {
    D6CommunicatorApplication result = new D6CommunicatorApplication();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(D6CommunicatorApplication object) {
    // The target fields are package-private, which lets this adapter in the same package assign
    // them directly.
    object.prefs = prefs.get();
    object.feedly = feedly.get();
  }

}

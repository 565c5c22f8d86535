/*
 * A Dagger binding that builds RegisterFragment and fills its injected fields. The linker calls
 * attach first to resolve the UserPreferences binding, the FeedProvider binding and the
 * BaseFragment members binding. get then creates the fragment with its no-argument constructor and
 * passes it to injectMembers, which sets prefs and feedly and then runs the BaseFragment
 * injection.
 */
package com.ds6.lib.fragment;

import com.ds6.lib.net.FeedProvider;
import com.ds6.lib.util.UserPreferences;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class RegisterFragment$$InjectAdapter extends Binding<RegisterFragment> implements Provider<RegisterFragment>, MembersInjector<RegisterFragment> {
  private Binding<UserPreferences> prefs;
  private Binding<FeedProvider> feedly;
  private Binding<BaseFragment> supertype;

  public RegisterFragment$$InjectAdapter() {
    // The provide key is the class name and the members key carries the members/ prefix; false
    // marks the binding as not singleton, so each get builds a new fragment.
    super("com.ds6.lib.fragment.RegisterFragment", "members/com.ds6.lib.fragment.RegisterFragment", false, RegisterFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    prefs = (Binding<UserPreferences>) linker.requestBinding("com.ds6.lib.util.UserPreferences", RegisterFragment.class);
    feedly = (Binding<FeedProvider>) linker.requestBinding("com.ds6.lib.net.FeedProvider", RegisterFragment.class);
    // Requests BaseFragment's members binding without requiring injections and as a library
    // binding.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.ds6.lib.fragment.BaseFragment", RegisterFragment.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three are member-injection dependencies; getBindings stays empty because construction
    // takes no arguments.
    injectMembersBindings.add(prefs);
    injectMembersBindings.add(feedly);
    injectMembersBindings.add(supertype);
  }

  @Override
  public RegisterFragment get() {
    RegisterFragment result = new RegisterFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(RegisterFragment object) {
    object.prefs = prefs.get();
    object.feedly = feedly.get();
    // Superclass fields are filled after this class's own two fields.
    supertype.injectMembers(object);
  }

}

package com.ds6.lib.fragment;

import com.ds6.lib.util.UserPreferences;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding is a mapping from a key to the code necessary to construct its
 * instances. This binding class injects members of com.ds6.lib.fragment.UserLanguageFragment (and it
 * injects the members of its supertypes too).
 */
public final class UserLanguageFragment$$InjectAdapter extends Binding<UserLanguageFragment> implements Provider<UserLanguageFragment>, MembersInjector<UserLanguageFragment> {
  private Binding<UserPreferences> prefs;
  private Binding<BaseFragment> supertype;

  public UserLanguageFragment$$InjectAdapter() {
    // Provide key and members key both derive from the class name.
    super("com.ds6.lib.fragment.UserLanguageFragment", "members/com.ds6.lib.fragment.UserLanguageFragment", false, UserLanguageFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    prefs = (Binding<UserPreferences>) linker.requestBinding("com.ds6.lib.util.UserPreferences", UserLanguageFragment.class);
    // The members/ key means it only injects BaseFragment fields.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.ds6.lib.fragment.BaseFragment", UserLanguageFragment.class, false, true);
  }

  /**
   * Used internally obtain dependencies for staticInjection and
   * injectMembers.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only members-injection dependencies, since construction uses the no-arg constructor.
    injectMembersBindings.add(prefs);
    injectMembersBindings.add(supertype);
  }

  @Override public UserLanguageFragment get() {
    UserLanguageFragment result = new UserLanguageFragment();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(UserLanguageFragment object) {
    // Direct assignment requires prefs to stay non-private, and supertype fields are injected
    // afterwards.
    object.prefs = prefs.get();
    supertype.injectMembers(object);
  }

}

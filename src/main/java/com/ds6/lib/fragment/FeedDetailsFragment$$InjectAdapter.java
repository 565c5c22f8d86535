package com.ds6.lib.fragment;

import com.ds6.lib.dao.Dao;
import com.ds6.lib.net.FeedProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<FeedDetailsFragment>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the annotated constructor {@link FeedDetailsFragment#FeedDetailsFragment()}.</li>
 * <li>Reusing bindings for each injected field.</li>
 * <li>Injecting supertypes of type {@link BaseFragment}.</li>
 * </ul>
 * Note that this implementation does not support method injection.
 * Injectable methods on supertypes will be ignored.
 */
public final class FeedDetailsFragment$$InjectAdapter extends Binding<FeedDetailsFragment>
    implements Provider<FeedDetailsFragment>, MembersInjector<FeedDetailsFragment> {
  private Binding<FeedProvider> feedly;
  private Binding<Dao> dao;
  private Binding<BaseFragment> supertype;

  public FeedDetailsFragment$$InjectAdapter() {
    // Keys are the class name for provision and a "members/" prefix for member injection; the
    // false marks the binding as not singleton.
    super("com.ds6.lib.fragment.FeedDetailsFragment", "members/com.ds6.lib.fragment.FeedDetailsFragment", false, FeedDetailsFragment.class);
  }

  /**
   * Links this {@code Binding} to the bindings used to inject instances.
   * 
   * @param linker the linker used to obtain required bindings.
   */
  @Override
  public void attach(Linker linker) {
    feedly = (Binding<FeedProvider>) linker.requestBinding("com.ds6.lib.net.FeedProvider", FeedDetailsFragment.class);
    dao = (Binding<Dao>) linker.requestBinding("com.ds6.lib.dao.Dao", FeedDetailsFragment.class);
    // The extra arguments mark the BaseFragment members binding as not required at link time and
    // as library, so a supertype with nothing to inject does not fail linking.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.ds6.lib.fragment.BaseFragment", FeedDetailsFragment.class, false, true);
  }

  /**
   * Adds the dependencies of this {@code Binding} to {@code getBindings} and
   * {@code injectMembersBindings}. Override this method if this {@code Binding} needs
   * to be used as a {@code Module} key, or if it needs to inject members directly.
   *
   * @param getBindings    a set of {@code Module} linked bindings.
   * @param injectMembersBindings   a set of {@code Module} member injector bindings.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three bindings go into the member set because this adapter only injects fields and calls
    // the supertype's injector, with no constructor dependencies.
    injectMembersBindings.add(feedly);
    injectMembersBindings.add(dao);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully injected instance of this {@code Binding}'s key.
   * Creates instance using the annotated injectable constructor
   * and performs all field and method injections.
   * 
   * @return injected instance.
   */
  @Override
  public FeedDetailsFragment get() {
    // The no-argument constructor is used, which matches how Android recreates fragments, and
    // fields are filled in afterwards.
    FeedDetailsFragment result = new FeedDetailsFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects dependencies on the fields, and if they are direct,
   * the methods of {@code object}, which this {@code Binding} supplies.
   * 
   * @param object object in need of dependency injection.
   */
  @Override
  public void injectMembers(FeedDetailsFragment object) {
    object.feedly = feedly.get();
    object.dao = dao.get();
    // This class's fields are assigned before the BaseFragment members; neither step reads the
    // other.
    supertype.injectMembers(object);
  }
}

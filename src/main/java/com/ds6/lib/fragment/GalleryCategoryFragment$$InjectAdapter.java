package com.ds6.lib.fragment;

import com.ds6.lib.dao.Dao;
import com.ds6.lib.net.FeedProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<GalleryCategoryFragment>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the annotated constructor {@link GalleryCategoryFragment#GalleryCategoryFragment()}.</li>
 * <li>Reusing bindings for each injected field.</li>
 * <li>Injecting supertypes of type {@link BaseFragment}.</li>
 * </ul>
 * Note that this implementation does not support method injection.
 * Injectable methods on supertypes will be ignored.
 */
public final class GalleryCategoryFragment$$InjectAdapter extends Binding<GalleryCategoryFragment>
    implements Provider<GalleryCategoryFragment>, MembersInjector<GalleryCategoryFragment> {
  /**
   * Fields here are listed in the order dao then feedly; the order of injection does not matter.
   */
  private Binding<Dao> dao;
  private Binding<FeedProvider> feedly;
  private Binding<BaseFragment> supertype;

  public GalleryCategoryFragment$$InjectAdapter() {
    // The class name is the provision key and the "members/" prefixed name is the member-injection
    // key. False means each get() makes a new instance.
    super("com.ds6.lib.fragment.GalleryCategoryFragment", "members/com.ds6.lib.fragment.GalleryCategoryFragment", false, GalleryCategoryFragment.class);
  }

  /**
   * Links this {@code Binding} to the bindings used to inject instances.
   * 
   * @param linker the linker used to obtain required bindings.
   */
  @Override
  public void attach(Linker linker) {
    dao = (Binding<Dao>) linker.requestBinding("com.ds6.lib.dao.Dao", GalleryCategoryFragment.class);
    feedly = (Binding<FeedProvider>) linker.requestBinding("com.ds6.lib.net.FeedProvider", GalleryCategoryFragment.class);
    // Not required and library: linking succeeds even if BaseFragment has no injectable members.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.ds6.lib.fragment.BaseFragment", GalleryCategoryFragment.class, false, true);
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
    // Dependencies are reported only as member bindings, since construction needs no injected
    // arguments.
    injectMembersBindings.add(dao);
    injectMembersBindings.add(feedly);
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
  public GalleryCategoryFragment get() {
    // Built with the public no-argument constructor, then field-injected, so it works the same way
    // as a fragment created by the system.
    GalleryCategoryFragment result = new GalleryCategoryFragment();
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
  public void injectMembers(GalleryCategoryFragment object) {
    object.dao = dao.get();
    object.feedly = feedly.get();
    // The subclass fields are set first, then the BaseFragment fields through its own binding.
    supertype.injectMembers(object);
  }
}

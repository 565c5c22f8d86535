package com.ds6.lib.fragment;

import com.ds6.lib.dao.Dao;
import com.ds6.lib.net.FeedProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<GalleryFragment>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the annotated constructor {@link GalleryFragment#GalleryFragment()}.</li>
 * <li>Reusing bindings for each injected field.</li>
 * <li>Injecting supertypes of type {@link BaseFragment}.</li>
 * </ul>
 * Note that this implementation does not support method injection.
 * Injectable methods on supertypes will be ignored.
 */
public final class GalleryFragment$$InjectAdapter extends Binding<GalleryFragment>
    implements Provider<GalleryFragment>, MembersInjector<GalleryFragment> {
  /**
   * The dao, feedly and supertype bindings are all set in attach and must be linked before get or
   * injectMembers is used.
   */
  private Binding<Dao> dao;
  private Binding<FeedProvider> feedly;
  private Binding<BaseFragment> supertype;

  public GalleryFragment$$InjectAdapter() {
    // Provision key and "members/" key for this fragment; not a singleton, so every get() returns
    // a new fragment.
    super("com.ds6.lib.fragment.GalleryFragment", "members/com.ds6.lib.fragment.GalleryFragment", false, GalleryFragment.class);
  }

  /**
   * Links this {@code Binding} to the bindings used to inject instances.
   * 
   * @param linker the linker used to obtain required bindings.
   */
  @Override
  public void attach(Linker linker) {
    dao = (Binding<Dao>) linker.requestBinding("com.ds6.lib.dao.Dao", GalleryFragment.class);
    feedly = (Binding<FeedProvider>) linker.requestBinding("com.ds6.lib.net.FeedProvider", GalleryFragment.class);
    // The trailing flags make the BaseFragment member binding optional and library-scoped, so an
    // empty supertype does not break linking.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.ds6.lib.fragment.BaseFragment", GalleryFragment.class, false, true);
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
    // Only field and supertype member bindings are reported; the constructor takes no arguments.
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
  public GalleryFragment get() {
    // The default constructor runs first, then every injected field is assigned.
    GalleryFragment result = new GalleryFragment();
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
  public void injectMembers(GalleryFragment object) {
    object.dao = dao.get();
    object.feedly = feedly.get();
    // The supertype is injected last, after the dao and feedly fields are set.
    supertype.injectMembers(object);
  }
}

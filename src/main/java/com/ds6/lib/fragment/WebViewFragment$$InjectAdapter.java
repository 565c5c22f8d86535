package com.ds6.lib.fragment;

import com.ds6.lib.dao.Dao;
import com.ds6.lib.net.FeedProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code WebViewFragment}. Injections of
 * {@code WebViewFragment} are implemented by an {@code
 * InjectAdapter}.
 *
 * <p>This class implements {@code Provider<WebViewFragment>}: to create
 * instances method invocations on the target object are used.
 */
public final class WebViewFragment$$InjectAdapter extends Binding<WebViewFragment>
    implements Provider<WebViewFragment>, MembersInjector<WebViewFragment> {
  private Binding<FeedProvider> feedly;
  private Binding<Dao> dao;
  private Binding<BaseFragment> supertype;

  public WebViewFragment$$InjectAdapter() {
    // The first key lets this class be provided as well as member-injected. false means it is not
    // a singleton, so every get() builds a new fragment.
    super("com.ds6.lib.fragment.WebViewFragment", "members/com.ds6.lib.fragment.WebViewFragment",
        false, WebViewFragment.class);
  }

  /**
   * Must be called prior to {@link #get} or {@link #injectMembers}.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    feedly = (Binding<FeedProvider>) linker.requestBinding(
        "com.ds6.lib.net.FeedProvider", WebViewFragment.class);
    dao = (Binding<Dao>) linker.requestBinding(
        "com.ds6.lib.dao.Dao", WebViewFragment.class);
    // The members of BaseFragment are injected through their own binding, so inherited @Inject
    // fields are filled too.
    supertype = (Binding<BaseFragment>) linker.requestBinding(
        "members/com.ds6.lib.fragment.BaseFragment", WebViewFragment.class, false, true);
  }

  /**
   * Upon injecting against a method, this binding will also inject this
   * method's dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(feedly);
    injectMembersBindings.add(dao);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a new {@code WebViewFragment} with its corresponding members injected.
   */
  @Override
  public WebViewFragment get() {
    WebViewFragment result = new WebViewFragment();
    // Fields are injected right after construction, before any lifecycle callback can read feedly
    // or dao.
    injectMembers(result);
    return result;
  }

  /**
   * Injects members into {@code object}.
   */
  @Override
  public void injectMembers(WebViewFragment object) {
    object.feedly = feedly.get();
    object.dao = dao.get();
    // The superclass members are injected after this class's own fields.
    supertype.injectMembers(object);
  }
}

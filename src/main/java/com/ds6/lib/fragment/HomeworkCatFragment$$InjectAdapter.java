/*
 * Lets Dagger create and inject HomeworkCatFragment. attach resolves the Dao, FeedProvider and
 * BaseFragment members bindings by key, and getDependencies lists all three as members-injection
 * dependencies. injectMembers copies the Dao and FeedProvider values into the fragment's fields,
 * then hands the fragment to the BaseFragment binding. attach has to run first, or the binding
 * fields are still null.
 */
package com.ds6.lib.fragment;

import com.ds6.lib.dao.Dao;
import com.ds6.lib.net.FeedProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class HomeworkCatFragment$$InjectAdapter extends Binding<HomeworkCatFragment>
          implements Provider<HomeworkCatFragment>, MembersInjector<HomeworkCatFragment> {
    private Binding<Dao> dao;
    private Binding<FeedProvider> feedly;
    private Binding<BaseFragment> supertype;

    public HomeworkCatFragment$$InjectAdapter() {
      // The false means it is not a singleton, so each get returns a fresh fragment.
      super("com.ds6.lib.fragment.HomeworkCatFragment", "members/com.ds6.lib.fragment.HomeworkCatFragment", false, HomeworkCatFragment.class);
    }

    @Override
    public void attach(Linker linker) {
      dao = (Binding<Dao>) linker.requestBinding("com.ds6.lib.dao.Dao", HomeworkCatFragment.class);
      feedly = (Binding<FeedProvider>) linker.requestBinding("com.ds6.lib.net.FeedProvider", HomeworkCatFragment.class);
      supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.ds6.lib.fragment.BaseFragment", HomeworkCatFragment.class, false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      injectMembersBindings.add(dao);
      injectMembersBindings.add(feedly);
      injectMembersBindings.add(supertype);
    }

    @Override
    public HomeworkCatFragment get() {
      // Uses the no-argument constructor, which is why getDependencies leaves getBindings
      // untouched.
      HomeworkCatFragment result = new HomeworkCatFragment();
      injectMembers(result);
      return result;
    }

    @Override
    public void injectMembers(HomeworkCatFragment object) {
      object.dao = dao.get();
      object.feedly = feedly.get();
      supertype.injectMembers(object);
    }

  }

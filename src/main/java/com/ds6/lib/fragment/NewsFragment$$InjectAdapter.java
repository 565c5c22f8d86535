/*
 * Supplies NewsFragment instances to a Dagger object graph and fills their injected dao and feedly
 * fields. attach resolves those two bindings plus BaseFragment's members binding, and it must run
 * before get or injectMembers use them. getDependencies lists the same three so the linker can
 * validate them. get constructs the fragment and injects it, setting this class's fields first and
 * then delegating the superclass fields.
 */
package com.ds6.lib.fragment;

import com.ds6.lib.dao.Dao;
import com.ds6.lib.net.FeedProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing a type belonging to your application. When bindings
 * are requested from the object graph, these classes will be used to create
 * instances.
 */
public final class NewsFragment$$InjectAdapter extends Binding<NewsFragment> implements Provider<NewsFragment>,
      MembersInjector<NewsFragment>
{
   private Binding<Dao> dao;
   private Binding<FeedProvider> feedly;
   private Binding<BaseFragment> supertype;

   public NewsFragment$$InjectAdapter()
   {
      // Provider key first, members key second; false means not a singleton, so every get builds a
      // new fragment.
      super("com.ds6.lib.fragment.NewsFragment", "members/com.ds6.lib.fragment.NewsFragment", false, NewsFragment.class);
   }

   @SuppressWarnings("unchecked")
   @Override
   public void attach(Linker linker)
   {
      dao = (Binding<Dao>) linker.requestBinding("com.ds6.lib.dao.Dao", NewsFragment.class);
      feedly = (Binding<FeedProvider>) linker.requestBinding("com.ds6.lib.net.FeedProvider", NewsFragment.class);
      supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.ds6.lib.fragment.BaseFragment",
            NewsFragment.class, false, true);
   }

   @Override
   public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
   {
      injectMembersBindings.add(dao);
      injectMembersBindings.add(feedly);
      injectMembersBindings.add(supertype);
   }

   @Override
   public NewsFragment get()
   {
      NewsFragment result = new NewsFragment();
      injectMembers(result);
      return result;
   }

   @Override
   public void injectMembers(NewsFragment object)
   {
      object.dao = dao.get();
      object.feedly = feedly.get();
      // Runs last, after the subclass fields, so BaseFragment's own binding fills its fields.
      supertype.injectMembers(object);
   }

}

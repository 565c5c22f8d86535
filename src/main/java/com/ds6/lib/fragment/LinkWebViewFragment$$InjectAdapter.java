/*
 * Supplies LinkWebViewFragment instances to a Dagger object graph and fills their injected fields.
 * attach must run before get or injectMembers, because it resolves the three bindings those
 * methods read. getDependencies reports all three as member-injection dependencies, so the linker
 * can check them. get builds a fragment with the no-argument constructor and then injects it:
 * feedly and dao are set directly, and BaseFragment's own fields are handed to the supertype
 * binding.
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
public final class LinkWebViewFragment$$InjectAdapter extends Binding<LinkWebViewFragment> implements Provider<LinkWebViewFragment>,
      MembersInjector<LinkWebViewFragment>
{
   private Binding<FeedProvider> feedly;
   private Binding<Dao> dao;
   private Binding<BaseFragment> supertype;

   public LinkWebViewFragment$$InjectAdapter()
   {
      // The first key is used to provide instances and the second to inject members; false marks
      // the binding as not a singleton, so each get returns a new fragment.
      super("com.ds6.lib.fragment.LinkWebViewFragment", "members/com.ds6.lib.fragment.LinkWebViewFragment", false,
            LinkWebViewFragment.class);
   }

   @SuppressWarnings("unchecked")
   @Override
   public void attach(Linker linker)
   {
      feedly = (Binding<FeedProvider>) linker.requestBinding("com.ds6.lib.net.FeedProvider", LinkWebViewFragment.class);
      dao = (Binding<Dao>) linker.requestBinding("com.ds6.lib.dao.Dao", LinkWebViewFragment.class);
      supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.ds6.lib.fragment.BaseFragment",
            LinkWebViewFragment.class, false, true);
   }

   @Override
   public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
   {
      injectMembersBindings.add(feedly);
      injectMembersBindings.add(dao);
      injectMembersBindings.add(supertype);
   }

   @Override
   public LinkWebViewFragment get()
   {
      LinkWebViewFragment result = new LinkWebViewFragment();
      injectMembers(result);
      return result;
   }

   @Override
   public void injectMembers(LinkWebViewFragment object)
   {
      object.feedly = feedly.get();
      object.dao = dao.get();
      // Runs after this class's two fields are set, so BaseFragment's members are filled by its
      // own binding rather than repeated here.
      supertype.injectMembers(object);
   }

}

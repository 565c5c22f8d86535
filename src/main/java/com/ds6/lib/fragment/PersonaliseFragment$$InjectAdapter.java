/*
 * Supplies PersonaliseFragment instances to a Dagger object graph and fills their injected fields.
 * attach resolves the Dao, FeedProvider and BaseFragment members bindings, and it has to run
 * before get or injectMembers can read them. getDependencies reports all three as member-injection
 * dependencies. get creates the fragment with its no-argument constructor and then injects it, so
 * callers receive a fully populated instance.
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
public final class PersonaliseFragment$$InjectAdapter extends Binding<PersonaliseFragment> implements
      Provider<PersonaliseFragment>, MembersInjector<PersonaliseFragment>
{
   private Binding<Dao> dao;
   private Binding<FeedProvider> feedly;
   private Binding<BaseFragment> supertype;

   public PersonaliseFragment$$InjectAdapter()
   {
      // Provider key, then members key; false keeps it from being a singleton, so each get returns
      // a fresh fragment.
      super("com.ds6.lib.fragment.PersonaliseFragment", "members/com.ds6.lib.fragment.PersonaliseFragment", false,
            PersonaliseFragment.class);
   }

   @SuppressWarnings("unchecked")
   @Override
   public void attach(Linker linker)
   {
      dao = (Binding<Dao>) linker.requestBinding("com.ds6.lib.dao.Dao", PersonaliseFragment.class);
      feedly = (Binding<FeedProvider>) linker
            .requestBinding("com.ds6.lib.net.FeedProvider", PersonaliseFragment.class);
      supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.ds6.lib.fragment.BaseFragment",
            PersonaliseFragment.class, false, true);
   }

   @Override
   public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
   {
      injectMembersBindings.add(dao);
      injectMembersBindings.add(feedly);
      injectMembersBindings.add(supertype);
   }

   @Override
   public PersonaliseFragment get()
   {
      PersonaliseFragment result = new PersonaliseFragment();
      injectMembers(result);
      return result;
   }

   @Override
   public void injectMembers(PersonaliseFragment object)
   {
      object.dao = dao.get();
      object.feedly = feedly.get();
      // Called after dao and feedly are set, so BaseFragment's fields come from its own binding.
      supertype.injectMembers(object);
   }

}

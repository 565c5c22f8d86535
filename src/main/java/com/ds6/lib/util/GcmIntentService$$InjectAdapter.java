/*
 * Lets the object graph build and fill a GcmIntentService: attach looks up the Dao and
 * UserPreferences bindings by their full class names, getDependencies reports them as member
 * dependencies, and get or injectMembers copies their values into the service's two fields. attach
 * must run first, since injectMembers dereferences the looked-up bindings.
 */
package com.ds6.lib.util;

import com.ds6.lib.dao.Dao;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class GcmIntentService$$InjectAdapter 
	extends Binding<GcmIntentService>
	implements Provider<GcmIntentService>, MembersInjector<GcmIntentService> 
{
	private Binding<Dao> dao;
	private Binding<UserPreferences> prefs;
	
	public GcmIntentService$$InjectAdapter() {
		// The false flag marks the service as not a singleton, so each get() builds a new
		// instance.
		super(
				"com.ds6.lib.util.GcmIntentService",
				"members/com.ds6.lib.util.GcmIntentService",
				false,
				GcmIntentService.class);
	}

	@Override
	public void attach(Linker linker)
	{
		dao = (Binding<Dao>) linker.requestBinding("com.ds6.lib.dao.Dao", GcmIntentService.class);
		prefs = (Binding<UserPreferences>) linker.requestBinding("com.ds6.lib.util.UserPreferences", GcmIntentService.class);
	}

	@Override
	public void getDependencies(
			Set<Binding<?>> getBindings, 
			Set<Binding<?>> injectMembersBindings) 
	{
		injectMembersBindings.add(dao);
		injectMembersBindings.add(prefs);
	}

	@Override
	public GcmIntentService get() 
	{
		GcmIntentService result = new GcmIntentService();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(GcmIntentService object) 
	{
		object.dao = dao.get();
		object.prefs = prefs.get();
	}
}

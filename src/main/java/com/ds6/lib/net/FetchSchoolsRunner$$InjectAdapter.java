package com.ds6.lib.net;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<FetchSchoolsRunner>} implementation which satisfies
 * Dependency Injection requirements for {@link FetchSchoolsRunner}.
 */
public final class FetchSchoolsRunner$$InjectAdapter extends Binding<FetchSchoolsRunner> implements MembersInjector<FetchSchoolsRunner> {
	private Binding<FeedProvider> feedly;

	private Binding<Bus> bus;

	/**
	 * Creates a new {@code FetchSchoolsRunner$$InjectAdapter} binding which
	 * includes the {@link MembersInjector} of superclasses of
	 * {@link FetchSchoolsRunner} to support method and field injection.
	 */
	public FetchSchoolsRunner$$InjectAdapter( ) {
		// The "members/" key with a null provide key means this binding only fills fields of an
		// existing instance. It never constructs one, matching the graph.inject(this) call in
		// FetchSchoolsRunner. The false flag marks it as not a singleton.
		super( null, "members/com.ds6.lib.net.FetchSchoolsRunner", false, FetchSchoolsRunner.class );
	}

	/**
	 * Upon initialization, this method is passed an instance of
	 * {@link Linker} through which this {@code Binding<FetchSchoolsRunner>} can
	 * acquire any other key/all bindings that are necessary for the operation
	 * of this binding.
	 * 
	 * @see Binding#attach(dagger.internal.Linker)
	 */
	@SuppressWarnings( "unchecked" )
	// No ways to safely do this, due to Binding methods signature
	@Override
	public void attach( Linker linker ) {
		// The keys are fully qualified type names and must match the keys the graph's modules
		// provide. Otherwise linking cannot resolve these dependencies.
		feedly = (Binding<FeedProvider>) linker.requestBinding( "com.ds6.lib.net.FeedProvider", FetchSchoolsRunner.class );
		bus = (Binding<Bus>) linker.requestBinding( "com.squareup.otto.Bus", FetchSchoolsRunner.class );
	}

	/**
	 * Used during initialization to get all the dependencies of this instance
	 * of {@link FetchSchoolsRunner}.
	 * 
	 * @see Binding#getDependencies(java.util.Set, java.util.Set)
	 */
	@Override
	public void getDependencies( Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings ) {
		// Both go into the members set rather than getBindings because they are injected into
		// fields, not passed to a constructor.
		injectMembersBindings.add( feedly );
		injectMembersBindings.add( bus );
	}

	/**
	 * Injects any {@code @Inject} fields and methods in the provided
	 * {@code FetchSchoolsRunner} instance.
	 * 
	 * @see MembersInjector#injectMembers(Object)
	 */
	@Override
	public void injectMembers( FetchSchoolsRunner object ) {
		// Writing the package-private fields directly is why this adapter must stay in the same
		// package as FetchSchoolsRunner.
		object.feedly = feedly.get( );
		object.bus = bus.get( );
	}
}

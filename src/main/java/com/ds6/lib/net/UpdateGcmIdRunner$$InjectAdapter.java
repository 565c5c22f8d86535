/*
 * Lets Dagger fill an existing UpdateGcmIdRunner's Bus and FeedProvider fields. attach() asks the
 * linker for both bindings by type name. getDependencies() reports them as members-injection
 * dependencies. injectMembers() copies each binding's instance into the runner's package-private
 * fields.
 */
package com.ds6.lib.net;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Used by the Dagger framework to inject the required instance members
 * into the annotated base class
 *
 */
public final class UpdateGcmIdRunner$$InjectAdapter extends Binding<UpdateGcmIdRunner> implements MembersInjector<UpdateGcmIdRunner> {

    private Binding<Bus> bus;
    private Binding<FeedProvider> feedly;

    public UpdateGcmIdRunner$$InjectAdapter() {

        // No provide key is given and the binding is not a singleton, so this adapter only injects
        // runners built elsewhere and never creates one.
        super(null, "members/com.ds6.lib.net.UpdateGcmIdRunner", false, UpdateGcmIdRunner.class);
    }

    @Override
    public void attach(Linker linker) {

        bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", UpdateGcmIdRunner.class);
        feedly = (Binding<FeedProvider>) linker.requestBinding("com.ds6.lib.net.FeedProvider", UpdateGcmIdRunner.class);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {

        injectMembersBindings.add(bus);
        injectMembersBindings.add(feedly);
    }

    @Override
    public void injectMembers(UpdateGcmIdRunner object) {

        // Valid only after attach(), since both binding fields stay null until the linker has run.
        object.bus = bus.get();
        object.feedly = feedly.get();
    }
}

/*
 * Supplies HelpCenterSetup objects by fetching a Context from its provider and passing it to the
 * module, which constructs a new HelpCenterSetup on each call.
 */
package com.hp.eliteearbuds.di;

import android.content.Context;

import com.hp.eliteearbuds.help.HelpCenterSetup;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AmazonWebServiceFactory implements Provider {
    private final AppModule module;

    private final Provider<Context> contextProvider;

    public AmazonWebServiceFactory(AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static AmazonWebServiceFactory create(AppModule module, Provider<Context> contextProvider) {
        return new AmazonWebServiceFactory(module, contextProvider);
    }

    public static HelpCenterSetup provideAmazonWebService(AppModule module, Context context) {
        HelpCenterSetup amazonWebService = module.provideAmazonWebService(context);
        // A null result fails here with a NullPointerException instead of being injected.
        Preconditions.checkNotNull(amazonWebService, "Cannot return null from a non-@Nullable @Provides method");
        return amazonWebService;
    }

    @Override
    public HelpCenterSetup get() {
        // Each get() asks the context provider again and returns a fresh module result, because
        // this factory keeps nothing between calls.
        return provideAmazonWebService(module, contextProvider.get());
    }
}

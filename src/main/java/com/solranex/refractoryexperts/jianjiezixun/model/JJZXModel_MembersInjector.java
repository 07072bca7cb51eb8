/*
 * Copies JJZXModel's two @Inject fields from providers, which is possible because those fields
 * have package access and this class sits in the same package. injectMembers calls get() once on
 * each provider per model, and the two static helpers each set a single field.
 */
package com.solranex.refractoryexperts.jianjiezixun.model;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class JJZXModel_MembersInjector implements MembersInjector<JJZXModel> {
  private final Provider<Retrofit> retrfitProvider;

  private final Provider<Context> contextProvider;

  public JJZXModel_MembersInjector(
      Provider<Retrofit> retrfitProvider, Provider<Context> contextProvider) {
    this.retrfitProvider = retrfitProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<JJZXModel> create(
      Provider<Retrofit> retrfitProvider, Provider<Context> contextProvider) {
    return new JJZXModel_MembersInjector(retrfitProvider, contextProvider);
  }

  @Override
  public void injectMembers(JJZXModel instance) {
    // Fails at once with a clear message instead of a later NullPointerException on field access.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Both fields are set before JJZXModel's constructor continues and reads context.
    instance.retrfit = retrfitProvider.get();
    instance.context = contextProvider.get();
  }

  public static void injectRetrfit(JJZXModel instance, Provider<Retrofit> retrfitProvider) {
    instance.retrfit = retrfitProvider.get();
  }

  public static void injectContext(JJZXModel instance, Provider<Context> contextProvider) {
    instance.context = contextProvider.get();
  }
}

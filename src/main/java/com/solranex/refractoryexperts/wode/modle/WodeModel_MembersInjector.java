/*
 * Fills WodeModel's two package-private injected fields from providers, either both at once
 * through injectMembers or one at a time through the static helpers. It sits in the same package
 * as WodeModel because it assigns those fields directly.
 */
package com.solranex.refractoryexperts.wode.modle;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class WodeModel_MembersInjector implements MembersInjector<WodeModel> {
  private final Provider<Retrofit> retrofitProvider;
  private final Provider<Context> contextProvider;

  public WodeModel_MembersInjector(Provider<Retrofit> retrofitProvider, Provider<Context> contextProvider) {
    this.retrofitProvider = retrofitProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<WodeModel> create(Provider<Retrofit> retrofitProvider, Provider<Context> contextProvider) {
    return new WodeModel_MembersInjector(retrofitProvider, contextProvider);
  }

  @Override
  public void injectMembers(WodeModel instance) {
    // The null check comes before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection asks the providers again, so whether models share one Retrofit or Context
    // depends on how those providers are scoped.
    instance.retrofit = retrofitProvider.get();
    instance.context = contextProvider.get();
  }

  public static void injectRetrofit(WodeModel instance, Provider<Retrofit> retrofitProvider) {
    instance.retrofit = retrofitProvider.get();
  }

  public static void injectContext(WodeModel instance, Provider<Context> contextProvider) {
    instance.context = contextProvider.get();
  }
}

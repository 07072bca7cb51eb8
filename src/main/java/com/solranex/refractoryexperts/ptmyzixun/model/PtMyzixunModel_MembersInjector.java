/*
 * Fills PtMyzixunModel's injected Retrofit and Context fields from providers. It can set both at
 * once through injectMembers or one at a time through the static helpers. Each call asks its
 * provider again, so the values set depend on how those providers are scoped.
 */
package com.solranex.refractoryexperts.ptmyzixun.model;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class PtMyzixunModel_MembersInjector implements MembersInjector<PtMyzixunModel> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<Context> contextProvider;

  public PtMyzixunModel_MembersInjector(
      Provider<Retrofit> retrofitProvider, Provider<Context> contextProvider) {
    this.retrofitProvider = retrofitProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<PtMyzixunModel> create(
      Provider<Retrofit> retrofitProvider, Provider<Context> contextProvider) {
    return new PtMyzixunModel_MembersInjector(retrofitProvider, contextProvider);
  }

  @Override
  public void injectMembers(PtMyzixunModel instance) {
    // A null target fails at once with a descriptive NullPointerException, before any field is
    // written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.retrofit = retrofitProvider.get();
    instance.context = contextProvider.get();
  }

  /**
   * These static setters write one field each. They work because the model's injected fields have
   * package access and this class is in the same package.
   */
  public static void injectRetrofit(PtMyzixunModel instance, Provider<Retrofit> retrofitProvider) {
    instance.retrofit = retrofitProvider.get();
  }

  public static void injectContext(PtMyzixunModel instance, Provider<Context> contextProvider) {
    instance.context = contextProvider.get();
  }
}

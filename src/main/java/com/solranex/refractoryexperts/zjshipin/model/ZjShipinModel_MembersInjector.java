/*
 * Fills ZjShipinModel's retrofit and context fields from Dagger providers, either both at once
 * through injectMembers or one at a time through the static helpers; each call takes a new get()
 * from the provider, so whether instances are shared depends on how the providers are scoped.
 */
package com.solranex.refractoryexperts.zjshipin.model;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ZjShipinModel_MembersInjector
    implements MembersInjector<ZjShipinModel> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<Context> contextProvider;

  public ZjShipinModel_MembersInjector(
      Provider<Retrofit> retrofitProvider, Provider<Context> contextProvider) {
    this.retrofitProvider = retrofitProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<ZjShipinModel> create(
      Provider<Retrofit> retrofitProvider, Provider<Context> contextProvider) {
    return new ZjShipinModel_MembersInjector(retrofitProvider, contextProvider);
  }

  @Override
  public void injectMembers(ZjShipinModel instance) {
    // Rejects null up front rather than failing on the first field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.retrofit = retrofitProvider.get();
    instance.context = contextProvider.get();
  }

  public static void injectRetrofit(ZjShipinModel instance, Provider<Retrofit> retrofitProvider) {
    instance.retrofit = retrofitProvider.get();
  }

  public static void injectContext(ZjShipinModel instance, Provider<Context> contextProvider) {
    instance.context = contextProvider.get();
  }
}

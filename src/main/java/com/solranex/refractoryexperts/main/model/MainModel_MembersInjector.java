/*
 * Copies a Retrofit instance from its provider into MainModel's package-visible retrofit field,
 * the one MainModel uses to build MainApi.
 */
package com.solranex.refractoryexperts.main.model;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class MainModel_MembersInjector implements MembersInjector<MainModel> {
  private final Provider<Retrofit> retrofitProvider;

  public MainModel_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<MainModel> create(Provider<Retrofit> retrofitProvider) {
    return new MainModel_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(MainModel instance) {
    // Only injectMembers checks for a null model; injectRetrofit writes the field directly.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on every injection, so each new MainModel leads to one get call.
    instance.retrofit = retrofitProvider.get();
  }

  public static void injectRetrofit(MainModel instance, Provider<Retrofit> retrofitProvider) {
    instance.retrofit = retrofitProvider.get();
  }
}

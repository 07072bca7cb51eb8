/*
 * Fills a RegisitrationModel's retrofit field from a Provider. injectMembers refuses a null
 * instance and otherwise takes a fresh provider.get() on each call. The static injectRetrofit
 * makes the same assignment without the null check. It shares the model's package, which is what
 * lets it write that package-private field directly.
 */
package com.solranex.refractoryexperts.registration.modle;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RegisitrationModel_MembersInjector implements MembersInjector<RegisitrationModel>  {
  private final Provider<Retrofit> retrofitProvider;

  public RegisitrationModel_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public void injectMembers(RegisitrationModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.retrofit = retrofitProvider.get();
  }

  public static MembersInjector<RegisitrationModel> create(
      Provider<Retrofit> retrofitProvider) {
    return new RegisitrationModel_MembersInjector(retrofitProvider);
  }

  public static void injectRetrofit(RegisitrationModel instance,
      Provider<Retrofit> retrofitProvider) {
    instance.retrofit = retrofitProvider.get();
  }
}

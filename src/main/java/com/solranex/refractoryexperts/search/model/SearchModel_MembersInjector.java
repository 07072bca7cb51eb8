/*
 * Fills SearchModel's retrofit and aCache fields from Dagger providers. injectMembers sets both at
 * once, the static injectRetrofit and injectACache set one field each, and create builds an
 * injector from the two providers.
 */
package com.solranex.refractoryexperts.search.model;

import com.solranex.commonlib.utils.ACache;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SearchModel_MembersInjector implements MembersInjector<SearchModel> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<ACache> aCacheProvider;

  public SearchModel_MembersInjector(
      Provider<Retrofit> retrofitProvider, Provider<ACache> aCacheProvider) {
    this.retrofitProvider = retrofitProvider;
    this.aCacheProvider = aCacheProvider;
  }

  public static MembersInjector<SearchModel> create(
      Provider<Retrofit> retrofitProvider, Provider<ACache> aCacheProvider) {
    return new SearchModel_MembersInjector(retrofitProvider, aCacheProvider);
  }

  @Override
  public void injectMembers(SearchModel instance) {
    // A null target fails at once with a clear message instead of at the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the providers again, so whether instances are shared depends on the
    // providers' scope.
    instance.retrofit = retrofitProvider.get();
    instance.aCache = aCacheProvider.get();
  }

  public static void injectRetrofit(
      SearchModel instance, Provider<Retrofit> retrofitProvider) {
    instance.retrofit = retrofitProvider.get();
  }

  public static void injectACache(
      SearchModel instance, Provider<ACache> aCacheProvider) {
    instance.aCache = aCacheProvider.get();
  }
}

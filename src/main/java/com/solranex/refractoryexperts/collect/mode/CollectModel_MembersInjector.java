/*
 * Fills the context and retrofit fields of a CollectModel from two providers and asks each
 * provider for a value on every injectMembers call. Whether that value is a shared instance
 * depends on how the creator of this injector scoped the provider.
 */
package com.solranex.refractoryexperts.collect.mode;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class CollectModel_MembersInjector implements MembersInjector<CollectModel> {
  private final Provider<Context> contextProvider;

  private final Provider<Retrofit> retrofitProvider;

  public CollectModel_MembersInjector(Provider<Context> contextProvider,Provider<Retrofit> retrofitProvider) {

    this.contextProvider = contextProvider;

    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<CollectModel> create(Provider<Context> contextProvider,Provider<Retrofit> retrofitProvider) {
    return new CollectModel_MembersInjector(contextProvider,retrofitProvider);
  }

  @Override
  public void injectMembers(CollectModel instance) {
    // A null target fails at once with NullPointerException instead of leaving fields unset.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.context = contextProvider.get();

    instance.retrofit = retrofitProvider.get();
  }

}

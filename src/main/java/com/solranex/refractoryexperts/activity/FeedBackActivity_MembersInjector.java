/*
 * Injects a Retrofit instance from a provider into the retrofit field of a FeedBackActivity when
 * injectMembers runs on it.
 */
package com.solranex.refractoryexperts.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class FeedBackActivity_MembersInjector implements MembersInjector<FeedBackActivity> {
  private final Provider<Retrofit> retrofitProvider;

  public FeedBackActivity_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<FeedBackActivity> create(Provider<Retrofit> retrofitProvider) {
    return new FeedBackActivity_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(FeedBackActivity instance) {
    // A null target fails at once with a clear message instead of at the field write below.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider alone decides whether each activity gets a shared or a fresh Retrofit.
    instance.retrofit = retrofitProvider.get();
  }
}

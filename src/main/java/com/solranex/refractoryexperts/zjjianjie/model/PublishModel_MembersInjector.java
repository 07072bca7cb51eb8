/*
 * Fills PublishModel's two injected fields from providers. injectMembers sets retrofit, then
 * context, and throws NullPointerException for a null instance. The static inject methods set one
 * field each and have no null check. Each provider's get runs at injection time, so whether
 * instances are shared depends on that provider.
 */
package com.solranex.refractoryexperts.zjjianjie.model;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class PublishModel_MembersInjector implements MembersInjector<PublishModel> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<Context> contextProvider;

  public PublishModel_MembersInjector(
      Provider<Retrofit> retrofitProvider, Provider<Context> contextProvider) {
    this.retrofitProvider = retrofitProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Builds the injector as the constructor does; both take the providers in retrofit, context
   * order.
   */
  public static MembersInjector<PublishModel> create(
      Provider<Retrofit> retrofitProvider, Provider<Context> contextProvider) {
    return new PublishModel_MembersInjector(retrofitProvider, contextProvider);
  }

  @Override
  public void injectMembers(PublishModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.retrofit = retrofitProvider.get();
    instance.context = contextProvider.get();
  }

  public static void injectRetrofit(PublishModel instance, Provider<Retrofit> retrofitProvider) {
    instance.retrofit = retrofitProvider.get();
  }

  public static void injectContext(PublishModel instance, Provider<Context> contextProvider) {
    instance.context = contextProvider.get();
  }
}

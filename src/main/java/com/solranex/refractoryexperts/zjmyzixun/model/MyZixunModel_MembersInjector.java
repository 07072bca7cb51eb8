/*
 * Fills MyZixunModel's injected retrofit and context fields from two providers; this works because
 * those fields are package-private and this class shares the package. injectMembers sets both
 * fields, while the static helpers set one field each. Every call asks the provider again, so the
 * instance received depends on the provider's scope.
 */
package com.solranex.refractoryexperts.zjmyzixun.model;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class MyZixunModel_MembersInjector implements MembersInjector<MyZixunModel> {
  private final Provider<Retrofit> retrofitProvider;
  private final Provider<Context> contextProvider;

  public MyZixunModel_MembersInjector(Provider<Retrofit> retrofitProvider, Provider<Context> contextProvider) {
    this.retrofitProvider = retrofitProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<MyZixunModel> create(Provider<Retrofit> retrofitProvider, Provider<Context> contextProvider) {
      return new MyZixunModel_MembersInjector(retrofitProvider, contextProvider);
  }

  @Override
  public void injectMembers(MyZixunModel instance) {
    // A null target is rejected with an explicit message before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.retrofit = retrofitProvider.get();
    instance.context = contextProvider.get();
  }

  public static void injectRetrofit(MyZixunModel instance, Provider<Retrofit> retrofitProvider) {
    instance.retrofit = retrofitProvider.get();
  }

  public static void injectContext(MyZixunModel instance, Provider<Context> contextProvider) {
    instance.context = contextProvider.get();
  }
}

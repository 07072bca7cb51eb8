/*
 * Fills the two injected fields of ZixunPublishModel, the Retrofit instance and the Context, from
 * providers. It is used through injectMembers or the single-field static helpers.
 * ZixunPublishModel reaches it via the component's inject call in its constructor, so both fields
 * are set before the constructor reads context.
 */
package com.solranex.refractoryexperts.jianjiezixun.model;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ZixunPublishModel_MembersInjector
    implements MembersInjector<ZixunPublishModel> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<Context> contextProvider;

  public ZixunPublishModel_MembersInjector(
      Provider<Retrofit> retrofitProvider, Provider<Context> contextProvider) {
    this.retrofitProvider = retrofitProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<ZixunPublishModel> create(
      Provider<Retrofit> retrofitProvider, Provider<Context> contextProvider) {
    return new ZixunPublishModel_MembersInjector(retrofitProvider, contextProvider);
  }

  @Override
  public void injectMembers(ZixunPublishModel instance) {
    // Fails fast with an explicit message rather than a bare NPE on the field writes below.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the providers again, so whether instances are shared depends on the
    // providers' scoping.
    instance.retrofit = retrofitProvider.get();
    instance.context = contextProvider.get();
  }

  public static void injectRetrofit(ZixunPublishModel instance, Provider<Retrofit> retrofitProvider) {
    instance.retrofit = retrofitProvider.get();
  }

  public static void injectContext(ZixunPublishModel instance, Provider<Context> contextProvider) {
    instance.context = contextProvider.get();
  }
}

/*
 * Fills the two injected fields of BasicInformationModel. injectMembers assigns retrofit and
 * context from the two providers held here, and the static injectRetrofit and injectContext each
 * set one field from a provider passed in. The assignments compile because both fields are
 * package-private and this class is in their package.
 */
package com.solranex.refractoryexperts.basicinformation.model;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class BasicInformationModel_MembersInjector implements MembersInjector<BasicInformationModel> {
  private final Provider<Retrofit> retrofitProvider;
  private final Provider<Context> contextProvider;

  public BasicInformationModel_MembersInjector(
      Provider<Retrofit> retrofitProvider, Provider<Context> contextProvider) {
    this.retrofitProvider = retrofitProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<BasicInformationModel> create(
      Provider<Retrofit> retrofitProvider, Provider<Context> contextProvider) {
    return new BasicInformationModel_MembersInjector(retrofitProvider, contextProvider);
  }

  @Override
  public void injectMembers(BasicInformationModel instance) {
    // A null instance fails at once with a NullPointerException, before either provider is asked
    // for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the providers again, so whether instances are shared depends on how the
    // providers are scoped.
    instance.retrofit = retrofitProvider.get();
    instance.context = contextProvider.get();
  }

  public static void injectRetrofit(
      BasicInformationModel instance, Provider<Retrofit> retrofitProvider) {
    instance.retrofit = retrofitProvider.get();
  }

  public static void injectContext(
      BasicInformationModel instance, Provider<Context> contextProvider) {
    instance.context = contextProvider.get();
  }
}

/*
 * Copies a Retrofit instance from its provider into LoginInActivity's package-visible retrofit
 * field, which is why the two share a package.
 */
package com.solranex.refractoryexperts.login;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class LoginInActivity_MembersInjector
    implements MembersInjector<LoginInActivity> {
  private final Provider<Retrofit> retrofitProvider;

  public LoginInActivity_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<LoginInActivity> create(
      Provider<Retrofit> retrofitProvider) {
    return new LoginInActivity_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(LoginInActivity instance) {
    // injectMembers rejects a null activity, while the static injectRetrofit below skips that
    // check.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls the provider on each injection; whether every activity gets the same Retrofit depends
    // on how the provider is scoped.
    instance.retrofit = retrofitProvider.get();
  }

  public static void injectRetrofit(
      LoginInActivity instance, Provider<Retrofit> retrofitProvider) {
    instance.retrofit = retrofitProvider.get();
  }
}

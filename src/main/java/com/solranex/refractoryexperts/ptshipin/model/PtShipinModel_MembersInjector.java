/*
 * Fills PtShipinModel's package-visible retrfit and context fields from two providers.
 * injectMembers checks the target for null and then sets both fields. The static helpers each set
 * one field. Every call asks its provider again, so whether the same Retrofit or Context comes
 * back depends on the provider.
 */
package com.solranex.refractoryexperts.ptshipin.model;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class PtShipinModel_MembersInjector implements MembersInjector<PtShipinModel> {
  private final Provider<Retrofit> retrfitProvider;

  private final Provider<Context> contextProvider;

  public PtShipinModel_MembersInjector(
      Provider<Retrofit> retrfitProvider, Provider<Context> contextProvider) {
    this.retrfitProvider = retrfitProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<PtShipinModel> create(
      Provider<Retrofit> retrfitProvider, Provider<Context> contextProvider) {
    return new PtShipinModel_MembersInjector(retrfitProvider, contextProvider);
  }

  @Override
  public void injectMembers(PtShipinModel instance) {
    // A null target fails here with a clear message instead of on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are written directly, so in PtShipinModel they must stay non-private and this
    // class must stay in the same package.
    instance.retrfit = retrfitProvider.get();
    instance.context = contextProvider.get();
  }

  public static void injectRetrfit(
      PtShipinModel instance, Provider<Retrofit> retrfitProvider) {
    instance.retrfit = retrfitProvider.get();
  }

  public static void injectContext(
      PtShipinModel instance, Provider<Context> contextProvider) {
    instance.context = contextProvider.get();
  }
}

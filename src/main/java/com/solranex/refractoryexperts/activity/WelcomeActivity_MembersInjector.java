/*
 * Injects an ACache instance from a provider into the acha field of a WelcomeActivity when
 * injectMembers is called.
 */
package com.solranex.refractoryexperts.activity;

import com.solranex.commonlib.utils.ACache;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WelcomeActivity_MembersInjector implements MembersInjector<WelcomeActivity> {
  private final Provider<ACache> achaProvider;

  public WelcomeActivity_MembersInjector(Provider<ACache> achaProvider) {
    this.achaProvider = achaProvider;
  }

  public static MembersInjector<WelcomeActivity> create(Provider<ACache> achaProvider) {
    return new WelcomeActivity_MembersInjector(achaProvider);
  }

  @Override
  public void injectMembers(WelcomeActivity instance) {
    // A null target fails at once with an explicit message instead of at the field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether the cache object is shared across activities depends only on the provider passed to
    // create.
    instance.acha = achaProvider.get();
  }
}

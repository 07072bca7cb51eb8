/*
 * Injects an ACache from a provider into a ViewPagerAdapter's aCache field, either through
 * injectMembers or through the static injectACache helper.
 */
package com.solranex.refractoryexperts.adapter;

import com.solranex.commonlib.utils.ACache;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ViewPagerAdapter_MembersInjector implements MembersInjector<ViewPagerAdapter> {
  private final Provider<ACache> aCacheProvider;

  public ViewPagerAdapter_MembersInjector(Provider<ACache> aCacheProvider) {
    this.aCacheProvider = aCacheProvider;
  }

  public static MembersInjector<ViewPagerAdapter> create(Provider<ACache> aCacheProvider) {
    return new ViewPagerAdapter_MembersInjector(aCacheProvider);
  }

  @Override
  public void injectMembers(ViewPagerAdapter instance) {
    // A null adapter fails at once with an explicit message instead of at the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.aCache = aCacheProvider.get();
  }

  /**
   * Static form that assigns the field directly and skips the null check; a null instance still
   * throws, but only at the field access.
   */
  public static void injectACache(ViewPagerAdapter instance, Provider<ACache> aCacheProvider) {
    instance.aCache = aCacheProvider.get();
  }
}

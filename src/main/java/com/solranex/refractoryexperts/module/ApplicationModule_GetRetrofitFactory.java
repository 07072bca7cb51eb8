/*
 * A Dagger factory that supplies Retrofit by calling ApplicationModule.getRetrofit() on every
 * get(). It keeps only the module and caches nothing itself.
 */
package com.solranex.refractoryexperts.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class ApplicationModule_GetRetrofitFactory implements Factory<Retrofit> {
    private final ApplicationModule module;

    public ApplicationModule_GetRetrofitFactory(ApplicationModule module) {
        this.module = module;
    }

    @Override
    public Retrofit get() {
        return Preconditions.checkNotNull(
                module.getRetrofit(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Retrofit> create(ApplicationModule module){
        return new ApplicationModule_GetRetrofitFactory(module);
    }
}

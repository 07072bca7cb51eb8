/*
 * A Dagger factory that supplies a Context by calling ApplicationModule.getmContent() on every
 * get(). It keeps only the module and caches nothing itself.
 */
package com.solranex.refractoryexperts.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_GetmContentFactory implements Factory<Context> {
    private final ApplicationModule module;

    public ApplicationModule_GetmContentFactory(ApplicationModule module) {
        this.module = module;
    }

    @Override
    public Context get() {
        return Preconditions.checkNotNull(
                module.getmContent(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Context> create(ApplicationModule module){
        return new ApplicationModule_GetmContentFactory(module);
    }
}

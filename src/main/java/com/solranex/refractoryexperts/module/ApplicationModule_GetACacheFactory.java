/*
 * Dagger factory that builds an ACache by calling the module's getACache each time get() is
 * invoked, and it rejects a null result.
 */
package com.solranex.refractoryexperts.module;

import com.solranex.commonlib.utils.ACache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_GetACacheFactory implements Factory<ACache> {
    private final ApplicationModule module;

    public ApplicationModule_GetACacheFactory(ApplicationModule module) {
        this.module = module;
    }

    @Override
    public ACache get() {
        // A null from the module throws NullPointerException with this message instead of being
        // injected.
        return Preconditions.checkNotNull(
                module.getACache(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ACache> create(ApplicationModule module){
        return new ApplicationModule_GetACacheFactory(module);
    }
}

/*
 * Registers a no-argument ProductCartManager as a component-wide singleton, so every injection
 * site shares one instance.
 */
package com.ralvevex.app13283.component.module

import com.ralvevex.app13283.model.tool.ProductCartManager
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class ProductCartManagerModule {

    @Singleton
    @Provides
    internal fun provideProductCartManager() = ProductCartManager()
}

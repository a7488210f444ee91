/*
 * Supplies a Context to Dagger by asking AppModule for it each time get() is called. The module
 * method needs no arguments, so this factory holds only the module. A null result is turned into a
 * NullPointerException.
 */
package com.ralvevex.app13283.component.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesApplicationContext$app_releaseFactory
    implements Factory<Context> {
  private final AppModule module;

  public AppModule_ProvidesApplicationContext$app_releaseFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return Preconditions.checkNotNull(
        module.providesApplicationContext$app_release(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvidesApplicationContext$app_releaseFactory create(AppModule module) {
    return new AppModule_ProvidesApplicationContext$app_releaseFactory(module);
  }

  /** Proxies {@link AppModule#providesApplicationContext$app_release()}. */
  public static Context proxyProvidesApplicationContext$app_release(AppModule instance) {
    // Bypasses the factory instance but applies the same null check as get().
    return Preconditions.checkNotNull(
        instance.providesApplicationContext$app_release(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

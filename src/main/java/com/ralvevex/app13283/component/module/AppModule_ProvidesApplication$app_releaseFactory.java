/*
 * Supplies the Application to Dagger by asking AppModule for it on each get() call. No providers
 * are involved because the module method takes no arguments. A null result throws a
 * NullPointerException instead of being returned.
 */
package com.ralvevex.app13283.component.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesApplication$app_releaseFactory implements Factory<Application> {
  private final AppModule module;

  public AppModule_ProvidesApplication$app_releaseFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return Preconditions.checkNotNull(
        module.providesApplication$app_release(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvidesApplication$app_releaseFactory create(AppModule module) {
    return new AppModule_ProvidesApplication$app_releaseFactory(module);
  }

  /** Proxies {@link AppModule#providesApplication$app_release()}. */
  public static Application proxyProvidesApplication$app_release(AppModule instance) {
    // Lets callers reach the module method directly with the same null check.
    return Preconditions.checkNotNull(
        instance.providesApplication$app_release(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

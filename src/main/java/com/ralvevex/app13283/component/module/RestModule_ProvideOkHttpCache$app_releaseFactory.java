/*
 * Supplies an OkHttp Cache through RestModule, handing it the Application that the injected
 * provider returns each time a cache is requested.
 */
package com.ralvevex.app13283.component.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;

public final class RestModule_ProvideOkHttpCache$app_releaseFactory implements Factory<Cache> {
  private final RestModule module;

  private final Provider<Application> applicationProvider;

  public RestModule_ProvideOkHttpCache$app_releaseFactory(RestModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Fetches the Application first, then calls the module, and throws a NullPointerException
   * carrying the message below if the module gives back null; nothing is kept between calls.
   */
  @Override 
  public Cache get() {  
    return Preconditions.checkNotNull(
        module.provideOkHttpCache$app_release(applicationProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RestModule_ProvideOkHttpCache$app_releaseFactory create(RestModule module,
      Provider<Application> applicationProvider) {  
    return new RestModule_ProvideOkHttpCache$app_releaseFactory(module, applicationProvider);
  }

  /**
   * Takes the RestModule and Application as plain arguments instead of providers and applies the
   * same null check.
   */
  public static Cache proxyProvideOkHttpCache$app_release(RestModule instance,
      Application application) {  
    return Preconditions.checkNotNull(
        instance.provideOkHttpCache$app_release(application), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

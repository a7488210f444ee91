/*
 * Hands out an AppConfigApi built by ServerApiModule from whatever Retrofit the injected provider
 * returns at the moment of the request.
 */
package com.ralvevex.app13283.component.module;

import com.ralvevex.app13283.component.network.api.AppConfigApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesAppConfigApi$app_releaseFactory implements Factory<AppConfigApi> {
  private final ServerApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesAppConfigApi$app_releaseFactory(ServerApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Nothing is cached here, so two calls run the module method twice; if that method returns null,
   * checkNotNull throws a NullPointerException with the message below.
   */
  @Override 
  public AppConfigApi get() {  
    return Preconditions.checkNotNull(
        module.providesAppConfigApi$app_release(retrofitProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Convenience constructor wrapper; it neither checks nor resolves its arguments.
   */
  public static ServerApiModule_ProvidesAppConfigApi$app_releaseFactory create(ServerApiModule module,
      Provider<Retrofit> retrofitProvider) {  
    return new ServerApiModule_ProvidesAppConfigApi$app_releaseFactory(module, retrofitProvider);
  }

  /**
   * Same null-checked call for code that already has a ServerApiModule and a Retrofit in hand.
   */
  public static AppConfigApi proxyProvidesAppConfigApi$app_release(ServerApiModule instance,
      Retrofit retrofit) {  
    return Preconditions.checkNotNull(
        instance.providesAppConfigApi$app_release(retrofit), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

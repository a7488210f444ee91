/*
 * Yields an AddonApi by passing a Retrofit from the injected provider to ServerApiModule's addon
 * method, as a dagger Factory.
 */
package com.ralvevex.app13283.component.module;

import com.ralvevex.app13283.component.network.api.AddonApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesAddonApi$app_releaseFactory implements Factory<AddonApi> {
  private final ServerApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesAddonApi$app_releaseFactory(ServerApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Each call asks the provider for Retrofit again and calls the module again; a null API object
   * ends in a NullPointerException carrying the message below.
   */
  @Override 
  public AddonApi get() {  
    return Preconditions.checkNotNull(
        module.providesAddonApi$app_release(retrofitProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Stores the module and provider only; Retrofit is not requested until get is called.
   */
  public static ServerApiModule_ProvidesAddonApi$app_releaseFactory create(ServerApiModule module,
      Provider<Retrofit> retrofitProvider) {  
    return new ServerApiModule_ProvidesAddonApi$app_releaseFactory(module, retrofitProvider);
  }

  /**
   * Static variant taking the Retrofit directly, with the same non-null requirement.
   */
  public static AddonApi proxyProvidesAddonApi$app_release(ServerApiModule instance,
      Retrofit retrofit) {  
    return Preconditions.checkNotNull(
        instance.providesAddonApi$app_release(retrofit), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

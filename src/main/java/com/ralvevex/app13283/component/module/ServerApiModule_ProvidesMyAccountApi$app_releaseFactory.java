/*
 * Provides a MyAccountApi by handing ServerApiModule a Retrofit fetched from the provider, under
 * the dagger Factory contract.
 */
package com.ralvevex.app13283.component.module;

import com.ralvevex.app13283.component.network.api.MyAccountApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesMyAccountApi$app_releaseFactory implements Factory<MyAccountApi> {
  private final ServerApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesMyAccountApi$app_releaseFactory(ServerApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Retrofit is resolved before the module is called, so an exception from the provider stops the
   * call early; a null MyAccountApi becomes a NullPointerException carrying the message below.
   */
  @Override 
  public MyAccountApi get() {  
    return Preconditions.checkNotNull(
        module.providesMyAccountApi$app_release(retrofitProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Builds the factory only; dependency lookups wait until get.
   */
  public static ServerApiModule_ProvidesMyAccountApi$app_releaseFactory create(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {  
    return new ServerApiModule_ProvidesMyAccountApi$app_releaseFactory(module, retrofitProvider);
  }

  /**
   * Static form taking the module and Retrofit as values, with the same non-null rule on the
   * returned MyAccountApi.
   */
  public static MyAccountApi proxyProvidesMyAccountApi$app_release(ServerApiModule instance,
      Retrofit retrofit) {  
    return Preconditions.checkNotNull(
        instance.providesMyAccountApi$app_release(retrofit), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

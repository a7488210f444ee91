/*
 * Produces an EventApi through ServerApiModule, feeding it the Retrofit returned by the injected
 * provider, under the dagger Factory contract.
 */
package com.ralvevex.app13283.component.module;

import com.ralvevex.app13283.component.network.api.EventApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesEventApi$app_releaseFactory implements Factory<EventApi> {
  private final ServerApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesEventApi$app_releaseFactory(ServerApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * The factory keeps only the module and the provider, so each call repeats the Retrofit lookup
   * and the module call; a null result raises a NullPointerException.
   */
  @Override 
  public EventApi get() {  
    return Preconditions.checkNotNull(
        module.providesEventApi$app_release(retrofitProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Wraps the arguments in a new factory; no lookups happen at this point.
   */
  public static ServerApiModule_ProvidesEventApi$app_releaseFactory create(ServerApiModule module,
      Provider<Retrofit> retrofitProvider) {  
    return new ServerApiModule_ProvidesEventApi$app_releaseFactory(module, retrofitProvider);
  }

  /**
   * Static entry that takes the Retrofit as a value and keeps the same rule that the result must
   * not be null.
   */
  public static EventApi proxyProvidesEventApi$app_release(ServerApiModule instance,
      Retrofit retrofit) {  
    return Preconditions.checkNotNull(
        instance.providesEventApi$app_release(retrofit), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

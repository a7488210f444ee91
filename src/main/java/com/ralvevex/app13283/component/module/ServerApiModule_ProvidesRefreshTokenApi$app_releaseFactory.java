/*
 * Produces a RefreshTokenApi by passing the Retrofit that the injected provider returns to
 * ServerApiModule's refresh-token method, implemented as a dagger Factory.
 */
package com.ralvevex.app13283.component.module;

import com.ralvevex.app13283.component.network.api.RefreshTokenApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesRefreshTokenApi$app_releaseFactory implements Factory<RefreshTokenApi> {
  private final ServerApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesRefreshTokenApi$app_releaseFactory(ServerApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * The factory holds only the module and provider, so every call repeats the Retrofit lookup and
   * the module call; a null result throws a NullPointerException with the message below instead of
   * being returned.
   */
  @Override 
  public RefreshTokenApi get() {  
    return Preconditions.checkNotNull(
        module.providesRefreshTokenApi$app_release(retrofitProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Creates a new factory around the given arguments without resolving Retrofit or calling the
   * module.
   */
  public static ServerApiModule_ProvidesRefreshTokenApi$app_releaseFactory create(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {  
    return new ServerApiModule_ProvidesRefreshTokenApi$app_releaseFactory(module, retrofitProvider);
  }

  /**
   * For callers that already have a Retrofit: calls the module directly and keeps the same guard
   * against a null RefreshTokenApi.
   */
  public static RefreshTokenApi proxyProvidesRefreshTokenApi$app_release(ServerApiModule instance,
      Retrofit retrofit) {  
    return Preconditions.checkNotNull(
        instance.providesRefreshTokenApi$app_release(retrofit), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

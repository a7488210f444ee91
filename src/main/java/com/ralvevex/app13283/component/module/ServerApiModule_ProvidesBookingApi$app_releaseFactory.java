/*
 * Obtains a BookingApi from ServerApiModule, supplying it a Retrofit taken from the provider, and
 * exposes it through dagger's Factory interface.
 */
package com.ralvevex.app13283.component.module;

import com.ralvevex.app13283.component.network.api.BookingApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesBookingApi$app_releaseFactory implements Factory<BookingApi> {
  private final ServerApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesBookingApi$app_releaseFactory(ServerApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Retrofit is fetched first, so a failure in that provider surfaces before the module is called;
   * a null BookingApi result is turned into a NullPointerException.
   */
  @Override 
  public BookingApi get() {  
    return Preconditions.checkNotNull(
        module.providesBookingApi$app_release(retrofitProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns a fresh factory around the given module and provider without calling either.
   */
  public static ServerApiModule_ProvidesBookingApi$app_releaseFactory create(ServerApiModule module,
      Provider<Retrofit> retrofitProvider) {  
    return new ServerApiModule_ProvidesBookingApi$app_releaseFactory(module, retrofitProvider);
  }

  /**
   * Bypasses the provider and passes the given Retrofit straight to the module, still rejecting a
   * null result.
   */
  public static BookingApi proxyProvidesBookingApi$app_release(ServerApiModule instance,
      Retrofit retrofit) {  
    return Preconditions.checkNotNull(
        instance.providesBookingApi$app_release(retrofit), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

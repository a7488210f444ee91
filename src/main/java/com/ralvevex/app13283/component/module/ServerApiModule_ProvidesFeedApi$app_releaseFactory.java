/*
 * Supplies a FeedApi by giving ServerApiModule a Retrofit drawn from the provider, implemented as
 * a dagger Factory.
 */
package com.ralvevex.app13283.component.module;

import com.ralvevex.app13283.component.network.api.FeedApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesFeedApi$app_releaseFactory implements Factory<FeedApi> {
  private final ServerApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesFeedApi$app_releaseFactory(ServerApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Requests Retrofit, calls the module, then checks the returned FeedApi; null leads to a
   * NullPointerException carrying the message below, and nothing is stored for later calls.
   */
  @Override 
  public FeedApi get() {  
    return Preconditions.checkNotNull(
        module.providesFeedApi$app_release(retrofitProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Only builds the factory, leaving both dependencies untouched until get.
   */
  public static ServerApiModule_ProvidesFeedApi$app_releaseFactory create(ServerApiModule module,
      Provider<Retrofit> retrofitProvider) {  
    return new ServerApiModule_ProvidesFeedApi$app_releaseFactory(module, retrofitProvider);
  }

  /**
   * Same result as get for a caller that already owns the module and a Retrofit, including the
   * non-null check.
   */
  public static FeedApi proxyProvidesFeedApi$app_release(ServerApiModule instance,
      Retrofit retrofit) {  
    return Preconditions.checkNotNull(
        instance.providesFeedApi$app_release(retrofit), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

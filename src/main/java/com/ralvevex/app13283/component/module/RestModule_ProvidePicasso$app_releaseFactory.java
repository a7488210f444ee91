/*
 * Creates a Picasso instance through RestModule from a Context and an OkHttpClient, both taken
 * from providers, under the dagger Factory contract.
 */
package com.ralvevex.app13283.component.module;

import android.content.Context;

import com.squareup.picasso.Picasso;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class RestModule_ProvidePicasso$app_releaseFactory implements Factory<Picasso> {
  private final RestModule module;

  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public RestModule_ProvidePicasso$app_releaseFactory(RestModule module,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  /**
   * The Context is resolved before the OkHttpClient, following left-to-right argument order; the
   * module's Picasso must be non-null, otherwise a NullPointerException with the message below is
   * thrown.
   */
  @Override 
  public Picasso get() {  
    return Preconditions.checkNotNull(
        module.providePicasso$app_release(contextProvider.get(), okHttpClientProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Builds the factory without touching either provider, so neither the Context nor the client is
   * requested here.
   */
  public static RestModule_ProvidePicasso$app_releaseFactory create(RestModule module,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider) {  
    return new RestModule_ProvidePicasso$app_releaseFactory(module, contextProvider, okHttpClientProvider);
  }

  /**
   * Takes the Context and client as values and returns the module's Picasso after the same null
   * check.
   */
  public static Picasso proxyProvidePicasso$app_release(RestModule instance, Context context,
      OkHttpClient okHttpClient) {  
    return Preconditions.checkNotNull(
        instance.providePicasso$app_release(context, okHttpClient), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

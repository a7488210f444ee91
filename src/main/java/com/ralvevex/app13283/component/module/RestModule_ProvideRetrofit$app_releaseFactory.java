/*
 * A Retrofit factory that delegates to RestModule. get() draws a Gson and an OkHttpClient from its
 * providers on each call, passes them to the module's provider method, and rejects a null result.
 * create only wraps the three inputs. The static proxy method runs the same module call on values
 * the caller already holds.
 */
package com.ralvevex.app13283.component.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Supplies Retrofit from a Gson and an OkHttpClient. The API factories in ServerApiModule take a
 * Retrofit provider.
 */
public final class RestModule_ProvideRetrofit$app_releaseFactory implements Factory<Retrofit> {
  private final RestModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public RestModule_ProvideRetrofit$app_releaseFactory(RestModule module,
      Provider<Gson> gsonProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  /**
   * Whether the values drawn here are new instances depends on how their providers are scoped.
   */
  @Override 
  public Retrofit get() {  
    // A null result from the module throws a NullPointerException with this message, not a null
    // Retrofit.
    return Preconditions.checkNotNull(
        module.provideRetrofit$app_release(gsonProvider.get(), okHttpClientProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RestModule_ProvideRetrofit$app_releaseFactory create(RestModule module,
      Provider<Gson> gsonProvider,
      Provider<OkHttpClient> okHttpClientProvider) {  
    return new RestModule_ProvideRetrofit$app_releaseFactory(module, gsonProvider, okHttpClientProvider);
  }

  /**
   * The same module call and the same null check, without providers.
   */
  public static Retrofit proxyProvideRetrofit$app_release(RestModule instance, Gson gson,
      OkHttpClient okHttpClient) {  
    return Preconditions.checkNotNull(
        instance.provideRetrofit$app_release(gson, okHttpClient), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

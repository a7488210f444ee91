/*
 * Yields a GalleryApi from ServerApiModule, which receives the Retrofit returned by the injected
 * provider, behind the dagger Factory interface.
 */
package com.ralvevex.app13283.component.module;

import com.ralvevex.app13283.component.network.api.GalleryApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesGalleryApi$app_releaseFactory implements Factory<GalleryApi> {
  private final ServerApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesGalleryApi$app_releaseFactory(ServerApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * No result is stored, so each call asks for Retrofit and runs the module method again; a null
   * GalleryApi causes a NullPointerException with the message below.
   */
  @Override 
  public GalleryApi get() {  
    return Preconditions.checkNotNull(
        module.providesGalleryApi$app_release(retrofitProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Wraps the module and provider in a factory without calling them.
   */
  public static ServerApiModule_ProvidesGalleryApi$app_releaseFactory create(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {  
    return new ServerApiModule_ProvidesGalleryApi$app_releaseFactory(module, retrofitProvider);
  }

  /**
   * Passes an explicit Retrofit to the module and returns its GalleryApi once the null check
   * passes.
   */
  public static GalleryApi proxyProvidesGalleryApi$app_release(ServerApiModule instance,
      Retrofit retrofit) {  
    return Preconditions.checkNotNull(
        instance.providesGalleryApi$app_release(retrofit), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

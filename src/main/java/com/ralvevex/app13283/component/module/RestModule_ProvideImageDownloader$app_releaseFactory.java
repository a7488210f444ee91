/*
 * Builds an ImageDownloader on request as a dagger Factory, fetching a Picasso from its provider
 * and passing it to RestModule's downloader method.
 */
package com.ralvevex.app13283.component.module;

import com.ralvevex.app13283.component.network.ImageDownloader;
import com.squareup.picasso.Picasso;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RestModule_ProvideImageDownloader$app_releaseFactory implements Factory<ImageDownloader> {
  private final RestModule module;

  private final Provider<Picasso> picassoProvider;

  public RestModule_ProvideImageDownloader$app_releaseFactory(RestModule module,
      Provider<Picasso> picassoProvider) {
    this.module = module;
    this.picassoProvider = picassoProvider;
  }

  /**
   * Resolves Picasso at each call and throws a NullPointerException with the message below if the
   * module returns null; the factory stores no result, so any reuse of one downloader has to come
   * from the module or from scoping around this factory.
   */
  @Override 
  public ImageDownloader get() {  
    return Preconditions.checkNotNull(
        module.provideImageDownloader$app_release(picassoProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RestModule_ProvideImageDownloader$app_releaseFactory create(RestModule module,
      Provider<Picasso> picassoProvider) {  
    return new RestModule_ProvideImageDownloader$app_releaseFactory(module, picassoProvider);
  }

  /**
   * Static path for callers that already hold the module and a Picasso; it applies the same
   * non-null rule as get.
   */
  public static ImageDownloader proxyProvideImageDownloader$app_release(RestModule instance,
      Picasso picasso) {  
    return Preconditions.checkNotNull(
        instance.provideImageDownloader$app_release(picasso), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

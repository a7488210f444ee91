/*
 * Supplies gallery repositories from the module, which receives three dependencies: a gallery API,
 * a token error handler and Android SharedPreferences. Each comes from its own provider, stored at
 * construction and resolved during get(), once per call. create() packages the module and the
 * three providers, while the static proxy takes already resolved values. The module's result must
 * not be null, or a NullPointerException is thrown.
 */
package com.ralvevex.app13283.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app13283.component.network.TokenErrorHandler;
import com.ralvevex.app13283.component.network.api.GalleryApi;
import com.ralvevex.app13283.component.network.repository.GalleryRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesGalleryRepository$app_releaseFactory
    implements Factory<GalleryRepository> {
  private final RepositoryModule module;

  private final Provider<GalleryApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  /**
   * Beyond the API and the token handler, this factory also feeds the repository a
   * SharedPreferences instance.
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public RepositoryModule_ProvidesGalleryRepository$app_releaseFactory(
      RepositoryModule module,
      Provider<GalleryApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public GalleryRepository get() {
    // Arguments resolve left to right: API, token handler, then SharedPreferences, followed by the
    // module call. If the module returns null, this check throws instead of returning.
    return Preconditions.checkNotNull(
        module.providesGalleryRepository$app_release(
            apiProvider.get(),
            tokenErrorHandlerProvider.get(),
            sharedPreferencesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * The parameter order here must match the constructor, which takes the module followed by the
   * three providers.
   */
  public static RepositoryModule_ProvidesGalleryRepository$app_releaseFactory create(
      RepositoryModule module,
      Provider<GalleryApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new RepositoryModule_ProvidesGalleryRepository$app_releaseFactory(
        module, apiProvider, tokenErrorHandlerProvider, sharedPreferencesProvider);
  }

  /**
   * Accepts the three values directly, so no provider runs; the same null rule applies.
   */
  public static GalleryRepository proxyProvidesGalleryRepository$app_release(
      RepositoryModule instance,
      GalleryApi api,
      TokenErrorHandler tokenErrorHandler,
      SharedPreferences sharedPreferences) {
    return Preconditions.checkNotNull(
        instance.providesGalleryRepository$app_release(api, tokenErrorHandler, sharedPreferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Produces an app config repository from the module, feeding it an API and a token error handler
 * drawn from two providers. create() only stores the module and providers. Each get() pulls fresh
 * values from both providers and calls the module once. The static proxy does the same with
 * arguments the caller has already resolved. A null from the module fails with a
 * NullPointerException instead of being returned.
 */
package com.ralvevex.app13283.component.module;

import com.ralvevex.app13283.component.network.TokenErrorHandler;
import com.ralvevex.app13283.component.network.api.AppConfigApi;
import com.ralvevex.app13283.component.network.repository.AppConfigRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesAppConfigRepository$app_releaseFactory implements Factory<AppConfigRepository> {
  private final RepositoryModule module;

  /**
   * Read on every get(), so whatever scoping this provider applies decides whether the API object
   * is shared.
   */
  private final Provider<AppConfigApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesAppConfigRepository$app_releaseFactory(RepositoryModule module,
      Provider<AppConfigApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  @Override
  public AppConfigRepository get() {  
    // The API is fetched before the token error handler because of left-to-right argument order. A
    // null repository throws with the message shown.
    return Preconditions.checkNotNull(
        module.providesAppConfigRepository$app_release(apiProvider.get(), tokenErrorHandlerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoryModule_ProvidesAppConfigRepository$app_releaseFactory create(RepositoryModule module, Provider<AppConfigApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {    
    return new RepositoryModule_ProvidesAppConfigRepository$app_releaseFactory(module, apiProvider, tokenErrorHandlerProvider);
  }

  /**
   * Same contract as get(), minus provider lookups.
   */
  public static AppConfigRepository proxyProvidesAppConfigRepository$app_release(RepositoryModule instance, AppConfigApi api, TokenErrorHandler tokenErrorHandler) {
    return Preconditions.checkNotNull(
      instance.providesAppConfigRepository$app_release(api, tokenErrorHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}

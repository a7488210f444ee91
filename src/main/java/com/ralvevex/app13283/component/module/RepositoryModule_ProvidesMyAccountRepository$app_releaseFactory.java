/*
 * Produces account repositories by calling the module with an account API and a token error
 * handler, each taken from a provider. get() resolves both providers on every call and rejects a
 * null result. create() is a static form of the constructor. The static proxy lets a caller pass
 * concrete arguments and a module instance, with the same null check.
 */
package com.ralvevex.app13283.component.module;

import com.ralvevex.app13283.component.network.TokenErrorHandler;
import com.ralvevex.app13283.component.network.api.MyAccountApi;
import com.ralvevex.app13283.component.network.repository.MyAccountRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesMyAccountRepository$app_releaseFactory
    implements Factory<MyAccountRepository> {
  private final RepositoryModule module;

  /**
   * Resolved per get() call, never held as a concrete object here.
   */
  private final Provider<MyAccountApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesMyAccountRepository$app_releaseFactory(
      RepositoryModule module,
      Provider<MyAccountApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  @Override
  public MyAccountRepository get() {
    // The API is obtained before the token error handler, and only a non-null repository gets past
    // the check.
    return Preconditions.checkNotNull(
        module.providesMyAccountRepository$app_release(
            apiProvider.get(), tokenErrorHandlerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Merely stores the module and providers; nothing is built until get().
   */
  public static RepositoryModule_ProvidesMyAccountRepository$app_releaseFactory create(
      RepositoryModule module,
      Provider<MyAccountApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    return new RepositoryModule_ProvidesMyAccountRepository$app_releaseFactory(
        module, apiProvider, tokenErrorHandlerProvider);
  }

  /**
   * Mirrors get() for callers that already resolved the dependencies.
   */
  public static MyAccountRepository proxyProvidesMyAccountRepository$app_release(
      RepositoryModule instance, MyAccountApi api, TokenErrorHandler tokenErrorHandler) {
    return Preconditions.checkNotNull(
        instance.providesMyAccountRepository$app_release(api, tokenErrorHandler),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

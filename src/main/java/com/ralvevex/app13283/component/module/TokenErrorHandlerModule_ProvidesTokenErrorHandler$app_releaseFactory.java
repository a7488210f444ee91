/*
 * Builds a TokenErrorHandler for Dagger from a RefreshTokenApi and an AccountManager. Each
 * dependency comes from its own provider and is passed to
 * TokenErrorHandlerModule.providesTokenErrorHandler$app_release. create is the entry point for
 * wiring the factory, and the static proxy serves callers that already hold both dependencies.
 */
package com.ralvevex.app13283.component.module;

import com.ralvevex.app13283.component.AccountManager;
import com.ralvevex.app13283.component.network.TokenErrorHandler;
import com.ralvevex.app13283.component.network.api.RefreshTokenApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TokenErrorHandlerModule_ProvidesTokenErrorHandler$app_releaseFactory
    implements Factory<TokenErrorHandler> {
  private final TokenErrorHandlerModule module;

  private final Provider<RefreshTokenApi> apiProvider;

  private final Provider<AccountManager> accountManagerProvider;

  public TokenErrorHandlerModule_ProvidesTokenErrorHandler$app_releaseFactory(
      TokenErrorHandlerModule module,
      Provider<RefreshTokenApi> apiProvider,
      Provider<AccountManager> accountManagerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.accountManagerProvider = accountManagerProvider;
  }

  @Override
  public TokenErrorHandler get() {
    // Java evaluates arguments left to right, so the API provider is resolved before the
    // AccountManager provider, in the module method's parameter order. Both are resolved again on
    // every call, so any reuse of instances depends on those providers, not on this factory.
    return Preconditions.checkNotNull(
        module.providesTokenErrorHandler$app_release(
            apiProvider.get(), accountManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static TokenErrorHandlerModule_ProvidesTokenErrorHandler$app_releaseFactory create(
      TokenErrorHandlerModule module,
      Provider<RefreshTokenApi> apiProvider,
      Provider<AccountManager> accountManagerProvider) {
    return new TokenErrorHandlerModule_ProvidesTokenErrorHandler$app_releaseFactory(
        module, apiProvider, accountManagerProvider);
  }

  /**
   * Applies the same null check as get(), but the caller supplies the module and both arguments,
   * so no providers are touched.
   */
  public static TokenErrorHandler proxyProvidesTokenErrorHandler$app_release(
      TokenErrorHandlerModule instance, RefreshTokenApi api, AccountManager accountManager) {
    return Preconditions.checkNotNull(
        instance.providesTokenErrorHandler$app_release(api, accountManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

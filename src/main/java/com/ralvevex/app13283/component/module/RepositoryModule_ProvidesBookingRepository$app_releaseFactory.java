/*
 * Hands out booking repositories built by the module from a booking API and a token error handler.
 * Both dependencies arrive as providers stored at construction and are resolved only when get()
 * runs, once per call. create() is a plain wrapper around the constructor. The static proxy
 * accepts concrete arguments for callers that already hold them. Both paths reject a null result
 * from the module with a NullPointerException.
 */
package com.ralvevex.app13283.component.module;

import com.ralvevex.app13283.component.network.TokenErrorHandler;
import com.ralvevex.app13283.component.network.api.BookingApi;
import com.ralvevex.app13283.component.network.repository.BookingRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesBookingRepository$app_releaseFactory
    implements Factory<BookingRepository> {
  private final RepositoryModule module;

  /**
   * Supplies the API argument; it is consulted anew on each get().
   */
  private final Provider<BookingApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesBookingRepository$app_releaseFactory(
      RepositoryModule module,
      Provider<BookingApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  @Override
  public BookingRepository get() {
    // Order inside one call: API provider first, then the token error handler provider, then the
    // module method, then the null check.
    return Preconditions.checkNotNull(
        module.providesBookingRepository$app_release(
            apiProvider.get(), tokenErrorHandlerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Stores its inputs without resolving them, so no provider is touched until get() is called.
   */
  public static RepositoryModule_ProvidesBookingRepository$app_releaseFactory create(
      RepositoryModule module,
      Provider<BookingApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    return new RepositoryModule_ProvidesBookingRepository$app_releaseFactory(
        module, apiProvider, tokenErrorHandlerProvider);
  }

  /**
   * Lets a caller skip provider resolution while keeping the same rule that the module must not
   * return null.
   */
  public static BookingRepository proxyProvidesBookingRepository$app_release(
      RepositoryModule instance, BookingApi api, TokenErrorHandler tokenErrorHandler) {
    return Preconditions.checkNotNull(
        instance.providesBookingRepository$app_release(api, tokenErrorHandler),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

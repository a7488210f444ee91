/*
 * Produces an OkHttpClient from three dependencies, an AccountManager, an AppIdStorage and a
 * Cache, each pulled from its own provider and passed together to RestModule's client method. All
 * three providers are resolved before the module method runs, and the factory holds no state
 * beyond the module and the providers.
 */
package com.ralvevex.app13283.component.module;

import com.ralvevex.app13283.AppIdStorage;
import com.ralvevex.app13283.component.AccountManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class RestModule_ProvideOkHttpClient$app_releaseFactory implements Factory<OkHttpClient> {
  private final RestModule module;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppIdStorage> appIdStorageProvider;

  private final Provider<Cache> cacheProvider;

  public RestModule_ProvideOkHttpClient$app_releaseFactory(RestModule module,
      Provider<AccountManager> accountManagerProvider,
      Provider<AppIdStorage> appIdStorageProvider,
      Provider<Cache> cacheProvider) {
    this.module = module;
    this.accountManagerProvider = accountManagerProvider;
    this.appIdStorageProvider = appIdStorageProvider;
    this.cacheProvider = cacheProvider;
  }

  /**
   * Java evaluates the arguments left to right, so the account manager is requested first, then
   * the app id storage, then the cache; an exception from any provider stops the call before the
   * module is reached, and a null client ends in a NullPointerException.
   */
  @Override 
  public OkHttpClient get() {  
    return Preconditions.checkNotNull(
        module.provideOkHttpClient$app_release(accountManagerProvider.get(), appIdStorageProvider.get(), cacheProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Only wraps the four arguments in a new factory; no provider is asked for anything until get
   * runs.
   */
  public static RestModule_ProvideOkHttpClient$app_releaseFactory create(RestModule module,
      Provider<AccountManager> accountManagerProvider,
      Provider<AppIdStorage> appIdStorageProvider,
      Provider<Cache> cacheProvider) {  
    return new RestModule_ProvideOkHttpClient$app_releaseFactory(module, accountManagerProvider, appIdStorageProvider, cacheProvider);
  }

  /**
   * Direct form for callers that already hold all three dependencies, with the same non-null
   * requirement on the returned client.
   */
  public static OkHttpClient proxyProvideOkHttpClient$app_release(RestModule instance,
      AccountManager accountManager, AppIdStorage appIdStorage, Cache cache) {  
    return Preconditions.checkNotNull(
        instance.provideOkHttpClient$app_release(accountManager, appIdStorage, cache), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

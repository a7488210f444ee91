/*
 * Supplies an AppConfigStorage to Dagger by taking a SharedPreferences, a Gson and a
 * CurrenciesManager from their providers and passing them to AppConfigStorageModule. Each get()
 * call fetches from all three providers and calls the module again, keeping nothing between calls.
 * The static proxy method does the same with values the caller already holds. Both paths reject a
 * null result with a NullPointerException.
 */
package com.ralvevex.app13283.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app13283.component.AppConfigStorage;
import com.ralvevex.app13283.model.tool.CurrenciesManager;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppConfigStorageModule_ProvideAppConfigStorage$app_releaseFactory
    implements Factory<AppConfigStorage> {
  private final AppConfigStorageModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Gson> gsonProvider;

  /**
   * Passed last to the module method, after SharedPreferences and Gson.
   */
  private final Provider<CurrenciesManager> currenciesManagerProvider;

  public AppConfigStorageModule_ProvideAppConfigStorage$app_releaseFactory(
      AppConfigStorageModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Gson> gsonProvider,
      Provider<CurrenciesManager> currenciesManagerProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.gsonProvider = gsonProvider;
    this.currenciesManagerProvider = currenciesManagerProvider;
  }

  @Override
  public AppConfigStorage get() {
    // The three provider calls run left to right. Because their types differ, passing them in the
    // wrong order fails to compile rather than mixing values.
    return Preconditions.checkNotNull(
        module.provideAppConfigStorage$app_release(
            sharedPreferencesProvider.get(), gsonProvider.get(), currenciesManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppConfigStorageModule_ProvideAppConfigStorage$app_releaseFactory create(
      AppConfigStorageModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Gson> gsonProvider,
      Provider<CurrenciesManager> currenciesManagerProvider) {
    return new AppConfigStorageModule_ProvideAppConfigStorage$app_releaseFactory(
        module, sharedPreferencesProvider, gsonProvider, currenciesManagerProvider);
  }

  /** Proxies {@link AppConfigStorageModule#provideAppConfigStorage$app_release(SharedPreferences, Gson, CurrenciesManager)}. */
  public static AppConfigStorage proxyProvideAppConfigStorage$app_release(
      AppConfigStorageModule instance,
      SharedPreferences sharedPreferences,
      Gson gson,
      CurrenciesManager currenciesManager) {
    // Used where the three inputs are already in hand, so no Provider wrapping is needed; the null
    // check matches get().
    return Preconditions.checkNotNull(
        instance.provideAppConfigStorage$app_release(sharedPreferences, gson, currenciesManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

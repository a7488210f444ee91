/*
 * Supplies a CurrenciesManager to Dagger by reading a SharedPreferences from its provider and
 * passing it to CurrenciesModule. Each get() call repeats both steps and keeps nothing. A null
 * from the module throws a NullPointerException with the shown message.
 */
package com.ralvevex.app13283.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app13283.model.tool.CurrenciesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CurrenciesModule_ProvideCurrenciesManager$app_releaseFactory
    implements Factory<CurrenciesManager> {
  private final CurrenciesModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public CurrenciesModule_ProvideCurrenciesManager$app_releaseFactory(
      CurrenciesModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public CurrenciesManager get() {
    // A failure inside the SharedPreferences provider surfaces here before the module method is
    // ever called.
    return Preconditions.checkNotNull(
        module.provideCurrenciesManager$app_release(sharedPreferencesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Only wraps the constructor; the factory holds references and does no work until get() runs.
   */
  public static CurrenciesModule_ProvideCurrenciesManager$app_releaseFactory create(
      CurrenciesModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new CurrenciesModule_ProvideCurrenciesManager$app_releaseFactory(
        module, sharedPreferencesProvider);
  }

  /** Proxies {@link CurrenciesModule#provideCurrenciesManager$app_release(SharedPreferences)}. */
  public static CurrenciesManager proxyProvideCurrenciesManager$app_release(
      CurrenciesModule instance, SharedPreferences sharedPreferences) {
    // For callers that already have a SharedPreferences; the same null rule as get() applies.
    return Preconditions.checkNotNull(
        instance.provideCurrenciesManager$app_release(sharedPreferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies a MarketingPopupConfig to Dagger by reading a SharedPreferences from its provider and
 * passing it to MarketingPopupConfigModule's provideSharePopupConfig$app_release. Both get() and
 * the static proxy call the module anew each time. Each turns a null result into a
 * NullPointerException with the shown message.
 */
package com.ralvevex.app13283.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app13283.component.stat.MarketingPopupConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MarketingPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory
    implements Factory<MarketingPopupConfig> {
  private final MarketingPopupConfigModule module;

  /**
   * Read once per get() call; the factory never stores the SharedPreferences it returns.
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public MarketingPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory(
      MarketingPopupConfigModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public MarketingPopupConfig get() {
    return Preconditions.checkNotNull(
        module.provideSharePopupConfig$app_release(sharedPreferencesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Only stores the two references; the module is not called until get() runs.
   */
  public static MarketingPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory create(
      MarketingPopupConfigModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new MarketingPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory(
        module, sharedPreferencesProvider);
  }

  /** Proxies {@link MarketingPopupConfigModule#provideSharePopupConfig$app_release(SharedPreferences)}. */
  public static MarketingPopupConfig proxyProvideSharePopupConfig$app_release(
      MarketingPopupConfigModule instance, SharedPreferences sharedPreferences) {
    // Mirrors get() for callers that already hold the SharedPreferences.
    return Preconditions.checkNotNull(
        instance.provideSharePopupConfig$app_release(sharedPreferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

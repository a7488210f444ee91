/*
 * Supplies a LoginPopupConfig to Dagger by taking a SharedPreferences from its provider and
 * passing it to LoginPopupConfigModule's provideSharePopupConfig$app_release method. Each get()
 * call fetches again and calls the module again, holding no instance itself. A null return throws
 * a NullPointerException on both the get() and static proxy paths.
 */
package com.ralvevex.app13283.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app13283.component.stat.LoginPopupConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoginPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory
    implements Factory<LoginPopupConfig> {
  private final LoginPopupConfigModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public LoginPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory(
      LoginPopupConfigModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public LoginPopupConfig get() {
    // This module method name must stay in step with LoginPopupConfigModule.
    // MarketingPopupConfigModule uses the same name for a different type.
    return Preconditions.checkNotNull(
        module.provideSharePopupConfig$app_release(sharedPreferencesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LoginPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory create(
      LoginPopupConfigModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new LoginPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory(
        module, sharedPreferencesProvider);
  }

  /** Proxies {@link LoginPopupConfigModule#provideSharePopupConfig$app_release(SharedPreferences)}. */
  public static LoginPopupConfig proxyProvideSharePopupConfig$app_release(
      LoginPopupConfigModule instance, SharedPreferences sharedPreferences) {
    // For callers that already hold a SharedPreferences; it skips the provider but keeps the null
    // check.
    return Preconditions.checkNotNull(
        instance.provideSharePopupConfig$app_release(sharedPreferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies an AccountManager to Dagger by taking a SharedPreferences, an UnreadMessagesConfig and
 * a Gson from their providers and passing them to AccountManagerModule. Each get() call asks every
 * provider and the module afresh, so this factory caches nothing itself. The static proxy method
 * takes ready values instead of providers. Both paths turn a null result into a
 * NullPointerException carrying the shown message.
 */
package com.ralvevex.app13283.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app13283.component.AccountManager;
import com.ralvevex.app13283.component.stat.UnreadMessagesConfig;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountManagerModule_ProvideAccountManager$app_releaseFactory implements Factory<AccountManager> {
  /**
   * Holds the module whose method builds the AccountManager; this class only forwards to it.
   */
  private final AccountManagerModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<UnreadMessagesConfig> unreadMessagesConfigProvider;

  private final Provider<Gson> gsonProvider;

  public AccountManagerModule_ProvideAccountManager$app_releaseFactory(
      AccountManagerModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<UnreadMessagesConfig> unreadMessagesConfigProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.unreadMessagesConfigProvider = unreadMessagesConfigProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public AccountManager get() {
    // Providers are called left to right in parameter order, so if the SharedPreferences provider
    // fails, the other two are never called.
    return Preconditions.checkNotNull(
        module.provideAccountManager$app_release(
            sharedPreferencesProvider.get(),
            unreadMessagesConfigProvider.get(),
            gsonProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Does nothing beyond the constructor and gives callers a static way to build the factory.
   */
  public static AccountManagerModule_ProvideAccountManager$app_releaseFactory create(
      AccountManagerModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<UnreadMessagesConfig> unreadMessagesConfigProvider,
      Provider<Gson> gsonProvider) {
    return new AccountManagerModule_ProvideAccountManager$app_releaseFactory(
        module, sharedPreferencesProvider, unreadMessagesConfigProvider, gsonProvider);
  }

  /** Proxies {@link AccountManagerModule#provideAccountManager$app_release(SharedPreferences, UnreadMessagesConfig, Gson)}. */
  public static AccountManager proxyProvideAccountManager$app_release(
      AccountManagerModule instance,
      SharedPreferences sharedPreferences,
      UnreadMessagesConfig unreadMessagesConfig,
      Gson gson) {
    return Preconditions.checkNotNull(
        instance.provideAccountManager$app_release(sharedPreferences, unreadMessagesConfig, gson),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

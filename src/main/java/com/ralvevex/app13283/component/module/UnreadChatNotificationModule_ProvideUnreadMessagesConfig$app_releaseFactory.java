/*
 * Provides an UnreadMessagesConfig to Dagger, built by UnreadChatNotificationModule from
 * SharedPreferences that arrive through an injected provider. get() resolves the preferences and
 * delegates to the module. create and the static proxy are the other two ways in: one wires
 * providers and the other takes ready values.
 */
package com.ralvevex.app13283.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app13283.component.stat.UnreadMessagesConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UnreadChatNotificationModule_ProvideUnreadMessagesConfig$app_releaseFactory
    implements Factory<UnreadMessagesConfig> {
  private final UnreadChatNotificationModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public UnreadChatNotificationModule_ProvideUnreadMessagesConfig$app_releaseFactory(
      UnreadChatNotificationModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public UnreadMessagesConfig get() {
    // The preferences are fetched fresh on each call. A null config from the module fails here
    // with NullPointerException instead of reaching the injection site.
    return Preconditions.checkNotNull(
        module.provideUnreadMessagesConfig$app_release(sharedPreferencesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static UnreadChatNotificationModule_ProvideUnreadMessagesConfig$app_releaseFactory create(
      UnreadChatNotificationModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new UnreadChatNotificationModule_ProvideUnreadMessagesConfig$app_releaseFactory(
        module, sharedPreferencesProvider);
  }

  /**
   * Lets a caller bypass the providers by passing the module and the preferences directly.
   */
  public static UnreadMessagesConfig proxyProvideUnreadMessagesConfig$app_release(
      UnreadChatNotificationModule instance, SharedPreferences sharedPreferences) {
    return Preconditions.checkNotNull(
        instance.provideUnreadMessagesConfig$app_release(sharedPreferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

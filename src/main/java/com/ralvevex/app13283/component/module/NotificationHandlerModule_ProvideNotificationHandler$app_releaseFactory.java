/*
 * Supplies a NotificationHandler to Dagger by collecting six inputs from their providers and
 * passing them to NotificationHandlerModule: a Context, an AccountManager, a MenuConfigStorage, an
 * AppConfigStorage, a Gson and an UnreadMessagesConfig. Each get() call asks all six providers and
 * the module again, caching nothing in this class. The static proxy method accepts the same six
 * values directly. Both paths throw a NullPointerException with the shown message if the module
 * returns null.
 */
package com.ralvevex.app13283.component.module;

import android.content.Context;

import com.ralvevex.app13283.component.AccountManager;
import com.ralvevex.app13283.component.AppConfigStorage;
import com.ralvevex.app13283.component.MenuConfigStorage;
import com.ralvevex.app13283.component.notification.NotificationHandler;
import com.ralvevex.app13283.component.stat.UnreadMessagesConfig;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NotificationHandlerModule_ProvideNotificationHandler$app_releaseFactory
    implements Factory<NotificationHandler> {
  /**
   * The only object that does real work; this class just gathers arguments for its method.
   */
  private final NotificationHandlerModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<MenuConfigStorage> menuConfigStorageProvider;

  private final Provider<AppConfigStorage> appConfigStorageProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<UnreadMessagesConfig> unreadMessagesConfigProvider;

  /**
   * Parameters keep the same order as the module method's arguments. A new dependency needs a
   * matching field, constructor parameter, create parameter and proxy parameter in that position.
   */
  public NotificationHandlerModule_ProvideNotificationHandler$app_releaseFactory(
      NotificationHandlerModule module,
      Provider<Context> contextProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<MenuConfigStorage> menuConfigStorageProvider,
      Provider<AppConfigStorage> appConfigStorageProvider,
      Provider<Gson> gsonProvider,
      Provider<UnreadMessagesConfig> unreadMessagesConfigProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.menuConfigStorageProvider = menuConfigStorageProvider;
    this.appConfigStorageProvider = appConfigStorageProvider;
    this.gsonProvider = gsonProvider;
    this.unreadMessagesConfigProvider = unreadMessagesConfigProvider;
  }

  @Override
  public NotificationHandler get() {
    // The six providers are called left to right, Context first and UnreadMessagesConfig last. If
    // one throws, the ones after it are never called and the module is not reached.
    return Preconditions.checkNotNull(
        module.provideNotificationHandler$app_release(
            contextProvider.get(),
            accountManagerProvider.get(),
            menuConfigStorageProvider.get(),
            appConfigStorageProvider.get(),
            gsonProvider.get(),
            unreadMessagesConfigProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Stores references only; no provider is asked and the module is not called until get() runs.
   */
  public static NotificationHandlerModule_ProvideNotificationHandler$app_releaseFactory create(
      NotificationHandlerModule module,
      Provider<Context> contextProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<MenuConfigStorage> menuConfigStorageProvider,
      Provider<AppConfigStorage> appConfigStorageProvider,
      Provider<Gson> gsonProvider,
      Provider<UnreadMessagesConfig> unreadMessagesConfigProvider) {
    return new NotificationHandlerModule_ProvideNotificationHandler$app_releaseFactory(
        module,
        contextProvider,
        accountManagerProvider,
        menuConfigStorageProvider,
        appConfigStorageProvider,
        gsonProvider,
        unreadMessagesConfigProvider);
  }

  /** Proxies {@link NotificationHandlerModule#provideNotificationHandler$app_release(Context, AccountManager, MenuConfigStorage, AppConfigStorage, Gson, UnreadMessagesConfig)}. */
  public static NotificationHandler proxyProvideNotificationHandler$app_release(
      NotificationHandlerModule instance,
      Context context,
      AccountManager accountManager,
      MenuConfigStorage menuConfigStorage,
      AppConfigStorage appConfigStorage,
      Gson gson,
      UnreadMessagesConfig unreadMessagesConfig) {
    // For callers that already hold all six inputs; the null check is the same as in get().
    return Preconditions.checkNotNull(
        instance.provideNotificationHandler$app_release(
            context,
            accountManager,
            menuConfigStorage,
            appConfigStorage,
            gson,
            unreadMessagesConfig),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

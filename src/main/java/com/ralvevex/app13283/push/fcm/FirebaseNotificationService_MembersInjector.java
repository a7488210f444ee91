package com.ralvevex.app13283.push.fcm;

import android.content.SharedPreferences;

import com.ralvevex.app13283.component.network.repository.AppConfigRepository;
import com.ralvevex.app13283.component.notification.NotificationHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets FirebaseNotificationService's injected fields by direct assignment, so those fields must
 * stay non-private.
 */
public final class FirebaseNotificationService_MembersInjector implements
    MembersInjector<FirebaseNotificationService> {
  private final Provider<AppConfigRepository> appConfigRepositoryProvider;

  private final Provider<NotificationHandler> notificationHandlerProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public FirebaseNotificationService_MembersInjector(
      Provider<AppConfigRepository> appConfigRepositoryProvider,
      Provider<NotificationHandler> notificationHandlerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.appConfigRepositoryProvider = appConfigRepositoryProvider;
    this.notificationHandlerProvider = notificationHandlerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<FirebaseNotificationService> create(
      Provider<AppConfigRepository> appConfigRepositoryProvider,
      Provider<NotificationHandler> notificationHandlerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new FirebaseNotificationService_MembersInjector(appConfigRepositoryProvider,
        notificationHandlerProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(FirebaseNotificationService instance) {
    injectAppConfigRepository(instance, appConfigRepositoryProvider.get());
    injectNotificationHandler(instance, notificationHandlerProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectAppConfigRepository(FirebaseNotificationService instance,
      AppConfigRepository appConfigRepository) {
    instance.appConfigRepository = appConfigRepository;
  }

  public static void injectNotificationHandler(FirebaseNotificationService instance,
      NotificationHandler notificationHandler) {
    instance.notificationHandler = notificationHandler;
  }

  public static void injectSharedPreferences(FirebaseNotificationService instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}

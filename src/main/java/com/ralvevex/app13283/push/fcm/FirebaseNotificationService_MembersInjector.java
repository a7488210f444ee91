/*
 * Fills in the dependencies of a FirebaseNotificationService instance, one static method per
 * field: the app config repository, the notification handler and the shared preferences. Each
 * method writes its argument as given, null included.
 */
package com.ralvevex.app13283.push.fcm;

import android.content.SharedPreferences;

import com.ralvevex.app13283.component.network.repository.AppConfigRepository;
import com.ralvevex.app13283.component.notification.NotificationHandler;

/**
 * Sets FirebaseNotificationService's injected fields by direct assignment, so those fields must
 * stay non-private.
 */
public final class FirebaseNotificationService_MembersInjector {

  /**
   * The three setters are independent and can run in any order; calling one again overwrites its
   * field.
   */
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

package com.ralvevex.app13283.service;

import com.ralvevex.app13283.component.AccountManager;
import com.ralvevex.app13283.component.notification.NotificationHandler;

/**
 * Sets ChatService's injected fields by direct assignment, so those fields must stay non-private
 * and in this package.
 */
public final class ChatService_MembersInjector {

  public static void injectMAccountManager(ChatService instance, AccountManager mAccountManager) {
    instance.mAccountManager = mAccountManager;
  }

  public static void injectMNotificationHandler(ChatService instance,
      NotificationHandler mNotificationHandler) {
    instance.mNotificationHandler = mNotificationHandler;
  }
}

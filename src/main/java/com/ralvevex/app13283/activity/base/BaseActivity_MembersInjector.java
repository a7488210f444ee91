/*
 * Fills twenty-four fields of a BaseActivity from Dagger Providers, with one provider for each
 * field. The constructor and the static create factory only store the providers; nothing is
 * fetched until injectMembers runs. That method calls get on each provider in a fixed order and
 * passes each result to a static inject method that writes one field. Each write is a plain field
 * assignment, so the target fields must be visible from this package, and a null value is stored
 * as null.
 */
package com.ralvevex.app13283.activity.base;

import android.content.SharedPreferences;

import com.ralvevex.app13283.AppIdStorage;
import com.ralvevex.app13283.component.AccountManager;
import com.ralvevex.app13283.component.AppConfigStorage;
import com.ralvevex.app13283.component.MenuConfigStorage;
import com.ralvevex.app13283.component.module.LikesConterSharePrefStorage;
import com.ralvevex.app13283.component.network.ImageDownloader;
import com.ralvevex.app13283.component.network.repository.AddonRepository;
import com.ralvevex.app13283.component.network.repository.AppConfigRepository;
import com.ralvevex.app13283.component.network.repository.BookingRepository;
import com.ralvevex.app13283.component.network.repository.ChatRepository;
import com.ralvevex.app13283.component.network.repository.EventRepository;
import com.ralvevex.app13283.component.network.repository.FeedRepository;
import com.ralvevex.app13283.component.network.repository.FeedbackRepository;
import com.ralvevex.app13283.component.network.repository.FileRepository;
import com.ralvevex.app13283.component.network.repository.GalleryRepository;
import com.ralvevex.app13283.component.network.repository.MyAccountRepository;
import com.ralvevex.app13283.component.network.repository.ShopRepository;
import com.ralvevex.app13283.component.notification.NotificationHandler;
import com.ralvevex.app13283.component.stat.LoginPopupConfig;
import com.ralvevex.app13283.component.stat.MarketingPopupConfig;
import com.ralvevex.app13283.component.stat.UnreadMessagesConfig;
import com.ralvevex.app13283.model.tool.CurrenciesManager;
import com.ralvevex.app13283.model.tool.ProductCartManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds one final Provider for each injected field. The order of these providers is the same in
 * the constructor parameters, in create, and in the calls inside injectMembers.
 */
public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  /**
   * Providers are kept instead of the values they produce, so one injector can serve many
   * activities, and each injection draws from the provider at that moment.
   */
  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<CurrenciesManager> currenciesManagerProvider;

  private final Provider<MarketingPopupConfig> marketingPopupConfigProvider;

  private final Provider<NotificationHandler> notificationHandlerProvider;

  /**
   * The eleven repository providers from here through addonRepositoryProvider feed the matching
   * repository fields of BaseActivity.
   */
  private final Provider<FeedRepository> feedRepositoryProvider;

  private final Provider<GalleryRepository> galleryRepositoryProvider;

  private final Provider<ShopRepository> shopRepositoryProvider;

  private final Provider<FileRepository> fileRepositoryProvider;

  private final Provider<BookingRepository> bookingRepositoryProvider;

  private final Provider<AppConfigRepository> appConfigRepositoryProvider;

  private final Provider<MyAccountRepository> myAccountRepositoryProvider;

  private final Provider<EventRepository> eventRepositoryProvider;

  private final Provider<FeedbackRepository> feedbackRepositoryProvider;

  private final Provider<ChatRepository> chatRepositoryProvider;

  private final Provider<AddonRepository> addonRepositoryProvider;

  private final Provider<LoginPopupConfig> loginPopupConfigProvider;

  private final Provider<UnreadMessagesConfig> unreadMessagesConfigProvider;

  private final Provider<ImageDownloader> imageDownloaderProvider;

  private final Provider<ProductCartManager> productCartManagerProvider;

  private final Provider<AppConfigStorage> appConfigStorageProvider;

  private final Provider<MenuConfigStorage> menuConfigStorageProvider;

  private final Provider<AppIdStorage> appIdStorageProvider;

  /**
   * Feeds the likeStorage field, whose type is LikesConterSharePrefStorage; the provider is named
   * after the field, not the type.
   */
  private final Provider<LikesConterSharePrefStorage> likeStorageProvider;

  /**
   * Supplies an Android SharedPreferences instance; which preferences file it refers to is settled
   * wherever this provider is bound.
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * Stores the providers without calling them, so building the injector creates no dependency.
   * Each parameter has a distinct type argument, so passing two providers in the wrong order fails
   * to compile rather than wiring the wrong field.
   */
  public BaseActivity_MembersInjector(
      Provider<AccountManager> accountManagerProvider,
      Provider<CurrenciesManager> currenciesManagerProvider,
      Provider<MarketingPopupConfig> marketingPopupConfigProvider,
      Provider<NotificationHandler> notificationHandlerProvider,
      Provider<FeedRepository> feedRepositoryProvider,
      Provider<GalleryRepository> galleryRepositoryProvider,
      Provider<ShopRepository> shopRepositoryProvider,
      Provider<FileRepository> fileRepositoryProvider,
      Provider<BookingRepository> bookingRepositoryProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider,
      Provider<MyAccountRepository> myAccountRepositoryProvider,
      Provider<EventRepository> eventRepositoryProvider,
      Provider<FeedbackRepository> feedbackRepositoryProvider,
      Provider<ChatRepository> chatRepositoryProvider,
      Provider<AddonRepository> addonRepositoryProvider,
      Provider<LoginPopupConfig> loginPopupConfigProvider,
      Provider<UnreadMessagesConfig> unreadMessagesConfigProvider,
      Provider<ImageDownloader> imageDownloaderProvider,
      Provider<ProductCartManager> productCartManagerProvider,
      Provider<AppConfigStorage> appConfigStorageProvider,
      Provider<MenuConfigStorage> menuConfigStorageProvider,
      Provider<AppIdStorage> appIdStorageProvider,
      Provider<LikesConterSharePrefStorage> likeStorageProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    // No null check is made on the providers here; a null provider only fails with a
    // NullPointerException later, when injectMembers calls get on it.
    this.accountManagerProvider = accountManagerProvider;
    this.currenciesManagerProvider = currenciesManagerProvider;
    this.marketingPopupConfigProvider = marketingPopupConfigProvider;
    this.notificationHandlerProvider = notificationHandlerProvider;
    this.feedRepositoryProvider = feedRepositoryProvider;
    this.galleryRepositoryProvider = galleryRepositoryProvider;
    this.shopRepositoryProvider = shopRepositoryProvider;
    this.fileRepositoryProvider = fileRepositoryProvider;
    this.bookingRepositoryProvider = bookingRepositoryProvider;
    this.appConfigRepositoryProvider = appConfigRepositoryProvider;
    this.myAccountRepositoryProvider = myAccountRepositoryProvider;
    this.eventRepositoryProvider = eventRepositoryProvider;
    this.feedbackRepositoryProvider = feedbackRepositoryProvider;
    this.chatRepositoryProvider = chatRepositoryProvider;
    this.addonRepositoryProvider = addonRepositoryProvider;
    this.loginPopupConfigProvider = loginPopupConfigProvider;
    this.unreadMessagesConfigProvider = unreadMessagesConfigProvider;
    this.imageDownloaderProvider = imageDownloaderProvider;
    this.productCartManagerProvider = productCartManagerProvider;
    this.appConfigStorageProvider = appConfigStorageProvider;
    this.menuConfigStorageProvider = menuConfigStorageProvider;
    this.appIdStorageProvider = appIdStorageProvider;
    this.likeStorageProvider = likeStorageProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Forwards every provider, in the same order, to the constructor. Each call builds a new
   * injector and nothing is cached between calls.
   */
  public static MembersInjector<BaseActivity> create(
      Provider<AccountManager> accountManagerProvider,
      Provider<CurrenciesManager> currenciesManagerProvider,
      Provider<MarketingPopupConfig> marketingPopupConfigProvider,
      Provider<NotificationHandler> notificationHandlerProvider,
      Provider<FeedRepository> feedRepositoryProvider,
      Provider<GalleryRepository> galleryRepositoryProvider,
      Provider<ShopRepository> shopRepositoryProvider,
      Provider<FileRepository> fileRepositoryProvider,
      Provider<BookingRepository> bookingRepositoryProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider,
      Provider<MyAccountRepository> myAccountRepositoryProvider,
      Provider<EventRepository> eventRepositoryProvider,
      Provider<FeedbackRepository> feedbackRepositoryProvider,
      Provider<ChatRepository> chatRepositoryProvider,
      Provider<AddonRepository> addonRepositoryProvider,
      Provider<LoginPopupConfig> loginPopupConfigProvider,
      Provider<UnreadMessagesConfig> unreadMessagesConfigProvider,
      Provider<ImageDownloader> imageDownloaderProvider,
      Provider<ProductCartManager> productCartManagerProvider,
      Provider<AppConfigStorage> appConfigStorageProvider,
      Provider<MenuConfigStorage> menuConfigStorageProvider,
      Provider<AppIdStorage> appIdStorageProvider,
      Provider<LikesConterSharePrefStorage> likeStorageProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new BaseActivity_MembersInjector(accountManagerProvider, currenciesManagerProvider, marketingPopupConfigProvider, notificationHandlerProvider, feedRepositoryProvider, galleryRepositoryProvider, shopRepositoryProvider, fileRepositoryProvider, bookingRepositoryProvider, appConfigRepositoryProvider, myAccountRepositoryProvider, eventRepositoryProvider, feedbackRepositoryProvider, chatRepositoryProvider, addonRepositoryProvider, loginPopupConfigProvider, unreadMessagesConfigProvider, imageDownloaderProvider, productCartManagerProvider, appConfigStorageProvider, menuConfigStorageProvider, appIdStorageProvider, likeStorageProvider, sharedPreferencesProvider);
  }

  /**
   * Every provider is asked for a value anew on each call. Whether two injections, into the same
   * or different activities, receive the same instance depends on how each provider is bound.
   */
  @Override
  public void injectMembers(BaseActivity instance) {
    // Fields are fetched and assigned one at a time, from accountManager down to
    // sharedPreferences. If a provider's get throws, the fields before it are already set and the
    // fields after it stay untouched.
    injectAccountManager(instance, accountManagerProvider.get());
    injectCurrenciesManager(instance, currenciesManagerProvider.get());
    injectMarketingPopupConfig(instance, marketingPopupConfigProvider.get());
    injectNotificationHandler(instance, notificationHandlerProvider.get());
    injectFeedRepository(instance, feedRepositoryProvider.get());
    injectGalleryRepository(instance, galleryRepositoryProvider.get());
    injectShopRepository(instance, shopRepositoryProvider.get());
    injectFileRepository(instance, fileRepositoryProvider.get());
    injectBookingRepository(instance, bookingRepositoryProvider.get());
    injectAppConfigRepository(instance, appConfigRepositoryProvider.get());
    injectMyAccountRepository(instance, myAccountRepositoryProvider.get());
    injectEventRepository(instance, eventRepositoryProvider.get());
    injectFeedbackRepository(instance, feedbackRepositoryProvider.get());
    injectChatRepository(instance, chatRepositoryProvider.get());
    injectAddonRepository(instance, addonRepositoryProvider.get());
    injectLoginPopupConfig(instance, loginPopupConfigProvider.get());
    injectUnreadMessagesConfig(instance, unreadMessagesConfigProvider.get());
    injectImageDownloader(instance, imageDownloaderProvider.get());
    injectProductCartManager(instance, productCartManagerProvider.get());
    injectAppConfigStorage(instance, appConfigStorageProvider.get());
    injectMenuConfigStorage(instance, menuConfigStorageProvider.get());
    injectAppIdStorage(instance, appIdStorageProvider.get());
    injectLikeStorage(instance, likeStorageProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Each static inject method writes exactly one field and returns. It neither reads the old value
   * nor checks the new one, so a repeated call replaces whatever an earlier injection stored.
   */
  public static void injectAccountManager(BaseActivity instance, AccountManager accountManager) {
    instance.accountManager = accountManager;
  }

  /**
   * Can be called on its own, for example to replace only the currencies manager while the other
   * twenty-three fields keep their values.
   */
  public static void injectCurrenciesManager(BaseActivity instance,
      CurrenciesManager currenciesManager) {
    instance.currenciesManager = currenciesManager;
  }

  public static void injectMarketingPopupConfig(BaseActivity instance,
      MarketingPopupConfig marketingPopupConfig) {
    instance.marketingPopupConfig = marketingPopupConfig;
  }

  public static void injectNotificationHandler(BaseActivity instance,
      NotificationHandler notificationHandler) {
    instance.notificationHandler = notificationHandler;
  }

  public static void injectFeedRepository(BaseActivity instance, FeedRepository feedRepository) {
    instance.feedRepository = feedRepository;
  }

  public static void injectGalleryRepository(BaseActivity instance,
      GalleryRepository galleryRepository) {
    instance.galleryRepository = galleryRepository;
  }

  public static void injectShopRepository(BaseActivity instance, ShopRepository shopRepository) {
    instance.shopRepository = shopRepository;
  }

  public static void injectFileRepository(BaseActivity instance, FileRepository fileRepository) {
    instance.fileRepository = fileRepository;
  }

  public static void injectBookingRepository(BaseActivity instance,
      BookingRepository bookingRepository) {
    instance.bookingRepository = bookingRepository;
  }

  /**
   * BaseActivity and UserLocationService both receive an AppConfigRepository, each from the
   * provider passed to its own injector. Whether they share one instance depends on how those
   * providers are bound.
   */
  public static void injectAppConfigRepository(BaseActivity instance,
      AppConfigRepository appConfigRepository) {
    instance.appConfigRepository = appConfigRepository;
  }

  public static void injectMyAccountRepository(BaseActivity instance,
      MyAccountRepository myAccountRepository) {
    instance.myAccountRepository = myAccountRepository;
  }

  public static void injectEventRepository(BaseActivity instance,
      EventRepository eventRepository) {
    instance.eventRepository = eventRepository;
  }

  public static void injectFeedbackRepository(BaseActivity instance,
      FeedbackRepository feedbackRepository) {
    instance.feedbackRepository = feedbackRepository;
  }

  public static void injectChatRepository(BaseActivity instance, ChatRepository chatRepository) {
    instance.chatRepository = chatRepository;
  }

  public static void injectAddonRepository(BaseActivity instance,
      AddonRepository addonRepository) {
    instance.addonRepository = addonRepository;
  }

  public static void injectLoginPopupConfig(BaseActivity instance,
      LoginPopupConfig loginPopupConfig) {
    instance.loginPopupConfig = loginPopupConfig;
  }

  public static void injectUnreadMessagesConfig(BaseActivity instance,
      UnreadMessagesConfig unreadMessagesConfig) {
    instance.unreadMessagesConfig = unreadMessagesConfig;
  }

  public static void injectImageDownloader(BaseActivity instance,
      ImageDownloader imageDownloader) {
    instance.imageDownloader = imageDownloader;
  }

  public static void injectProductCartManager(BaseActivity instance,
      ProductCartManager productCartManager) {
    instance.productCartManager = productCartManager;
  }

  /**
   * Takes an AppConfigStorage, a different type from the AppConfigRepository set earlier, so the
   * two fields cannot be filled with each other's value without a compile error.
   */
  public static void injectAppConfigStorage(BaseActivity instance,
      AppConfigStorage appConfigStorage) {
    instance.appConfigStorage = appConfigStorage;
  }

  public static void injectMenuConfigStorage(BaseActivity instance,
      MenuConfigStorage menuConfigStorage) {
    instance.menuConfigStorage = menuConfigStorage;
  }

  public static void injectAppIdStorage(BaseActivity instance, AppIdStorage appIdStorage) {
    instance.appIdStorage = appIdStorage;
  }

  /**
   * The method and field are named likeStorage, while the type is LikesConterSharePrefStorage.
   */
  public static void injectLikeStorage(BaseActivity instance,
      LikesConterSharePrefStorage likeStorage) {
    instance.likeStorage = likeStorage;
  }

  /**
   * This field comes last in the order used by injectMembers, so it is the final field set in a
   * complete injection. Code that needs every field set should run only after injectMembers
   * returns.
   */
  public static void injectSharedPreferences(BaseActivity instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}

/*
 * Builds and holds the app's object graph. Builder collects module instances: only AppModule must
 * be supplied and the rest get no-argument defaults. build() passes them to the constructor, whose
 * initialize() wraps each dependency in a memoizing provider. The providers are chained: shared
 * preferences, Gson and the account manager feed the OkHttp client, the client feeds Retrofit, and
 * Retrofit feeds each API and its repository. The public accessors and the inject overloads for
 * BaseActivity, FirebaseNotificationService, UserLocationService and ChatService draw from these
 * same providers, so within one injector every consumer of a type gets the same object.
 */
package com.ralvevex.app13283.component;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.ralvevex.app13283.AppIdStorage;
import com.ralvevex.app13283.UserLocationService;
import com.ralvevex.app13283.activity.base.BaseActivity;
import com.ralvevex.app13283.component.module.AccountManagerModule;
import com.ralvevex.app13283.component.module.AccountManagerModule_ProvideAccountManager$app_releaseFactory;
import com.ralvevex.app13283.component.module.AppConfigStorageModule;
import com.ralvevex.app13283.component.module.AppConfigStorageModule_ProvideAppConfigStorage$app_releaseFactory;
import com.ralvevex.app13283.component.module.AppIdStorageModule;
import com.ralvevex.app13283.component.module.AppIdStorageModule_ProvideAppIdStorage$app_releaseFactory;
import com.ralvevex.app13283.component.module.AppModule;
import com.ralvevex.app13283.component.module.AppModule_ProvidesApplication$app_releaseFactory;
import com.ralvevex.app13283.component.module.AppModule_ProvidesApplicationContext$app_releaseFactory;
import com.ralvevex.app13283.component.module.CurrenciesModule;
import com.ralvevex.app13283.component.module.CurrenciesModule_ProvideCurrenciesManager$app_releaseFactory;
import com.ralvevex.app13283.component.module.GalleryLastPageStorageModule;
import com.ralvevex.app13283.component.module.LikesConterSharePrefStorage;
import com.ralvevex.app13283.component.module.LikesConterSharePrefStorage_Factory;
import com.ralvevex.app13283.component.module.LoginPopupConfigModule;
import com.ralvevex.app13283.component.module.LoginPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory;
import com.ralvevex.app13283.component.module.MarketingPopupConfigModule;
import com.ralvevex.app13283.component.module.MarketingPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory;
import com.ralvevex.app13283.component.module.MenuConfigStorageModule;
import com.ralvevex.app13283.component.module.MenuConfigStorageModule_ProvideMenuConfigStorage$app_releaseFactory;
import com.ralvevex.app13283.component.module.NotificationHandlerModule;
import com.ralvevex.app13283.component.module.NotificationHandlerModule_ProvideNotificationHandler$app_releaseFactory;
import com.ralvevex.app13283.component.module.ProductCartManagerModule;
import com.ralvevex.app13283.component.module.ProductCartManagerModule_ProvideProductCartManager$app_releaseFactory;
import com.ralvevex.app13283.component.module.RepositoryModule;
import com.ralvevex.app13283.component.module.RepositoryModule_ProvidesAddonRepository$app_releaseFactory;
import com.ralvevex.app13283.component.module.RepositoryModule_ProvidesAppConfigRepository$app_releaseFactory;
import com.ralvevex.app13283.component.module.RepositoryModule_ProvidesBookingRepository$app_releaseFactory;
import com.ralvevex.app13283.component.module.RepositoryModule_ProvidesChatRepository$app_releaseFactory;
import com.ralvevex.app13283.component.module.RepositoryModule_ProvidesEventRepository$app_releaseFactory;
import com.ralvevex.app13283.component.module.RepositoryModule_ProvidesFeedRepository$app_releaseFactory;
import com.ralvevex.app13283.component.module.RepositoryModule_ProvidesFeedbackRepository$app_releaseFactory;
import com.ralvevex.app13283.component.module.RepositoryModule_ProvidesFileRepository$app_releaseFactory;
import com.ralvevex.app13283.component.module.RepositoryModule_ProvidesGalleryRepository$app_releaseFactory;
import com.ralvevex.app13283.component.module.RepositoryModule_ProvidesMyAccountRepository$app_releaseFactory;
import com.ralvevex.app13283.component.module.RepositoryModule_ProvidesShopRepository$app_releaseFactory;
import com.ralvevex.app13283.component.module.RestModule;
import com.ralvevex.app13283.component.module.RestModule_ProvideGson$app_releaseFactory;
import com.ralvevex.app13283.component.module.RestModule_ProvideImageDownloader$app_releaseFactory;
import com.ralvevex.app13283.component.module.RestModule_ProvideOkHttpCache$app_releaseFactory;
import com.ralvevex.app13283.component.module.RestModule_ProvideOkHttpClient$app_releaseFactory;
import com.ralvevex.app13283.component.module.RestModule_ProvidePicasso$app_releaseFactory;
import com.ralvevex.app13283.component.module.RestModule_ProvideRetrofit$app_releaseFactory;
import com.ralvevex.app13283.component.module.ServerApiModule;
import com.ralvevex.app13283.component.module.ServerApiModule_ProvidesAddonApi$app_releaseFactory;
import com.ralvevex.app13283.component.module.ServerApiModule_ProvidesAppConfigApi$app_releaseFactory;
import com.ralvevex.app13283.component.module.ServerApiModule_ProvidesBookingApi$app_releaseFactory;
import com.ralvevex.app13283.component.module.ServerApiModule_ProvidesChatApi$app_releaseFactory;
import com.ralvevex.app13283.component.module.ServerApiModule_ProvidesEventApi$app_releaseFactory;
import com.ralvevex.app13283.component.module.ServerApiModule_ProvidesFeedApi$app_releaseFactory;
import com.ralvevex.app13283.component.module.ServerApiModule_ProvidesFeedbackApi$app_releaseFactory;
import com.ralvevex.app13283.component.module.ServerApiModule_ProvidesFileApi$app_releaseFactory;
import com.ralvevex.app13283.component.module.ServerApiModule_ProvidesGalleryApi$app_releaseFactory;
import com.ralvevex.app13283.component.module.ServerApiModule_ProvidesMyAccountApi$app_releaseFactory;
import com.ralvevex.app13283.component.module.ServerApiModule_ProvidesRefreshTokenApi$app_releaseFactory;
import com.ralvevex.app13283.component.module.ServerApiModule_ProvidesShopApi$app_releaseFactory;
import com.ralvevex.app13283.component.module.SharedPreferencesModule;
import com.ralvevex.app13283.component.module.SharedPreferencesModule_ProvideSharedPreferences$app_releaseFactory;
import com.ralvevex.app13283.component.module.TokenErrorHandlerModule;
import com.ralvevex.app13283.component.module.TokenErrorHandlerModule_ProvidesTokenErrorHandler$app_releaseFactory;
import com.ralvevex.app13283.component.module.UnreadChatNotificationModule;
import com.ralvevex.app13283.component.module.UnreadChatNotificationModule_ProvideUnreadMessagesConfig$app_releaseFactory;
import com.ralvevex.app13283.component.network.ImageDownloader;
import com.ralvevex.app13283.component.network.RetrofitException;
import com.ralvevex.app13283.component.network.TokenErrorHandler;
import com.ralvevex.app13283.component.network.api.AddonApi;
import com.ralvevex.app13283.component.network.api.AppConfigApi;
import com.ralvevex.app13283.component.network.api.BookingApi;
import com.ralvevex.app13283.component.network.api.ChatApi;
import com.ralvevex.app13283.component.network.api.EventApi;
import com.ralvevex.app13283.component.network.api.FeedApi;
import com.ralvevex.app13283.component.network.api.FeedbackApi;
import com.ralvevex.app13283.component.network.api.FileApi;
import com.ralvevex.app13283.component.network.api.GalleryApi;
import com.ralvevex.app13283.component.network.api.MyAccountApi;
import com.ralvevex.app13283.component.network.api.RefreshTokenApi;
import com.ralvevex.app13283.component.network.api.ShopApi;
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
import com.ralvevex.app13283.push.fcm.FirebaseNotificationService;
import com.ralvevex.app13283.service.ChatService;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Implements Injector by keeping one provider field per dependency. Each field is assigned once,
 * in initialize(), and is only read after that, so an injector is fully wired before build()
 * returns it to the caller.
 */
public final class DaggerInjector implements Injector {
  /**
   * Root of the graph together with applicationContextProvider; both read from the required
   * AppModule. The Application also feeds shared preferences and the OkHttp cache.
   */
  private Provider<Application> applicationProvider;

  /**
   * The most widely shared dependency. Ten other providers take it: unread messages config,
   * account manager, currencies manager, marketing popup config, menu config storage, app config
   * storage, app id storage, gallery repository, login popup config and likes storage. Because it
   * is memoized, they all see one SharedPreferences object.
   */
  private Provider<SharedPreferences> sharedPreferencesProvider;

  private Provider<UnreadMessagesConfig> unreadMessagesConfigProvider;

  /**
   * One Gson instance feeds the account manager, menu config storage, app config storage,
   * notification handler, Retrofit and likes storage, so serialization settings are consistent
   * across stored and network data.
   */
  private Provider<Gson> gsonProvider;

  /**
   * Built from shared preferences, unread messages config and Gson. It is then passed to the
   * notification handler, the OkHttp client and the token error handler, and injected into
   * BaseActivity and ChatService.
   */
  private Provider<AccountManager> accountManagerProvider;

  private Provider<CurrenciesManager> currenciesManagerProvider;

  private Provider<MarketingPopupConfig> marketingPopupConfigProvider;

  private Provider<Context> applicationContextProvider;

  private Provider<MenuConfigStorage> menuConfigStorageProvider;

  private Provider<AppConfigStorage> appConfigStorageProvider;

  private Provider<NotificationHandler> notificationHandlerProvider;

  private Provider<AppIdStorage> appIdStorageProvider;

  /**
   * The HTTP cache, built from the Application, and only read by the OkHttp client provider.
   */
  private Provider<Cache> okHttpCacheProvider;

  /**
   * Depends on the account manager, app id storage and cache. Retrofit and Picasso share it, so
   * API calls and image loads use the same client.
   */
  private Provider<OkHttpClient> okHttpClientProvider;

  /**
   * Built from Gson and the OkHttp client. Every *Api provider below is derived from this single
   * Retrofit instance.
   */
  private Provider<Retrofit> retrofitProvider;

  private Provider<FeedApi> feedApiProvider;

  /**
   * Used only to build the token error handler. It is neither exposed through an accessor nor
   * injected anywhere.
   */
  private Provider<RefreshTokenApi> refreshTokenApiProvider;

  /**
   * Built from the refresh token API and the account manager, then handed to every repository
   * provider, so all repositories share one handler.
   */
  private Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  private Provider<FeedRepository> feedRepositoryProvider;

  private Provider<GalleryApi> galleryApiProvider;

  private Provider<GalleryRepository> galleryRepositoryProvider;

  private Provider<ShopApi> shopApiProvider;

  private Provider<ShopRepository> shopRepositoryProvider;

  private Provider<FileApi> fileApiProvider;

  private Provider<FileRepository> fileRepositoryProvider;

  private Provider<BookingApi> bookingApiProvider;

  private Provider<BookingRepository> bookingRepositoryProvider;

  private Provider<AppConfigApi> appConfigApiProvider;

  private Provider<AppConfigRepository> appConfigRepositoryProvider;

  private Provider<MyAccountApi> myAccountApiProvider;

  private Provider<MyAccountRepository> myAccountRepositoryProvider;

  private Provider<EventApi> eventApiProvider;

  private Provider<EventRepository> eventRepositoryProvider;

  private Provider<FeedbackApi> feedbackApiProvider;

  private Provider<FeedbackRepository> feedbackRepositoryProvider;

  private Provider<ChatApi> chatApiProvider;

  private Provider<ChatRepository> chatRepositoryProvider;

  private Provider<AddonApi> addonApiProvider;

  private Provider<AddonRepository> addonRepositoryProvider;

  private Provider<LoginPopupConfig> loginPopupConfigProvider;

  private Provider<Picasso> picassoProvider;

  private Provider<ImageDownloader> imageDownloaderProvider;

  /**
   * Its module factory takes no other providers, so it has no dependency on preferences or the
   * network.
   */
  private Provider<ProductCartManager> productCartManagerProvider;

  /**
   * Created by its own factory from shared preferences and Gson, without a module instance. It is
   * injected into BaseActivity as the like storage.
   */
  private Provider<LikesConterSharePrefStorage> likesConterSharePrefStorageProvider;

  /**
   * Private: the only caller is Builder.build(), which has already replaced every null optional
   * module with a default, so initialize() never reads a null module field.
   */
  private DaggerInjector(Builder builder) {
    initialize(builder);
  }

  /**
   * Entry point. Callers must set appModule on the returned Builder before build(), or build()
   * throws.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each factory captures the provider fields passed to it at create() time. If a
   * line ran before the providers it reads were assigned, its factory would hold null and fail on
   * its first get(). For example, okHttpClientProvider needs accountManagerProvider,
   * appIdStorageProvider and okHttpCacheProvider, which are all assigned a few lines earlier. When
   * adding a binding, place it after everything it depends on.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // DoubleCheck.provider memoizes. The first get() runs the factory and later calls return the
    // cached object, with thread-safe double-checked locking. Nothing is constructed here; objects
    // are built lazily, the first time any consumer asks.
    this.applicationProvider = DoubleCheck.provider(AppModule_ProvidesApplication$app_releaseFactory.create(builder.appModule));
    this.sharedPreferencesProvider = DoubleCheck.provider(SharedPreferencesModule_ProvideSharedPreferences$app_releaseFactory.create(builder.sharedPreferencesModule, applicationProvider));
    this.unreadMessagesConfigProvider = DoubleCheck.provider(UnreadChatNotificationModule_ProvideUnreadMessagesConfig$app_releaseFactory.create(builder.unreadChatNotificationModule, sharedPreferencesProvider));
    this.gsonProvider = DoubleCheck.provider(RestModule_ProvideGson$app_releaseFactory.create(builder.restModule));
    // Three of its four inputs (preferences, unread config, Gson) are already wrapped providers,
    // so requesting the account manager first will transitively build those as well.
    this.accountManagerProvider = DoubleCheck.provider(AccountManagerModule_ProvideAccountManager$app_releaseFactory.create(builder.accountManagerModule, sharedPreferencesProvider, unreadMessagesConfigProvider, gsonProvider));
    this.currenciesManagerProvider = DoubleCheck.provider(CurrenciesModule_ProvideCurrenciesManager$app_releaseFactory.create(builder.currenciesModule, sharedPreferencesProvider));
    this.marketingPopupConfigProvider = DoubleCheck.provider(MarketingPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory.create(builder.marketingPopupConfigModule, sharedPreferencesProvider));
    // Comes from the same appModule instance as the Application provider. Picasso and the
    // notification handler use this Context, not the Application.
    this.applicationContextProvider = DoubleCheck.provider(AppModule_ProvidesApplicationContext$app_releaseFactory.create(builder.appModule));
    this.menuConfigStorageProvider = DoubleCheck.provider(MenuConfigStorageModule_ProvideMenuConfigStorage$app_releaseFactory.create(builder.menuConfigStorageModule, sharedPreferencesProvider, gsonProvider));
    // App config storage is the only consumer of the currencies manager among these providers. It
    // also takes preferences and Gson, so building it forces all three.
    this.appConfigStorageProvider = DoubleCheck.provider(AppConfigStorageModule_ProvideAppConfigStorage$app_releaseFactory.create(builder.appConfigStorageModule, sharedPreferencesProvider, gsonProvider, currenciesManagerProvider));
    // The widest provider: six inputs (context, account manager, menu config, app config storage,
    // Gson, unread config), all assigned above. Its first get() can trigger construction of each
    // of them.
    this.notificationHandlerProvider = DoubleCheck.provider(NotificationHandlerModule_ProvideNotificationHandler$app_releaseFactory.create(builder.notificationHandlerModule, applicationContextProvider, accountManagerProvider, menuConfigStorageProvider, appConfigStorageProvider, gsonProvider, unreadMessagesConfigProvider));
    this.appIdStorageProvider = DoubleCheck.provider(AppIdStorageModule_ProvideAppIdStorage$app_releaseFactory.create(builder.appIdStorageModule, sharedPreferencesProvider));
    this.okHttpCacheProvider = DoubleCheck.provider(RestModule_ProvideOkHttpCache$app_releaseFactory.create(builder.restModule, applicationProvider));
    // All three of its inputs must be assigned before this line. Retrofit and Picasso below both
    // capture this provider.
    this.okHttpClientProvider = DoubleCheck.provider(RestModule_ProvideOkHttpClient$app_releaseFactory.create(builder.restModule, accountManagerProvider, appIdStorageProvider, okHttpCacheProvider));
    this.retrofitProvider = DoubleCheck.provider(RestModule_ProvideRetrofit$app_releaseFactory.create(builder.restModule, gsonProvider, okHttpClientProvider));
    // Each API from here down follows one shape: the serverApiModule turns the shared Retrofit
    // into a service interface, so all APIs share one client, cache and Gson.
    this.feedApiProvider = DoubleCheck.provider(ServerApiModule_ProvidesFeedApi$app_releaseFactory.create(builder.serverApiModule, retrofitProvider));
    this.refreshTokenApiProvider = DoubleCheck.provider(ServerApiModule_ProvidesRefreshTokenApi$app_releaseFactory.create(builder.serverApiModule, retrofitProvider));
    // Must come before every repository line, because each repository factory captures this
    // provider. It needs the refresh token API from the previous line.
    this.tokenErrorHandlerProvider = DoubleCheck.provider(TokenErrorHandlerModule_ProvidesTokenErrorHandler$app_releaseFactory.create(builder.tokenErrorHandlerModule, refreshTokenApiProvider, accountManagerProvider));
    // Repositories pair their API with the shared token error handler. The same pattern repeats
    // for file, booking, app config, my account, event, feedback, chat and addon below.
    this.feedRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidesFeedRepository$app_releaseFactory.create(builder.repositoryModule, feedApiProvider, tokenErrorHandlerProvider));
    this.galleryApiProvider = DoubleCheck.provider(ServerApiModule_ProvidesGalleryApi$app_releaseFactory.create(builder.serverApiModule, retrofitProvider));
    // Gallery repository is the only repository that also receives shared preferences, in addition
    // to its API and the token error handler.
    this.galleryRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidesGalleryRepository$app_releaseFactory.create(builder.repositoryModule, galleryApiProvider, tokenErrorHandlerProvider, sharedPreferencesProvider));
    this.shopApiProvider = DoubleCheck.provider(ServerApiModule_ProvidesShopApi$app_releaseFactory.create(builder.serverApiModule, retrofitProvider));
    this.shopRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidesShopRepository$app_releaseFactory.create(builder.repositoryModule, shopApiProvider, tokenErrorHandlerProvider));
    this.fileApiProvider = DoubleCheck.provider(ServerApiModule_ProvidesFileApi$app_releaseFactory.create(builder.serverApiModule, retrofitProvider));
    this.fileRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidesFileRepository$app_releaseFactory.create(builder.repositoryModule, fileApiProvider, tokenErrorHandlerProvider));
    this.bookingApiProvider = DoubleCheck.provider(ServerApiModule_ProvidesBookingApi$app_releaseFactory.create(builder.serverApiModule, retrofitProvider));
    this.bookingRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidesBookingRepository$app_releaseFactory.create(builder.repositoryModule, bookingApiProvider, tokenErrorHandlerProvider));
    this.appConfigApiProvider = DoubleCheck.provider(ServerApiModule_ProvidesAppConfigApi$app_releaseFactory.create(builder.serverApiModule, retrofitProvider));
    this.appConfigRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidesAppConfigRepository$app_releaseFactory.create(builder.repositoryModule, appConfigApiProvider, tokenErrorHandlerProvider));
    this.myAccountApiProvider = DoubleCheck.provider(ServerApiModule_ProvidesMyAccountApi$app_releaseFactory.create(builder.serverApiModule, retrofitProvider));
    this.myAccountRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidesMyAccountRepository$app_releaseFactory.create(builder.repositoryModule, myAccountApiProvider, tokenErrorHandlerProvider));
    this.eventApiProvider = DoubleCheck.provider(ServerApiModule_ProvidesEventApi$app_releaseFactory.create(builder.serverApiModule, retrofitProvider));
    this.eventRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidesEventRepository$app_releaseFactory.create(builder.repositoryModule, eventApiProvider, tokenErrorHandlerProvider));
    this.feedbackApiProvider = DoubleCheck.provider(ServerApiModule_ProvidesFeedbackApi$app_releaseFactory.create(builder.serverApiModule, retrofitProvider));
    this.feedbackRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidesFeedbackRepository$app_releaseFactory.create(builder.repositoryModule, feedbackApiProvider, tokenErrorHandlerProvider));
    this.chatApiProvider = DoubleCheck.provider(ServerApiModule_ProvidesChatApi$app_releaseFactory.create(builder.serverApiModule, retrofitProvider));
    this.chatRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidesChatRepository$app_releaseFactory.create(builder.repositoryModule, chatApiProvider, tokenErrorHandlerProvider));
    this.addonApiProvider = DoubleCheck.provider(ServerApiModule_ProvidesAddonApi$app_releaseFactory.create(builder.serverApiModule, retrofitProvider));
    this.addonRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidesAddonRepository$app_releaseFactory.create(builder.repositoryModule, addonApiProvider, tokenErrorHandlerProvider));
    // Same shape as the marketing popup config: built from the loginPopupConfigModule and shared
    // preferences only.
    this.loginPopupConfigProvider = DoubleCheck.provider(LoginPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory.create(builder.loginPopupConfigModule, sharedPreferencesProvider));
    // Picasso gets the application context and the same OkHttp client used for API calls, so image
    // requests go through that client's cache.
    this.picassoProvider = DoubleCheck.provider(RestModule_ProvidePicasso$app_releaseFactory.create(builder.restModule, applicationContextProvider, okHttpClientProvider));
    // Wraps the memoized Picasso, so every ImageDownloader consumer shares one Picasso instance.
    this.imageDownloaderProvider = DoubleCheck.provider(RestModule_ProvideImageDownloader$app_releaseFactory.create(builder.restModule, picassoProvider));
    this.productCartManagerProvider = DoubleCheck.provider(ProductCartManagerModule_ProvideProductCartManager$app_releaseFactory.create(builder.productCartManagerModule));
    // Unlike the lines above, no module is passed; the factory receives the two providers
    // directly.
    this.likesConterSharePrefStorageProvider = DoubleCheck.provider(LikesConterSharePrefStorage_Factory.create(sharedPreferencesProvider, gsonProvider));
  }

  /**
   * Fills the activity's fields through injectBaseActivity. The activity instance itself is not
   * kept.
   */
  @Override
  public void inject(BaseActivity activity) {
    injectBaseActivity(activity);
  }

  /**
   * Returns the memoized handler. On the first call this builds, in dependency order, the context,
   * preferences, unread config, Gson, account manager, menu config storage, currencies manager and
   * app config storage before the handler.
   */
  @Override
  public NotificationHandler notificationHandler() {
    return notificationHandlerProvider.get();
  }

  /**
   * The first call to a repository accessor builds the whole network chain. Preferences lead to
   * the account manager, app id storage and cache; these lead to the OkHttp client, then Retrofit,
   * then FileApi and RefreshTokenApi, then the token error handler, and finally the repository.
   */
  @Override
  public FileRepository fileRepository() {
    return fileRepositoryProvider.get();
  }

  /**
   * Returns the same app config repository instance that FirebaseNotificationService,
   * UserLocationService and BaseActivity receive.
   */
  @Override
  public AppConfigRepository appConfigRepository() {
    return appConfigRepositoryProvider.get();
  }

  /**
   * Shares the token error handler and Retrofit chain with every other repository accessor.
   */
  @Override
  public MyAccountRepository myAccountRepository() {
    return myAccountRepositoryProvider.get();
  }

  @Override
  public void inject(RetrofitException exception) {
  }

  /**
   * Delegates to injectFirebaseNotificationService, which sets three fields on the service.
   */
  @Override
  public void inject(FirebaseNotificationService service) {
    injectFirebaseNotificationService(service);
  }

  /**
   * Delegates to injectUserLocationService; only the app config repository is set.
   */
  @Override
  public void inject(UserLocationService service) {
    injectUserLocationService(service);
  }

  /**
   * Delegates to injectChatService, which sets the account manager and notification handler.
   */
  @Override
  public void inject(ChatService service) {
    injectChatService(service);
  }

  /**
   * Sets 24 members through the activity's member-injector helpers. Each get() returns the
   * injector-wide instance, so two activities share every dependency. On the first activity, the
   * call order decides construction order: the account manager is built first and shared
   * preferences last, already cached by then. The returned instance lets callers chain, though
   * inject() ignores it.
   */
  private BaseActivity injectBaseActivity(BaseActivity instance) {
    // Triggers construction of preferences, unread config and Gson if no earlier consumer has.
    com.ralvevex.app13283.activity.base.BaseActivity_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    com.ralvevex.app13283.activity.base.BaseActivity_MembersInjector.injectCurrenciesManager(instance, currenciesManagerProvider.get());
    com.ralvevex.app13283.activity.base.BaseActivity_MembersInjector.injectMarketingPopupConfig(instance, marketingPopupConfigProvider.get());
    com.ralvevex.app13283.activity.base.BaseActivity_MembersInjector.injectNotificationHandler(instance, notificationHandlerProvider.get());
    // The first repository request here builds the full network stack described at
    // fileRepository(). Later repository lines only create their own API and repository.
    com.ralvevex.app13283.activity.base.BaseActivity_MembersInjector.injectFeedRepository(instance, feedRepositoryProvider.get());
    com.ralvevex.app13283.activity.base.BaseActivity_MembersInjector.injectGalleryRepository(instance, galleryRepositoryProvider.get());
    com.ralvevex.app13283.activity.base.BaseActivity_MembersInjector.injectShopRepository(instance, shopRepositoryProvider.get());
    com.ralvevex.app13283.activity.base.BaseActivity_MembersInjector.injectFileRepository(instance, fileRepositoryProvider.get());
    com.ralvevex.app13283.activity.base.BaseActivity_MembersInjector.injectBookingRepository(instance, bookingRepositoryProvider.get());
    com.ralvevex.app13283.activity.base.BaseActivity_MembersInjector.injectAppConfigRepository(instance, appConfigRepositoryProvider.get());
    com.ralvevex.app13283.activity.base.BaseActivity_MembersInjector.injectMyAccountRepository(instance, myAccountRepositoryProvider.get());
    com.ralvevex.app13283.activity.base.BaseActivity_MembersInjector.injectEventRepository(instance, eventRepositoryProvider.get());
    com.ralvevex.app13283.activity.base.BaseActivity_MembersInjector.injectFeedbackRepository(instance, feedbackRepositoryProvider.get());
    com.ralvevex.app13283.activity.base.BaseActivity_MembersInjector.injectChatRepository(instance, chatRepositoryProvider.get());
    com.ralvevex.app13283.activity.base.BaseActivity_MembersInjector.injectAddonRepository(instance, addonRepositoryProvider.get());
    com.ralvevex.app13283.activity.base.BaseActivity_MembersInjector.injectLoginPopupConfig(instance, loginPopupConfigProvider.get());
    com.ralvevex.app13283.activity.base.BaseActivity_MembersInjector.injectUnreadMessagesConfig(instance, unreadMessagesConfigProvider.get());
    com.ralvevex.app13283.activity.base.BaseActivity_MembersInjector.injectImageDownloader(instance, imageDownloaderProvider.get());
    com.ralvevex.app13283.activity.base.BaseActivity_MembersInjector.injectProductCartManager(instance, productCartManagerProvider.get());
    com.ralvevex.app13283.activity.base.BaseActivity_MembersInjector.injectAppConfigStorage(instance, appConfigStorageProvider.get());
    com.ralvevex.app13283.activity.base.BaseActivity_MembersInjector.injectMenuConfigStorage(instance, menuConfigStorageProvider.get());
    com.ralvevex.app13283.activity.base.BaseActivity_MembersInjector.injectAppIdStorage(instance, appIdStorageProvider.get());
    // The setter name differs from the provider name: the likes storage instance fills the
    // activity's like storage.
    com.ralvevex.app13283.activity.base.BaseActivity_MembersInjector.injectLikeStorage(instance, likesConterSharePrefStorageProvider.get());
    com.ralvevex.app13283.activity.base.BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    return instance;
  }

  /**
   * Receives the same notification handler, preferences and app config repository objects as
   * BaseActivity, because all three providers are memoized.
   */
  private FirebaseNotificationService injectFirebaseNotificationService(FirebaseNotificationService instance) {
    com.ralvevex.app13283.push.fcm.FirebaseNotificationService_MembersInjector.injectNotificationHandler(instance, notificationHandlerProvider.get());
    com.ralvevex.app13283.push.fcm.FirebaseNotificationService_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    com.ralvevex.app13283.push.fcm.FirebaseNotificationService_MembersInjector.injectAppConfigRepository(instance, appConfigRepositoryProvider.get());
    return instance;
  }

  /**
   * The service receives only the app config repository, which still forces the network chain to
   * be built on first use.
   */
  private UserLocationService injectUserLocationService(UserLocationService instance) {
    com.ralvevex.app13283.UserLocationService_MembersInjector.injectAppConfigRepository(instance, appConfigRepositoryProvider.get());
    return instance;
  }

  /**
   * The ChatService setters use m-prefixed member names. The values are the shared account manager
   * and notification handler.
   */
  private ChatService injectChatService(ChatService instance) {
    com.ralvevex.app13283.service.ChatService_MembersInjector.injectMAccountManager(instance, accountManagerProvider.get());
    com.ralvevex.app13283.service.ChatService_MembersInjector.injectMNotificationHandler(instance, notificationHandlerProvider.get());
    return instance;
  }

  /**
   * Holds module instances until build(). Fields stay null until a setter or build() fills them,
   * and a setter called twice keeps the last value.
   */
  public static final class Builder {
    private AccountManagerModule accountManagerModule;

    private MarketingPopupConfigModule marketingPopupConfigModule;

    private AppModule appModule;

    private LoginPopupConfigModule loginPopupConfigModule;

    private UnreadChatNotificationModule unreadChatNotificationModule;

    private AppConfigStorageModule appConfigStorageModule;

    private MenuConfigStorageModule menuConfigStorageModule;

    private RepositoryModule repositoryModule;

    private TokenErrorHandlerModule tokenErrorHandlerModule;

    private RestModule restModule;

    private ServerApiModule serverApiModule;

    private SharedPreferencesModule sharedPreferencesModule;

    private ProductCartManagerModule productCartManagerModule;

    private CurrenciesModule currenciesModule;

    private NotificationHandlerModule notificationHandlerModule;

    private AppIdStorageModule appIdStorageModule;

    private Builder() {
    }

    /**
     * appModule has no default and is checked first. Every other module is replaced with a
     * no-argument instance only when still null, so a module passed through a setter is kept.
     * Calling build() twice gives a second injector that shares the module objects but has its own
     * providers, and therefore its own singletons.
     */
    public Injector build() {
      // Without AppModule there is no Application or Context source, so build() fails here with
      // IllegalStateException. The message is built from the module's canonical class name.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      // The defaults below write back into the Builder's fields, so a later build() call sees them
      // as already set.
      if (sharedPreferencesModule == null) {
        this.sharedPreferencesModule = new SharedPreferencesModule();
      }
      if (unreadChatNotificationModule == null) {
        this.unreadChatNotificationModule = new UnreadChatNotificationModule();
      }
      if (restModule == null) {
        this.restModule = new RestModule();
      }
      if (accountManagerModule == null) {
        this.accountManagerModule = new AccountManagerModule();
      }
      if (currenciesModule == null) {
        this.currenciesModule = new CurrenciesModule();
      }
      if (marketingPopupConfigModule == null) {
        this.marketingPopupConfigModule = new MarketingPopupConfigModule();
      }
      if (menuConfigStorageModule == null) {
        this.menuConfigStorageModule = new MenuConfigStorageModule();
      }
      if (appConfigStorageModule == null) {
        this.appConfigStorageModule = new AppConfigStorageModule();
      }
      if (notificationHandlerModule == null) {
        this.notificationHandlerModule = new NotificationHandlerModule();
      }
      if (appIdStorageModule == null) {
        this.appIdStorageModule = new AppIdStorageModule();
      }
      if (serverApiModule == null) {
        this.serverApiModule = new ServerApiModule();
      }
      if (tokenErrorHandlerModule == null) {
        this.tokenErrorHandlerModule = new TokenErrorHandlerModule();
      }
      if (repositoryModule == null) {
        this.repositoryModule = new RepositoryModule();
      }
      if (loginPopupConfigModule == null) {
        this.loginPopupConfigModule = new LoginPopupConfigModule();
      }
      if (productCartManagerModule == null) {
        this.productCartManagerModule = new ProductCartManagerModule();
      }
      // Hands this Builder to the private constructor, which reads the now non-null module fields
      // in initialize().
      return new DaggerInjector(this);
    }

    /**
     * Every setter rejects null through Dagger's Preconditions.checkNotNull, which throws
     * NullPointerException. A null cannot be used to fall back to the default module.
     */
    public Builder accountManagerModule(AccountManagerModule accountManagerModule) {
      this.accountManagerModule = Preconditions.checkNotNull(accountManagerModule);
      return this;
    }

    public Builder marketingPopupConfigModule(MarketingPopupConfigModule marketingPopupConfigModule) {
      this.marketingPopupConfigModule = Preconditions.checkNotNull(marketingPopupConfigModule);
      return this;
    }

    /**
     * The one module that must be set before build(). It supplies both the Application and the
     * application Context providers.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder loginPopupConfigModule(LoginPopupConfigModule loginPopupConfigModule) {
      this.loginPopupConfigModule = Preconditions.checkNotNull(loginPopupConfigModule);
      return this;
    }

    public Builder unreadChatNotificationModule(UnreadChatNotificationModule unreadChatNotificationModule) {
      this.unreadChatNotificationModule = Preconditions.checkNotNull(unreadChatNotificationModule);
      return this;
    }

    public Builder appConfigStorageModule(AppConfigStorageModule appConfigStorageModule) {
      this.appConfigStorageModule = Preconditions.checkNotNull(appConfigStorageModule);
      return this;
    }

    public Builder menuConfigStorageModule(MenuConfigStorageModule menuConfigStorageModule) {
      this.menuConfigStorageModule = Preconditions.checkNotNull(menuConfigStorageModule);
      return this;
    }

    public Builder repositoryModule(RepositoryModule repositoryModule) {
      this.repositoryModule = Preconditions.checkNotNull(repositoryModule);
      return this;
    }

    public Builder tokenErrorHandlerModule(TokenErrorHandlerModule tokenErrorHandlerModule) {
      this.tokenErrorHandlerModule = Preconditions.checkNotNull(tokenErrorHandlerModule);
      return this;
    }

    /**
     * The RestModule supplies Gson, the cache, the OkHttp client, Retrofit, Picasso and the image
     * downloader, so replacing it changes the entire network and image stack.
     */
    public Builder restModule(RestModule restModule) {
      this.restModule = Preconditions.checkNotNull(restModule);
      return this;
    }

    public Builder serverApiModule(ServerApiModule serverApiModule) {
      this.serverApiModule = Preconditions.checkNotNull(serverApiModule);
      return this;
    }

    public Builder sharedPreferencesModule(SharedPreferencesModule sharedPreferencesModule) {
      this.sharedPreferencesModule = Preconditions.checkNotNull(sharedPreferencesModule);
      return this;
    }

    public Builder productCartManagerModule(ProductCartManagerModule productCartManagerModule) {
      this.productCartManagerModule = Preconditions.checkNotNull(productCartManagerModule);
      return this;
    }

    public Builder currenciesModule(CurrenciesModule currenciesModule) {
      this.currenciesModule = Preconditions.checkNotNull(currenciesModule);
      return this;
    }

    public Builder notificationHandlerModule(NotificationHandlerModule notificationHandlerModule) {
      this.notificationHandlerModule = Preconditions.checkNotNull(notificationHandlerModule);
      return this;
    }

    public Builder appIdStorageModule(AppIdStorageModule appIdStorageModule) {
      this.appIdStorageModule = Preconditions.checkNotNull(appIdStorageModule);
      return this;
    }

    /**
     * Rejects null but stores nothing: initialize() reads no gallery-last-page module, so passing
     * one leaves the graph unchanged.
     */
    @Deprecated
    public Builder galleryLastPageStorageModule(GalleryLastPageStorageModule galleryLastPageStorageModule) {
      Preconditions.checkNotNull(galleryLastPageStorageModule);
      return this;
    }
  }
}

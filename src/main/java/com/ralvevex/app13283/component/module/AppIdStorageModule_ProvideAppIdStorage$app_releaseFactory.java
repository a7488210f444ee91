/*
 * Supplies an AppIdStorage to Dagger by fetching a SharedPreferences from its provider and passing
 * it to AppIdStorageModule. Each get() call reads the provider and calls the module anew, with no
 * caching here. A null result becomes a NullPointerException.
 */
package com.ralvevex.app13283.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app13283.AppIdStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppIdStorageModule_ProvideAppIdStorage$app_releaseFactory
    implements Factory<AppIdStorage> {
  private final AppIdStorageModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public AppIdStorageModule_ProvideAppIdStorage$app_releaseFactory(
      AppIdStorageModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public AppIdStorage get() {
    // The SharedPreferences provider is asked once per get() call, and its value goes straight
    // into the module method.
    return Preconditions.checkNotNull(
        module.provideAppIdStorage$app_release(sharedPreferencesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppIdStorageModule_ProvideAppIdStorage$app_releaseFactory create(
      AppIdStorageModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new AppIdStorageModule_ProvideAppIdStorage$app_releaseFactory(
        module, sharedPreferencesProvider);
  }

  /** Proxies {@link AppIdStorageModule#provideAppIdStorage$app_release(SharedPreferences)}. */
  public static AppIdStorage proxyProvideAppIdStorage$app_release(
      AppIdStorageModule instance, SharedPreferences sharedPreferences) {
    // Applies the same null check as get(), but uses a SharedPreferences supplied by the caller
    // instead of reading the provider.
    return Preconditions.checkNotNull(
        instance.provideAppIdStorage$app_release(sharedPreferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

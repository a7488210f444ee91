/*
 * Supplies a GalleryLastPageStorage to Dagger by taking a SharedPreferences from its provider and
 * handing it to GalleryLastPageStorageModule. Each get() call fetches the preferences and calls
 * the module again, keeping no instance of its own. A null result from the module throws a
 * NullPointerException on both the get() path and the static proxy path.
 */
package com.ralvevex.app13283.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app13283.component.GalleryLastPageStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GalleryLastPageStorageModule_ProvideGalleryLastPageStorageFactory
    implements Factory<GalleryLastPageStorage> {
  private final GalleryLastPageStorageModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public GalleryLastPageStorageModule_ProvideGalleryLastPageStorageFactory(
      GalleryLastPageStorageModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public GalleryLastPageStorage get() {
    // The SharedPreferences value is fetched inside the argument list, so a provider that fails
    // stops the module from being called.
    return Preconditions.checkNotNull(
        module.provideGalleryLastPageStorage(sharedPreferencesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static GalleryLastPageStorageModule_ProvideGalleryLastPageStorageFactory create(
      GalleryLastPageStorageModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new GalleryLastPageStorageModule_ProvideGalleryLastPageStorageFactory(
        module, sharedPreferencesProvider);
  }

  /** Proxies {@link GalleryLastPageStorageModule#provideGalleryLastPageStorage(SharedPreferences)}. */
  public static GalleryLastPageStorage proxyProvideGalleryLastPageStorage(
      GalleryLastPageStorageModule instance, SharedPreferences sharedPreferences) {
    // Same null check as get(), with the SharedPreferences passed in by the caller.
    return Preconditions.checkNotNull(
        instance.provideGalleryLastPageStorage(sharedPreferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

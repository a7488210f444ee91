/*
 * Creates a FileApi by passing a provider-supplied Retrofit to ServerApiModule's file method, as a
 * dagger Factory.
 */
package com.ralvevex.app13283.component.module;

import com.ralvevex.app13283.component.network.api.FileApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesFileApi$app_releaseFactory implements Factory<FileApi> {
  private final ServerApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesFileApi$app_releaseFactory(ServerApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Each invocation resolves Retrofit and calls the module again; if the module returns null,
   * checkNotNull throws a NullPointerException with the message below.
   */
  @Override 
  public FileApi get() {  
    return Preconditions.checkNotNull(
        module.providesFileApi$app_release(retrofitProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns a new factory; neither the Retrofit provider nor the module is touched yet.
   */
  public static ServerApiModule_ProvidesFileApi$app_releaseFactory create(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {  
    return new ServerApiModule_ProvidesFileApi$app_releaseFactory(module, retrofitProvider);
  }

  /**
   * Variant for callers holding a Retrofit already, with the same requirement that the FileApi be
   * non-null.
   */
  public static FileApi proxyProvidesFileApi$app_release(ServerApiModule instance,
      Retrofit retrofit) {  
    return Preconditions.checkNotNull(
        instance.providesFileApi$app_release(retrofit), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Delivers a ChatApi by forwarding a provider-supplied Retrofit to ServerApiModule's chat method,
 * wrapped as a dagger Factory.
 */
package com.ralvevex.app13283.component.module;

import com.ralvevex.app13283.component.network.api.ChatApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesChatApi$app_releaseFactory implements Factory<ChatApi> {
  private final ServerApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesChatApi$app_releaseFactory(ServerApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Runs the module method anew on every call with a freshly requested Retrofit and throws a
   * NullPointerException with the message below when the result is null.
   */
  @Override 
  public ChatApi get() {  
    return Preconditions.checkNotNull(
        module.providesChatApi$app_release(retrofitProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Creates the factory only; neither the module nor the provider is used until get.
   */
  public static ServerApiModule_ProvidesChatApi$app_releaseFactory create(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {  
    return new ServerApiModule_ProvidesChatApi$app_releaseFactory(module, retrofitProvider);
  }

  /**
   * Takes an explicit ServerApiModule and Retrofit and returns the module's ChatApi after the null
   * check.
   */
  public static ChatApi proxyProvidesChatApi$app_release(ServerApiModule instance,
      Retrofit retrofit) {  
    return Preconditions.checkNotNull(
        instance.providesChatApi$app_release(retrofit), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Returns a FeedbackApi made by ServerApiModule from the Retrofit that the injected provider
 * yields, under dagger's Factory interface.
 */
package com.ralvevex.app13283.component.module;

import com.ralvevex.app13283.component.network.api.FeedbackApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesFeedbackApi$app_releaseFactory implements Factory<FeedbackApi> {
  private final ServerApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesFeedbackApi$app_releaseFactory(ServerApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * The Retrofit lookup runs before the module method, and a null FeedbackApi is rejected with a
   * NullPointerException; repeated calls repeat both steps because no result is kept.
   */
  @Override 
  public FeedbackApi get() {  
    return Preconditions.checkNotNull(
        module.providesFeedbackApi$app_release(retrofitProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Constructs the factory from a module and provider without validating or resolving either.
   */
  public static ServerApiModule_ProvidesFeedbackApi$app_releaseFactory create(ServerApiModule module,
      Provider<Retrofit> retrofitProvider) {  
    return new ServerApiModule_ProvidesFeedbackApi$app_releaseFactory(module, retrofitProvider);
  }

  /**
   * Direct call into the module with a given Retrofit, applying the same null guard as get.
   */
  public static FeedbackApi proxyProvidesFeedbackApi$app_release(ServerApiModule instance,
      Retrofit retrofit) {  
    return Preconditions.checkNotNull(
        instance.providesFeedbackApi$app_release(retrofit), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

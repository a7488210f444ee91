/*
 * Sets the appConfigRepository field of a UserLocationService from a Provider, following Dagger's
 * MembersInjector contract. The static create method wraps the provider in a new injector. Each
 * call to injectMembers fetches one value from the provider and passes it to the static
 * injectAppConfigRepository. That method can also be called directly with a ready value.
 */
package com.ralvevex.app13283;

import com.ralvevex.app13283.component.network.repository.AppConfigRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserLocationService_MembersInjector implements
    MembersInjector<UserLocationService> {
  private final Provider<AppConfigRepository> appConfigRepositoryProvider;

  public UserLocationService_MembersInjector(
      Provider<AppConfigRepository> appConfigRepositoryProvider) {
    this.appConfigRepositoryProvider = appConfigRepositoryProvider;
  }

  public static MembersInjector<UserLocationService> create(
      Provider<AppConfigRepository> appConfigRepositoryProvider) {
    return new UserLocationService_MembersInjector(appConfigRepositoryProvider);
  }

  @Override
  public void injectMembers(UserLocationService instance) {
    // The provider is asked for a value on every call, not at construction, so the provider's own
    // binding decides whether instances are shared.
    injectAppConfigRepository(instance, appConfigRepositoryProvider.get());
  }

  public static void injectAppConfigRepository(UserLocationService instance,
      AppConfigRepository appConfigRepository) {
    instance.appConfigRepository = appConfigRepository;
  }
}

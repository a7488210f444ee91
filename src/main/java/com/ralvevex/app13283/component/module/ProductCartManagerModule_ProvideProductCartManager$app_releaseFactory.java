/*
 * Supplies the product cart manager by delegating to the held module and refusing a null result.
 * get() asks the module on each call, and the static proxy does the same for a module passed in by
 * the caller.
 */
package com.ralvevex.app13283.component.module;

import com.ralvevex.app13283.model.tool.ProductCartManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProductCartManagerModule_ProvideProductCartManager$app_releaseFactory implements Factory<ProductCartManager> {
  private final ProductCartManagerModule module;

  public ProductCartManagerModule_ProvideProductCartManager$app_releaseFactory(ProductCartManagerModule module) {
    this.module = module;
  }

  @Override
  public ProductCartManager get() {
    // This class caches nothing, so each call runs the module method again. A null return throws
    // NullPointerException with this message rather than reaching the caller.
    return Preconditions.checkNotNull(module.provideProductCartManager$app_release(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProductCartManagerModule_ProvideProductCartManager$app_releaseFactory create(ProductCartManagerModule module) {
    return new ProductCartManagerModule_ProvideProductCartManager$app_releaseFactory(module);
  }

  /**
   * Same null check as get(), but it works on a module instance supplied by the caller instead of
   * the one stored at construction.
   */
  public static ProductCartManager proxyProvideProductCartManager$app_release(ProductCartManagerModule instance) {
    return Preconditions.checkNotNull(instance.provideProductCartManager$app_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

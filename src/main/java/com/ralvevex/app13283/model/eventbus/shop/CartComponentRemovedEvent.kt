/*
 * Pairs an optional ProductModel with an optional Component, both nullable and read-only. The
 * nested Builder collects them one call at a time, and build() creates the event from whatever has
 * been set so far.
 */
package com.ralvevex.app13283.model.eventbus.shop

import com.ralvevex.app13283.model.shop.productdetails.component.Component
import com.ralvevex.app13283.model.shop.productdetails.product.ProductModel

data class CartComponentRemovedEvent constructor(val product: ProductModel?, val component: Component?) {

    /**
     * Fields start null, so Builder().setProduct(p).build() yields an event whose component is
     * null. A second call to the same setter overwrites the first value, and each build() creates
     * a new event.
     */
    class Builder {

        private var product: ProductModel? = null

        private var component: Component? = null

        fun setProduct(product: ProductModel) : Builder {
            this.product = product
            return this
        }

        fun setSubProduct(component: Component) : Builder {
            this.component = component
            return this
        }

        fun build(): CartComponentRemovedEvent {
            return CartComponentRemovedEvent(product, component)
        }
    }
}

/*
 * Keeps the cart as one Realm row whose only column is the JSON of its product list. toRealmObject
 * serializes getProductModels(), and fromRealm parses the text back into ProductModel items and
 * sets them on a new ProductCartStorageModel. Only the product list is copied, so any other state
 * of a cart read back is whatever a new ProductCartStorageModel starts with.
 */
package com.ralvevex.app13283.db.model.mycart.newcart

import com.ralvevex.app13283.db.model.RealmConvertAdapter
import com.ralvevex.app13283.db.model.RealmJson
import com.ralvevex.app13283.model.shop.productdetails.ProductCartStorageModel
import com.ralvevex.app13283.model.shop.productdetails.product.ProductModel
import io.realm.Realm
import io.realm.RealmObject
import io.realm.com_ralvevex_app13283_db_model_mycart_newcart_RProductCartStorageModelRealmProxyInterface

/**
 * The stored cart; its products (with picked dimensions and components) are kept as JSON.
 */
open class RProductCartStorageModel : RealmObject(), RealmConvertAdapter<ProductCartStorageModel>,
    com_ralvevex_app13283_db_model_mycart_newcart_RProductCartStorageModelRealmProxyInterface {

    private var productsJson: String? = null

    override fun toRealmObject(realm: Realm, cart: ProductCartStorageModel?): RealmObject? = cart?.let {
        // createObject adds the row at once, so this must run in a write transaction, and each
        // call adds another cart row.
        realm.createObject(RProductCartStorageModel::class.java).apply {
            `realmSet$productsJson`(RealmJson.toJson(cart.getProductModels()))
        }
    }

    override fun fromRealm(realmObject: RealmObject?): ProductCartStorageModel? =
        (realmObject as? RProductCartStorageModel)?.let {
            ProductCartStorageModel().apply {
                // orEmpty turns a null column into an empty product list, so a cart read back is
                // empty rather than holding a null list.
                setProductModels(RealmJson.fromJson<List<ProductModel>>(it.`realmGet$productsJson`()).orEmpty())
            }
        }

    override fun `realmGet$productsJson`(): String? = productsJson

    override fun `realmSet$productsJson`(productsJson: String?) {
        this.productsJson = productsJson
    }
}

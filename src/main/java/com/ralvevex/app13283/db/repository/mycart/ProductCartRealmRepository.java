/*
 * Holds the shopping cart snapshot in the default Realm. add replaces the stored cart by removing
 * the first stored RProductCartStorageModel and then inserting the converted new one, and first
 * reads it back as a ProductCartStorageModel. remove is a no-op, so through this class the cart is
 * only replaced, never cleared.
 */
package com.ralvevex.app13283.db.repository.mycart;

import com.ralvevex.app13283.db.RealmUtils;
import com.ralvevex.app13283.db.model.mycart.newcart.RProductCartStorageModel;
import com.ralvevex.app13283.db.repository.Repository;
import com.ralvevex.app13283.model.shop.productdetails.ProductCartStorageModel;

import io.realm.Realm;

public class ProductCartRealmRepository extends Repository<ProductCartStorageModel> {

    private final Realm mRealm;

    public ProductCartRealmRepository() {
        mRealm = Realm.getDefaultInstance();
    }

    @Override
    public ProductCartStorageModel first() {
        return RealmUtils.first(mRealm, RProductCartStorageModel.class, new RProductCartStorageModel());
    }

    @Override
    public void add(ProductCartStorageModel toRealmObject) {
        // Removal runs first so that, when at most one cart was stored, exactly one remains
        // afterwards.
        removeOldCartStorage();
        insertNewCartStorage(toRealmObject);
    }

    private void insertNewCartStorage(ProductCartStorageModel toRealmObject) {
        mRealm.beginTransaction();
        RProductCartStorageModel newCartStorageModel = (RProductCartStorageModel) new RProductCartStorageModel().toRealmObject(mRealm, toRealmObject);
        // insert writes without returning a managed copy, which is not needed here.
        mRealm.insert(newCartStorageModel);
        mRealm.commitTransaction();
    }

    private void removeOldCartStorage() {
        RProductCartStorageModel oldCartStorage = RealmUtils.first(mRealm, RProductCartStorageModel.class);
        RealmUtils.remove(mRealm, oldCartStorage);
    }

    @Override
    public void remove(ProductCartStorageModel toRealmObject) {
        // DO NOTHING
    }

    @Override
    public void close() {
        mRealm.close();
    }

}

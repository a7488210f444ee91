/*
 * Stores REditOwnerModel objects directly in the default Realm, reading the first back as a live
 * object and removing by id.
 */
package com.ralvevex.app13283.db.repository.feed;

import com.ralvevex.app13283.db.RealmUtils;
import com.ralvevex.app13283.db.model.feed.REditOwnerModel;
import com.ralvevex.app13283.db.repository.Repository;

import io.realm.Realm;

public class EditOwnerRepository extends Repository<REditOwnerModel>{

    private final Realm mRealm;

    public EditOwnerRepository() {
        mRealm = Realm.getDefaultInstance();
    }

    @Override
    public void add(REditOwnerModel toRealmObject) {
        RealmUtils.add(mRealm, toRealmObject);
    }

    @Override
    public REditOwnerModel first() {
        // The result is managed by mRealm, so it is null when nothing is stored and invalid after
        // close.
        return mRealm.where(REditOwnerModel.class).findFirst();
    }

    @Override
    public void remove(REditOwnerModel toRealmObject) {
        RealmUtils.remove(mRealm, REditOwnerModel.class, "id", toRealmObject.getId());
    }

    @Override
    public void close() {
        mRealm.close();
    }

}

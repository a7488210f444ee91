/*
 * Persists EditFeedModel values in the default Realm through their REditFeedModel counterpart, and
 * reads the first stored one back as an EditFeedModel.
 */
package com.ralvevex.app13283.db.repository.feed;

import com.ralvevex.app13283.db.RealmUtils;
import com.ralvevex.app13283.db.model.feed.REditFeedModel;
import com.ralvevex.app13283.db.repository.Repository;
import com.ralvevex.app13283.model.feed.EditFeedModel;

import io.realm.Realm;

public class EditFeedRepository extends Repository<EditFeedModel> {

    private final Realm mRealm;

    public EditFeedRepository() {
        mRealm = Realm.getDefaultInstance();
    }

    @Override
    public void add(EditFeedModel toRealmObject) {
        RealmUtils.add(mRealm, toRealmObject, new REditFeedModel());
    }

    @Override
    public EditFeedModel first() {
        return RealmUtils.first(mRealm, REditFeedModel.class, new REditFeedModel());
    }

    @Override
    public void remove(EditFeedModel toRealmObject) {
        // Targets stored rows by the id field, so the passed model need only carry the right id
        // rather than be a stored instance.
        RealmUtils.remove(mRealm, REditFeedModel.class, "id", toRealmObject.getId());
    }

    @Override
    public void close() {
        mRealm.close();
    }

}

/*
 * Persists incoming FeedModel values in the default Realm through their RFeedModel counterpart;
 * first returns the first stored one as a FeedModel and remove deletes by id.
 */
package com.ralvevex.app13283.db.repository.feed;

import com.ralvevex.app13283.db.RealmUtils;
import com.ralvevex.app13283.db.model.feed.RFeedModel;
import com.ralvevex.app13283.db.repository.Repository;
import com.ralvevex.app13283.model.feed.FeedModel;

import io.realm.Realm;

public class IncomingFeedRepository extends Repository<FeedModel> {

    private final Realm mRealm;

    public IncomingFeedRepository() {
        mRealm = Realm.getDefaultInstance();
    }

    @Override
    public void add(FeedModel toRealmObject) {
        RealmUtils.add(mRealm, toRealmObject, new RFeedModel());
    }

    @Override
    public FeedModel first() {
        return RealmUtils.first(mRealm, RFeedModel.class, new RFeedModel());
    }

    @Override
    public void remove(FeedModel toRealmObject) {
        // Only the model's id is used, so a copy built elsewhere with the same id works.
        RealmUtils.remove(mRealm, RFeedModel.class, "id", toRealmObject.getId());
    }

    @Override
    public void close() {
        mRealm.close();
    }
}

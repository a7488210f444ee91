/*
 * Stores and reads comment-counter Realm objects in the default Realm with no conversion to a
 * separate model; writes and removals go through RealmUtils on the instance opened in the
 * constructor.
 */
package com.ralvevex.app13283.db.repository.feed;

import com.ralvevex.app13283.db.RealmUtils;
import com.ralvevex.app13283.db.model.feed.RCommentCounterModel;
import com.ralvevex.app13283.db.repository.Repository;

import io.realm.Realm;

public class CommentCounterRepository extends Repository<RCommentCounterModel> {

    private final Realm mRealm;

    public CommentCounterRepository() {
        mRealm = Realm.getDefaultInstance();
    }

    @Override
    public void add(RCommentCounterModel toRealmObject) {
        RealmUtils.add(mRealm, toRealmObject);
    }

    @Override
    public RCommentCounterModel first() {
        // Returns the live Realm object, or null when none is stored; it is usable only while this
        // repository's Realm stays open.
        return mRealm.where(RCommentCounterModel.class).findFirst();
    }

    @Override
    public void remove(RCommentCounterModel toRealmObject) {
        RealmUtils.remove(mRealm, toRealmObject);
    }

    @Override
    public void close() {
        mRealm.close();
    }

}

/*
 * Stores a post id with its comment count as a plain Realm row. There is no primary key, so
 * callers must keep feedId unique; the accessors only read and write the two fields for the Realm
 * proxy.
 */
package com.ralvevex.app13283.db.model.feed

import io.realm.RealmObject
import io.realm.com_ralvevex_app13283_db_model_feed_RCommentCounterModelRealmProxyInterface

/**
 * The comment count of a post as last seen on its comments screen.
 */
open class RCommentCounterModel : RealmObject(),
    com_ralvevex_app13283_db_model_feed_RCommentCounterModelRealmProxyInterface {

    var feedId: Int = 0
    var commentCount: Int = 0

    override fun `realmGet$feedId`(): Int = feedId

    override fun `realmSet$feedId`(feedId: Int) {
        this.feedId = feedId
    }

    override fun `realmGet$commentCount`(): Int = commentCount

    override fun `realmSet$commentCount`(commentCount: Int) {
        this.commentCount = commentCount
    }
}

/*
 * Stores a post just made on the device as one JSON text, with its id also kept in its own column.
 * fromRealm ignores that column and returns whatever the JSON holds, so the post read back takes
 * its id from the JSON.
 */
package com.ralvevex.app13283.db.model.feed

import com.ralvevex.app13283.db.model.RealmConvertAdapter
import com.ralvevex.app13283.db.model.RealmJson
import com.ralvevex.app13283.model.feed.FeedModel
import io.realm.Realm
import io.realm.RealmObject
import io.realm.com_ralvevex_app13283_db_model_feed_RFeedModelRealmProxyInterface

/**
 * A post just created on this device, waiting to be added to the feed list; kept whole as JSON.
 */
open class RFeedModel : RealmObject(), RealmConvertAdapter<FeedModel>,
    com_ralvevex_app13283_db_model_feed_RFeedModelRealmProxyInterface {

    private var id: Int = 0
    private var feedJson: String? = null

    override fun toRealmObject(realm: Realm, feed: FeedModel?): RealmObject? = feed?.let {
        realm.createObject(RFeedModel::class.java).apply {
            `realmSet$id`(feed.id)
            // Gson serializes the whole FeedModel, including nested objects; LocalDateTime values
            // go through the serializer registered on RealmJson.
            `realmSet$feedJson`(RealmJson.toJson(feed))
        }
    }

    override fun fromRealm(realmObject: RealmObject?): FeedModel? =
        (realmObject as? RFeedModel)?.let { RealmJson.fromJson<FeedModel>(it.`realmGet$feedJson`()) }

    override fun `realmGet$id`(): Int = id

    override fun `realmSet$id`(id: Int) {
        this.id = id
    }

    override fun `realmGet$feedJson`(): String? = feedJson

    override fun `realmSet$feedJson`(feedJson: String?) {
        this.feedJson = feedJson
    }
}

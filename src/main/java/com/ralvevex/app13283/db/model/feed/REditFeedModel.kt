/*
 * Converts an edited post to and from a Realm record. The id and description are columns, while
 * the attachment list and the open graph preview are stored as JSON text through RealmJson and
 * parsed back with their declared types. fromRealm passes the four values to EditFeedModel's
 * constructor in the order id, description, attachments, open graph.
 */
package com.ralvevex.app13283.db.model.feed

import com.ralvevex.app13283.db.model.RealmConvertAdapter
import com.ralvevex.app13283.db.model.RealmJson
import com.ralvevex.app13283.model.OpenGraph
import com.ralvevex.app13283.model.feed.EditFeedModel
import com.ralvevex.app13283.model.serverattachment.ServerAttachment
import io.realm.Realm
import io.realm.RealmObject
import io.realm.com_ralvevex_app13283_db_model_feed_REditFeedModelRealmProxyInterface

/**
 * An edited post waiting to be applied to the feed list.
 */
open class REditFeedModel : RealmObject(), RealmConvertAdapter<EditFeedModel>,
    com_ralvevex_app13283_db_model_feed_REditFeedModelRealmProxyInterface {

    private var id: Int = 0
    private var description: String? = null
    private var attachmentsJson: String? = null
    private var openGraphJson: String? = null

    /**
     * createObject adds the row at once, so this must run inside a write transaction; a null post
     * returns null and creates nothing.
     */
    override fun toRealmObject(realm: Realm, feed: EditFeedModel?): RealmObject? = feed?.let {
        realm.createObject(REditFeedModel::class.java).apply {
            `realmSet$id`(feed.id)
            `realmSet$description`(feed.description)
            // Null attachments or a null preview are stored as null text and read back as null.
            `realmSet$attachmentsJson`(RealmJson.toJson(feed.attachments))
            `realmSet$openGraphJson`(RealmJson.toJson(feed.openGraph))
        }
    }

    override fun fromRealm(realmObject: RealmObject?): EditFeedModel? = (realmObject as? REditFeedModel)?.let {
        EditFeedModel(
            it.`realmGet$id`(),
            it.`realmGet$description`(),
            RealmJson.fromJson<List<ServerAttachment>>(it.`realmGet$attachmentsJson`()),
            RealmJson.fromJson<OpenGraph>(it.`realmGet$openGraphJson`())
        )
    }

    override fun `realmGet$id`(): Int = id

    override fun `realmSet$id`(id: Int) {
        this.id = id
    }

    override fun `realmGet$description`(): String? = description

    override fun `realmSet$description`(description: String?) {
        this.description = description
    }

    override fun `realmGet$attachmentsJson`(): String? = attachmentsJson

    override fun `realmSet$attachmentsJson`(attachmentsJson: String?) {
        this.attachmentsJson = attachmentsJson
    }

    override fun `realmGet$openGraphJson`(): String? = openGraphJson

    override fun `realmSet$openGraphJson`(openGraphJson: String?) {
        this.openGraphJson = openGraphJson
    }
}

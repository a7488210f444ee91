package com.ralvevex.app13283.db.model.feed

import io.realm.RealmObject
import io.realm.com_ralvevex_app13283_db_model_feed_REditOwnerModelRealmProxyInterface

/**
 * The profile changes of a post owner (id) still to show in the feed; a null field did not
 * change.
 */
open class REditOwnerModel(
        var id: Int = 0,
        var name: String? = null,
        var photo: String? = null,
        var coverPhoto: String? = null
) : RealmObject(), com_ralvevex_app13283_db_model_feed_REditOwnerModelRealmProxyInterface {

    override fun `realmGet$id`(): Int = id

    override fun `realmSet$id`(id: Int) {
        this.id = id
    }

    override fun `realmGet$name`(): String? = name

    override fun `realmSet$name`(name: String?) {
        this.name = name
    }

    override fun `realmGet$photo`(): String? = photo

    override fun `realmSet$photo`(photo: String?) {
        this.photo = photo
    }

    override fun `realmGet$coverPhoto`(): String? = coverPhoto

    override fun `realmSet$coverPhoto`(coverPhoto: String?) {
        this.coverPhoto = coverPhoto
    }
}

/*
 * Converts between Coordinates values and Realm-managed RCoordinates rows. toRealmObject creates a
 * new row and copies both doubles in through the proxy setters, and fromRealm reads them back out
 * through the getters.
 */
package com.ralvevex.app13283.db.model.store

import com.ralvevex.app13283.db.model.RealmConvertAdapter
import com.ralvevex.app13283.model.about.Coordinates
import io.realm.Realm
import io.realm.RealmObject
import io.realm.com_ralvevex_app13283_db_model_store_RCoordinatesRealmProxyInterface

open class RCoordinates : RealmObject(), RealmConvertAdapter<Coordinates>,
    com_ralvevex_app13283_db_model_store_RCoordinatesRealmProxyInterface {

    private var latitude: Double = 0.0
    private var longitude: Double = 0.0

    /**
     * A null coordinates argument gives null. Otherwise createObject needs an active write
     * transaction on realm, and each call adds one more row.
     */
    override fun toRealmObject(realm: Realm, coordinates: Coordinates?): RealmObject? = coordinates?.let {
        realm.createObject(RCoordinates::class.java).apply {
            `realmSet$latitude`(coordinates.latitude)
            `realmSet$longitude`(coordinates.longitude)
        }
    }

    /**
     * Null, or any object that is not an RCoordinates, gives null instead of throwing.
     */
    override fun fromRealm(realmObject: RealmObject?): Coordinates? = (realmObject as? RCoordinates)?.let {
        Coordinates(
            it.`realmGet$latitude`(),
            it.`realmGet$longitude`()
        )
    }

    override fun `realmGet$latitude`(): Double = latitude

    override fun `realmGet$longitude`(): Double = longitude

    override fun `realmSet$latitude`(latitude: Double) {
        this.latitude = latitude
    }

    override fun `realmSet$longitude`(longitude: Double) {
        this.longitude = longitude
    }
}

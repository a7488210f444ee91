/*
 * Specification that builds itself into a RealmResults query of T on a given Realm.
 */
package com.ralvevex.app13283.db.specification

import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmResults

interface RealmSpecification<T : RealmObject> : Specification {

    fun toRealmResults(realm: Realm): RealmResults<T>
}

/*
 * Two-way conversion between a model type T and its Realm object form.
 */
package com.ralvevex.app13283.db.model;

import io.realm.Realm;
import io.realm.RealmObject;

public interface RealmConvertAdapter<T> {
    T fromRealm(RealmObject realmObject);
    RealmObject toRealmObject(Realm realm, T object);
}

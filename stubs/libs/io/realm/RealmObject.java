// Stand-in for Realm Java (io.realm.RealmObject): base of stored model classes; knows the store
// that manages it.
package io.realm;

public abstract class RealmObject {
    transient RealmStore realm$store;

    public boolean isManaged() {
        return realm$store != null;
    }

    public boolean isValid() {
        return realm$store == null || realm$store.contains(this);
    }

    /** Removes this managed object from its store (and from every list that links it). */
    public void deleteFromRealm() {
        if (realm$store == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        realm$store.checkInTransaction();
        realm$store.delete(this);
    }
}

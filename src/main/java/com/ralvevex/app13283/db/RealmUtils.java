/*
 * Moves data between plain model objects and Realm storage through a RealmConvertAdapter that
 * converts in both directions. Writes wrap a single change in their own begin/commit transaction.
 * Reads copy results into new ArrayLists via adapter.fromRealm. The remove overloads build an
 * equalTo query and delete at most the first match. The caller owns the Realm; nothing here opens
 * or closes one.
 */
package com.ralvevex.app13283.db;

import com.ralvevex.app13283.db.model.RealmConvertAdapter;
import com.ralvevex.app13283.db.specification.RealmSpecification;
import com.ralvevex.app13283.db.specification.Specification;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class RealmUtils {
    /**
     * A null list leaves realmList untouched. The cast to T is unchecked, so the adapter must
     * return objects of the list's element type.
     */
    public static <T extends RealmObject, R> void fillRealmList(Realm realm, RealmList<T> realmList, List<R> list,
                                                                RealmConvertAdapter<R> adapter) {
        if (list != null) {
            for (R item : list) {
                realmList.add(((T) adapter.toRealmObject(realm, item)));
            }
        }
    }

    public static <T, R extends RealmObject> List<T> createListFromRealmList(RealmList<R> realmList, RealmConvertAdapter<T> adapter) {
        List<T> list = new ArrayList<>();
        for (R item : realmList) {
            list.add(adapter.fromRealm(item));
        }
        return list;
    }

    /**
     * Works the same as createListFromRealmList, but is typed as ArrayList for callers that need
     * that concrete type.
     */
    public static <T, R extends RealmObject> ArrayList<T> createArrayListFromRealmList(RealmList<R> realmList, RealmConvertAdapter<T> adapter) {
        ArrayList<T> list = new ArrayList<>();
        for (R item : realmList) {
            list.add(adapter.fromRealm(item));
        }
        return list;
    }

    /**
     * The adapter's return value is ignored, so the adapter itself must store the converted object
     * in realm within this transaction.
     */
    public static <T> void add(Realm realm, T item, RealmConvertAdapter<T> adapter) {
        realm.beginTransaction();
        adapter.toRealmObject(realm, item);
        realm.commitTransaction();
    }

    public static void add(Realm realm, RealmObject object) {
        realm.beginTransaction();
        realm.copyToRealm(object);
        realm.commitTransaction();
    }

    /**
     * Deletes only the first row the query finds. When nothing matches, no transaction is opened.
     */
    private static <R extends RealmObject> void remove(Realm realm, RealmQuery<R> query) {
        R realmEntity = query.findFirst();
        if (realmEntity != null) {
            realm.beginTransaction();
            realmEntity.deleteFromRealm();
            realm.commitTransaction();
        }
    }

    public static void remove(Realm realm, RealmObject object) {
        if(object != null) {
            realm.beginTransaction();
            object.deleteFromRealm();
            realm.commitTransaction();
        }
    }

    /**
     * For example, remove(realm, X.class, "id", "42") deletes one X whose id equals "42", even if
     * several rows match.
     */
    public static <R extends RealmObject> void remove(Realm realm, Class<R> realmClass, String fieldName, String value) {
        RealmQuery<R> query = realm.where(realmClass).equalTo(fieldName, value);
        remove(realm, query);
    }

    public static <R extends RealmObject> void remove(Realm realm, Class<R> realmClass, String fieldName, int value) {
        RealmQuery<R> realmQuery = realm.where(realmClass).equalTo(fieldName, value);
        remove(realm, realmQuery);
    }

    /**
     * The specification must be a RealmSpecification, or the cast throws ClassCastException. Its
     * toRealmResults decides which rows are read.
     */
    public static <T, R extends RealmObject> List<T> query(Realm realm, Specification specification,
                                                           RealmConvertAdapter<T> adapter) {
        RealmSpecification realmSpecification = (RealmSpecification) specification;
        RealmResults<R> realmResults = realmSpecification.toRealmResults(realm);

        List<T> list = new ArrayList<>();
        for(R object : realmResults) {
            list.add(adapter.fromRealm(object));
        }
        return list;
    }

    public static <T, R extends RealmObject> List<T> toList(Realm realm, Class<R> realmClass,
                                                            RealmConvertAdapter<T> adapter) {
        RealmResults<R> realmResults = realm.where(realmClass).findAll();

        List<T> list = new ArrayList<>();
        for(R object : realmResults) {
            list.add(adapter.fromRealm(object));
        }
        return list;
    }

    /**
     * On an empty table findFirst yields null, and that null is handed to the adapter unchanged.
     */
    public static <T, R extends RealmObject> T first(Realm realm, Class<R> realmClass, RealmConvertAdapter<T> adapter) {
        return adapter.fromRealm(realm.where(realmClass).findFirst());
    }

    /**
     * Deletes every row of realmClass in one transaction, which executeTransaction commits, or
     * cancels if the delete throws.
     */
    public static <R extends RealmObject> void removeAll(Realm realm, final Class<R> realmClass) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm mRealm) {
                mRealm.where(realmClass).findAll().deleteAllFromRealm();
            }
        });
    }

    public static <R extends RealmObject> R first(Realm realm, Class<R> realmClass) {
        return realm.where(realmClass).findFirst();
    }
}

// Stand-in for Realm Java (io.realm.RealmResults): the objects a query matched, in insertion order.
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {
    private final Realm realm;
    private final List<E> items;

    RealmResults(Realm realm, List<E> items) {
        this.realm = realm;
        this.items = items;
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    public boolean isManaged() {
        return true;
    }

    /** Deletes every matched object; needs a write transaction. */
    public boolean deleteAllFromRealm() {
        realm.checkInTransaction();
        boolean any = !items.isEmpty();
        for (E o : items) realm.store.delete((RealmObject) o);
        items.clear();
        return any;
    }
}

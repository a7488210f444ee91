// Stand-in for Realm Java (io.realm.RealmQuery): equality conditions on fields, matched by
// reflection against the objects stored for one class.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return condition(fieldName, value);
    }

    private RealmQuery<E> condition(String fieldName, Object value) {
        fields.add(RealmStore.field(clazz, fieldName));
        values.add(value);
        return this;
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        realm.checkOpen();
        List<E> matches = new ArrayList<>();
        for (RealmObject o : realm.store.all(clazz)) {
            boolean ok = true;
            for (int i = 0; i < fields.size() && ok; i++) ok = RealmStore.same(RealmStore.read(fields.get(i), o), values.get(i));
            if (ok) matches.add((E) o);
        }
        // A snapshot taken at this call, unlike Realm's results, which are live and follow later
        // changes to the data.
        return new RealmResults<>(realm, matches);
    }

    /** The first match in insertion order, or null. */
    public E findFirst() {
        RealmResults<E> all = findAll();
        return all.isEmpty() ? null : all.get(0);
    }
}

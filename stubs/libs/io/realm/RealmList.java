// Stand-in for Realm Java (io.realm.RealmList): a model's list field; once its owner is stored,
// changes need a write transaction and unmanaged objects added to it are copied into the store.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RealmList<E> extends AbstractList<E> {
    final List<E> items = new ArrayList<>();
    RealmStore store;

    public RealmList() {
    }

    @SafeVarargs
    public RealmList(E... objects) {
        items.addAll(Arrays.asList(objects));
    }

    public boolean isManaged() {
        return store != null;
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public void add(int index, E element) {
        items.add(index, managed(element));
        modCount++;
    }

    @Override
    public E set(int index, E element) {
        return items.set(index, managed(element));
    }

    @Override
    public E remove(int index) {
        if (store != null) store.checkInTransaction();
        modCount++;
        return items.remove(index);
    }

    @SuppressWarnings("unchecked")
    private E managed(E element) {
        if (store == null) return element;
        store.checkInTransaction();
        return element instanceof RealmObject ? (E) store.copy((RealmObject) element, false) : element;
    }
}

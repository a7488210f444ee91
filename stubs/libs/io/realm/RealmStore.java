// Stand-in for Realm Java's storage engine: one in-memory object store per configuration name,
// shared by every Realm instance opened on it; field access by reflection.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {
    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

    private final Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();
    private final ReentrantLock writeLock = new ReentrantLock();
    private Map<Class<?>, List<RealmObject>> savedTables;
    private IdentityHashMap<RealmObject, Object[]> savedValues;

    static synchronized RealmStore get(String name) {
        return STORES.computeIfAbsent(name, n -> new RealmStore());
    }

    /** A new application (another install) starts with empty files. */
    static synchronized void clearAll() {
        STORES.clear();
    }

    // ---- transactions: one writer at a time; cancel restores the state seen at begin ----

    void begin() {
        // Serialises writers within this process only, unlike Realm, whose write lock also holds
        // across processes that open the same file.
        writeLock.lock();
        synchronized (this) {
            savedTables = new LinkedHashMap<>();
            savedValues = new IdentityHashMap<>();
            for (Map.Entry<Class<?>, List<RealmObject>> e : tables.entrySet()) {
                savedTables.put(e.getKey(), new ArrayList<>(e.getValue()));
                for (RealmObject o : e.getValue()) {
                    List<Field> fs = fields(o.getClass());
                    Object[] v = new Object[fs.size() * 2];
                    for (int i = 0; i < fs.size(); i++) {
                        v[2 * i] = read(fs.get(i), o);
                        if (v[2 * i] instanceof RealmList) v[2 * i + 1] = new ArrayList<>(((RealmList<?>) v[2 * i]).items);
                    }
                    savedValues.put(o, v);
                }
            }
        }
    }

    void commit() {
        synchronized (this) {
            savedTables = null;
            savedValues = null;
        }
        writeLock.unlock();
    }

    @SuppressWarnings("unchecked")
    void cancel() {
        synchronized (this) {
            tables.clear();
            tables.putAll(savedTables);
            for (Map.Entry<RealmObject, Object[]> e : savedValues.entrySet()) {
                List<Field> fs = fields(e.getKey().getClass());
                Object[] v = e.getValue();
                for (int i = 0; i < fs.size(); i++) {
                    write(fs.get(i), e.getKey(), v[2 * i]);
                    if (v[2 * i + 1] != null) {
                        List<Object> items = ((RealmList<Object>) v[2 * i]).items;
                        items.clear();
                        items.addAll((List<Object>) v[2 * i + 1]);
                    }
                }
            }
            savedTables = null;
            savedValues = null;
        }
        writeLock.unlock();
    }

    void checkInTransaction() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    // ---- objects ----

    synchronized <E extends RealmObject> E create(Class<E> type) {
        E o = newInstance(type);
        manage(o);
        return o;
    }

    synchronized boolean contains(RealmObject o) {
        List<RealmObject> table = tables.get(o.getClass());
        if (table != null) for (RealmObject x : table) if (x == o) return true;
        return false;
    }

    synchronized List<RealmObject> all(Class<?> type) {
        List<RealmObject> table = tables.get(type);
        return table == null ? new ArrayList<>() : new ArrayList<>(table);
    }

    /** copyToRealm (update false) or copyToRealmOrUpdate (update true) of an object graph. */
    synchronized <E extends RealmObject> E copy(E src, boolean update) {
        if (update && src.realm$store != this && primaryKey(src.getClass()) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + src.getClass());
        }
        return copy(src, update, new IdentityHashMap<>());
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmObject> E copy(E src, boolean update, IdentityHashMap<RealmObject, RealmObject> done) {
        if (src.realm$store == this) return src;
        if (done.containsKey(src)) return (E) done.get(src);
        Class<E> type = (Class<E>) src.getClass();
        Field pk = update ? primaryKey(type) : null;
        E target = null;
        if (pk != null) {
            Object key = read(pk, src);
            for (RealmObject o : all(type)) if (same(read(pk, o), key)) target = (E) o;
        }
        boolean isNew = target == null;
        if (isNew) target = newInstance(type);
        done.put(src, target);
        for (Field f : fields(type)) {
            Object v = read(f, src);
            if (v instanceof RealmObject) {
                v = copy((RealmObject) v, update, done);
            } else if (v instanceof RealmList) {
                List<Object> items = new ArrayList<>();
                for (Object e : (RealmList<?>) v) items.add(e instanceof RealmObject ? copy((RealmObject) e, update, done) : e);
                Object current = read(f, target);
                RealmList<Object> list = current instanceof RealmList && current != v ? (RealmList<Object>) current : new RealmList<>();
                list.items.clear();
                list.items.addAll(items);
                v = list;
            }
            write(f, target, v);
        }
        if (isNew) manage(target); else manageLists(target);
        return target;
    }

    /** Deletes the object and unlinks it from every field and list that points at it. */
    synchronized void delete(RealmObject o) {
        List<RealmObject> table = tables.get(o.getClass());
        if (table != null) table.removeIf(x -> x == o);
        for (List<RealmObject> t : tables.values()) {
            for (RealmObject holder : t) {
                for (Field f : fields(holder.getClass())) {
                    Object v = read(f, holder);
                    if (v == o) write(f, holder, null);
                    else if (v instanceof RealmList) ((RealmList<?>) v).items.removeIf(x -> x == o);
                }
            }
        }
    }

    /**
     * Plain field writes on a managed object go unchecked here, unlike Realm, which throws outside
     * a write transaction; only changes to its lists are checked.
     */
    private void manage(RealmObject o) {
        o.realm$store = this;
        tables.computeIfAbsent(o.getClass(), c -> new ArrayList<>()).add(o);
        manageLists(o);
    }

    /** A managed object's lists are never null and belong to this store. */
    private void manageLists(RealmObject o) {
        for (Field f : fields(o.getClass())) {
            if (!RealmList.class.isAssignableFrom(f.getType())) continue;
            RealmList<?> list = (RealmList<?>) read(f, o);
            if (list == null) write(f, o, list = new RealmList<>());
            list.store = this;
        }
    }

    // ---- reflection ----

    static synchronized List<Field> fields(Class<?> type) {
        List<Field> result = FIELDS.get(type);
        if (result == null) {
            result = new ArrayList<>();
            for (Class<?> c = type; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0 || f.isSynthetic()) continue;
                    f.setAccessible(true);
                    result.add(f);
                }
            }
            FIELDS.put(type, result);
        }
        return result;
    }

    static Field field(Class<?> type, String name) {
        for (Field f : fields(type)) if (f.getName().equals(name)) return f;
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + type.getSimpleName() + "'.");
    }

    private static Field primaryKey(Class<?> type) {
        for (Field f : fields(type)) if (f.isAnnotationPresent(PrimaryKey.class)) return f;
        return null;
    }

    static Object read(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Field f, Object o, Object v) {
        try {
            f.set(o, v);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <E> E newInstance(Class<E> type) {
        try {
            java.lang.reflect.Constructor<E> c = type.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Realm model " + type.getName() + " needs a no-argument constructor", e);
        }
    }

    /** Query equality; numbers compare by value whatever their boxed type. */
    static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            boolean integral = !(a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float);
            return integral ? ((Number) a).longValue() == ((Number) b).longValue()
                    : ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return Objects.equals(a, b);
    }
}

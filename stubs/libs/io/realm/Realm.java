// Stand-in for Realm Java (io.realm.Realm): an instance on the in-memory store of its
// configuration; every instance of one configuration shares the same data, kept while the
// application that called init lives.
package io.realm;

import android.content.Context;

import java.io.Closeable;

public class Realm implements Closeable {
    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;
    final RealmStore store;
    private boolean inTransaction;
    private boolean closed;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.store = RealmStore.get(configuration.getRealmFileName());
    }

    public static synchronized void init(Context context) {
        if (context == null) throw new IllegalArgumentException("Non-null context required.");
        Context app = context.getApplicationContext();
        if (applicationContext != null && applicationContext != (app != null ? app : context)) RealmStore.clearAll();
        applicationContext = app != null ? app : context;
        if (defaultConfiguration == null) defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static synchronized Context getApplicationContext() {
        return applicationContext;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        defaultConfiguration = configuration;
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = getDefaultConfiguration();
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        // Builds a new instance on each call, unlike Realm, which reuses one reference-counted
        // instance per thread and configuration.
        return new Realm(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        return new Realm(configuration);
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) throw new IllegalStateException("The Realm is already in a write transaction");
        store.begin();
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        inTransaction = false;
        store.commit();
    }

    public void cancelTransaction() {
        checkInTransaction();
        inTransaction = false;
        store.cancel();
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    /** Commits when execute returns; cancels and rethrows when it throws. */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) throw new IllegalArgumentException("Transaction should not be null");
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (inTransaction) cancelTransaction();
            throw e;
        }
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkInTransaction();
        return store.create(clazz);
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        checkInTransaction();
        if (object == null) throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        // Stores a second object with an existing @PrimaryKey value without complaint, unlike
        // Realm, which throws a primary key constraint exception.
        return store.copy(object, false);
    }

    /** Needs a @PrimaryKey field: an object with the same key is updated, else a new one is stored. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        if (object == null) throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        return store.copy(object, true);
    }

    public void insert(RealmObject object) {
        copyToRealm(object);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    public boolean isClosed() {
        return closed;
    }

    /** Closing inside a write transaction cancels it. */
    @Override
    public void close() {
        if (closed) return;
        if (inTransaction) cancelTransaction();
        closed = true;
    }

    /**
     * Checks only for closing, unlike Realm, which also throws when an instance is used from a
     * thread other than the one that opened it.
     */
    void checkOpen() {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
    }

    void checkInTransaction() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    public interface Transaction {
        void execute(Realm realm);
    }
}

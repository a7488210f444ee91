/*
 * Base for storage classes. Subclasses must implement add and remove. update does nothing, and
 * first, toList and query return null unless overridden. close comes from Closeable.
 */
package com.ralvevex.app13283.db.repository;

import com.ralvevex.app13283.db.specification.Specification;

import java.io.Closeable;
import java.util.List;

public abstract class Repository<T> implements Closeable {
    public abstract void add(T entity);
    public abstract void remove(T entity);

    public void update(T entity) { }

    public T first() {
        return null;
    }

    public List<T> toList() {
        return null;
    }

    public List<T> query(Specification specification) {
        return null;
    }
}

/*
 * Stand-in for Realm (io.realm.Realm). Realm's Java library is served, but its native store
 * (librealm-jni, built for Android devices) cannot load on a desktop JVM, so this is a small
 * in-memory store with only the members the app calls. Every instance sees the same data; the
 * store starts empty at Realm.init, as a new process of the app. Models are kept as the objects
 * themselves and their fields are read and written by reflection on the declared fields, by the
 * names the queries use. A commit re-reads every live RealmResults and calls its listeners; a
 * cancelled transaction restores what was stored when it began. As Realm's instance of a thread,
 * the store counts the instances got and closed: once the last is closed it refuses use.
 */
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Realm {

    public interface Transaction {
        void execute(Realm realm);
    }

    private static final Map<Class<?>, List<Object>> store = new HashMap<>();
    private static final Map<Class<?>, List<Field>> fieldCache = new HashMap<>();
    private static final List<WeakReference<RealmResults<?>>> liveResults = new ArrayList<>();
    private static Map<Class<?>, List<Object>> storedAtBegin;
    private static Map<Object, Object[]> valuesAtBegin;
    private static int openInstances;

    private Realm() {
    }

    /**
     * Empties the shared store, so data lasts only as long as the process; Realm's init keeps
     * whatever its database file already holds.
     */
    public static void init(Context context) {
        store.clear();
        liveResults.clear();
        storedAtBegin = null;
        valuesAtBegin = null;
        openInstances = 0;
    }

    /**
     * Counts instances across all threads together; Realm keeps its instance count per thread.
     */
    public static Realm getDefaultInstance() {
        openInstances++;
        return new Realm();
    }

    public void close() {
        openInstances--;
    }

    private static void checkOpen() {
        if (openInstances <= 0) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    public void beginTransaction() {
        checkOpen();
        if (storedAtBegin != null) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        storedAtBegin = new HashMap<>();
        valuesAtBegin = new IdentityHashMap<>();
        for (Map.Entry<Class<?>, List<Object>> entry : store.entrySet()) {
            storedAtBegin.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            for (Object object : entry.getValue()) {
                List<Field> fields = fields(object.getClass());
                Object[] values = new Object[fields.size()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = get(fields.get(i), object);
                }
                valuesAtBegin.put(object, values);
            }
        }
    }

    /**
     * Calls every live RealmResults' listeners right away, inside this call; Realm delivers change
     * notifications later, through the thread's Looper.
     */
    public void commitTransaction() {
        storedAtBegin = null;
        valuesAtBegin = null;
        List<WeakReference<RealmResults<?>>> tracked = new ArrayList<>(liveResults);
        for (WeakReference<RealmResults<?>> reference : tracked) {
            RealmResults<?> results = reference.get();
            if (results == null) {
                liveResults.remove(reference);
            } else {
                results.refresh();
            }
        }
    }

    private void cancelTransaction() {
        if (storedAtBegin == null) {
            return;
        }
        store.clear();
        store.putAll(storedAtBegin);
        for (Map.Entry<Object, Object[]> entry : valuesAtBegin.entrySet()) {
            List<Field> fields = fields(entry.getKey().getClass());
            for (int i = 0; i < fields.size(); i++) {
                set(fields.get(i), entry.getKey(), entry.getValue()[i]);
            }
        }
        storedAtBegin = null;
        valuesAtBegin = null;
    }

    /**
     * Only a RuntimeException cancels the transaction here; Realm's executeTransaction cancels on
     * any Throwable before rethrowing it.
     */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException e) {
            cancelTransaction();
            throw e;
        }
        commitTransaction();
    }

    public <E> RealmQuery<E> where(Class<E> modelClass) {
        checkOpen();
        return new RealmQuery<E>(modelClass);
    }

    /**
     * Neither this nor the other writers check for an open write transaction; Realm throws
     * IllegalStateException for writes made outside one.
     */
    public <E> E createObject(Class<E> modelClass) {
        for (Field field : fields(modelClass)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                throw new IllegalArgumentException("'" + modelClass.getSimpleName()
                        + "' has a primary key, use 'createObject(Class<E>, Object)' instead.");
            }
        }
        E object = newInstance(modelClass);
        objects(modelClass).add(object);
        // The object handed back is the stored one itself, so plain field writes change stored
        // data; Realm hands back a managed proxy instead.
        return object;
    }

    public <E> E createObject(Class<E> modelClass, Object primaryKeyValue) {
        E object = newInstance(modelClass);
        set(primaryKey(modelClass), object, primaryKeyValue);
        return insert(object);
    }

    public <E> E createObjectFromJson(Class<E> modelClass, JSONObject json) {
        E object = newInstance(modelClass);
        fill(object, json);
        return insert(object);
    }

    public <E> void createOrUpdateAllFromJson(Class<E> modelClass, JSONArray json) {
        Field key = primaryKey(modelClass);
        for (int i = 0; i < json.length(); i++) {
            JSONObject item = json.optJSONObject(i);
            E existing = find(modelClass, key, convert(key.getType(), item.opt(key.getName())));
            if (existing != null) {
                fill(existing, item);
            } else {
                createObjectFromJson(modelClass, item);
            }
        }
    }

    /** Stores a copy of an unmanaged object, or copies it onto the stored one with its key. */
    @SuppressWarnings("unchecked")
    public <E> E copyToRealmOrUpdate(E object) {
        if (isStored(object)) {
            return object;
        }
        Class<E> modelClass = (Class<E>) object.getClass();
        E target = find(modelClass, primaryKey(modelClass), get(primaryKey(modelClass), object));
        if (target == null) {
            target = createObject(modelClass, get(primaryKey(modelClass), object));
        }
        for (Field field : fields(modelClass)) {
            set(field, target, get(field, object));
        }
        return target;
    }

    public void delete(Class<?> modelClass) {
        objects(modelClass).clear();
    }

    // ---- the store, for RealmQuery, RealmResults and RealmList ----

    @SuppressWarnings("unchecked")
    static <E> List<E> objects(Class<E> modelClass) {
        List<Object> objects = store.get(modelClass);
        if (objects == null) {
            objects = new ArrayList<>();
            store.put(modelClass, objects);
        }
        return (List<E>) objects;
    }

    static boolean isStored(Object object) {
        for (Object stored : objects(object.getClass())) {
            if (stored == object) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    static boolean remove(Object object) {
        Iterator<Object> iterator = objects((Class<Object>) object.getClass()).iterator();
        while (iterator.hasNext()) {
            if (iterator.next() == object) {
                iterator.remove();
                return true;
            }
        }
        return false;
    }

    static void track(RealmResults<?> results) {
        liveResults.add(new WeakReference<RealmResults<?>>(results));
    }

    static Object read(Object object, String fieldName) {
        for (Field field : fields(object.getClass())) {
            if (field.getName().equals(fieldName)) {
                return get(field, object);
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + fieldName + "' in "
                + object.getClass().getSimpleName());
    }

    // ---- helpers ----

    @SuppressWarnings("unchecked")
    private <E> E insert(E object) {
        Field key = primaryKey(object.getClass());
        Object value = get(key, object);
        if (find(object.getClass(), key, value) != null) {
            // A duplicate key throws IllegalArgumentException here; Realm throws
            // RealmPrimaryKeyConstraintException.
            throw new IllegalArgumentException("Primary key value already exists: " + value);
        }
        objects((Class<Object>) object.getClass()).add(object);
        return object;
    }

    @SuppressWarnings("unchecked")
    private static <E> E find(Class<?> modelClass, Field key, Object value) {
        if (value == null) {
            return null;
        }
        for (Object stored : objects(modelClass)) {
            if (value.equals(get(key, stored))) {
                return (E) stored;
            }
        }
        return null;
    }

    private static void fill(Object object, JSONObject json) {
        for (Field field : fields(object.getClass())) {
            if (json.has(field.getName())) {
                Object value = json.isNull(field.getName()) ? null : json.opt(field.getName());
                set(field, object, convert(field.getType(), value));
            }
        }
    }

    private static Object convert(Class<?> type, Object value) {
        if (value == null) {
            return null;
        }
        if (type == String.class) {
            return value.toString();
        }
        if (type == boolean.class || type == Boolean.class) {
            return value instanceof Boolean ? value : Boolean.valueOf(value.toString());
        }
        return value;
    }

    private static Field primaryKey(Class<?> modelClass) {
        for (Field field : fields(modelClass)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        throw new IllegalArgumentException(modelClass.getSimpleName() + " has no primary key");
    }

    private static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = fieldCache.get(modelClass);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = modelClass; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            fieldCache.put(modelClass, fields);
        }
        return fields;
    }

    private static <E> E newInstance(Class<E> modelClass) {
        try {
            Constructor<E> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + modelClass.getSimpleName(), e);
        }
    }

    private static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        if (value == null && field.getType().isPrimitive()) {
            return;
        }
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}

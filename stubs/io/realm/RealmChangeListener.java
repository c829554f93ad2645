/* Stand-in for Realm's io.realm.RealmChangeListener (see stubs/io/realm/Realm.java). */
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T element);
}

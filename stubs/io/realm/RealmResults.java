/*
 * Stand-in for Realm's io.realm.RealmResults (see stubs/io/realm/Realm.java): the objects a query
 * found. The results are live: after each commit they re-read their query and call their change
 * listeners.
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E> {

    private final RealmQuery<E> query;
    private List<E> objects;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new ArrayList<>();

    RealmResults(RealmQuery<E> query) {
        this.query = query;
        this.objects = query.evaluate();
        Realm.track(this);
    }

    @Override
    public E get(int index) {
        return objects.get(index);
    }

    @Override
    public int size() {
        return objects.size();
    }

    /** Deletes these objects from the store; true when something was removed. */
    public boolean deleteAllFromRealm() {
        boolean removed = false;
        for (E object : objects) {
            removed |= Realm.remove(object);
        }
        objects = query.evaluate();
        return removed;
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.add(listener);
    }

    public void removeAllChangeListeners() {
        listeners.clear();
    }

    void refresh() {
        objects = query.evaluate();
        for (RealmChangeListener<RealmResults<E>> listener : new ArrayList<>(listeners)) {
            listener.onChange(this);
        }
    }
}

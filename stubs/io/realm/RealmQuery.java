/*
 * Stand-in for Realm's io.realm.RealmQuery (see stubs/io/realm/Realm.java). Conditions in a row
 * are joined by AND; or() starts a new group, so it binds looser than the implied AND, as in
 * Realm: a.b.or().c means (a AND b) OR c; beginGroup() and endGroup() bracket conditions as one,
 * so a.beginGroup().b.or().c.endGroup() means a AND (b OR c). Fields are read by name from the
 * model's declared field.
 */
package io.realm;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Deque;
import java.util.List;
import java.util.Locale;

public class RealmQuery<E> {

    private interface Condition {
        boolean matches(Object object);
    }

    private final Class<E> modelClass;
    private final List<E> listSource;
    private List<List<Condition>> groups = new ArrayList<>();
    private final Deque<List<List<Condition>>> outerGroups = new ArrayDeque<>();
    private String sortField;
    private Sort sortOrder;

    RealmQuery(Class<E> modelClass) {
        this(modelClass, null);
    }

    RealmQuery(List<E> listSource) {
        this(null, listSource);
    }

    private RealmQuery(Class<E> modelClass, List<E> listSource) {
        this.modelClass = modelClass;
        this.listSource = listSource;
        groups.add(new ArrayList<Condition>());
    }

    private RealmQuery<E> add(Condition condition) {
        groups.get(groups.size() - 1).add(condition);
        return this;
    }

    /**
     * An unknown field name throws only when an object is tested, so a query over no objects
     * succeeds; Realm throws IllegalArgumentException while the query is built.
     */
    public RealmQuery<E> equalTo(final String field, final String value) {
        return add(object -> equal(Realm.read(object, field), value));
    }

    public RealmQuery<E> equalTo(final String field, final Boolean value) {
        return add(object -> equal(Realm.read(object, field), value));
    }

    public RealmQuery<E> contains(final String field, final String value) {
        return add(object -> {
            Object actual = Realm.read(object, field);
            return actual != null && value != null && actual.toString().contains(value);
        });
    }

    public RealmQuery<E> beginsWith(String field, String value) {
        return beginsWith(field, value, Case.SENSITIVE);
    }

    public RealmQuery<E> beginsWith(final String field, final String value, final Case casing) {
        return add(object -> {
            Object actual = Realm.read(object, field);
            if (actual == null || value == null) {
                return false;
            }
            if (casing == Case.INSENSITIVE) {
                return actual.toString().toLowerCase(Locale.ROOT)
                        .startsWith(value.toLowerCase(Locale.ROOT));
            }
            return actual.toString().startsWith(value);
        });
    }

    public RealmQuery<E> greaterThanOrEqualTo(final String field, final Date value) {
        return add(object -> {
            Date actual = (Date) Realm.read(object, field);
            return actual != null && actual.compareTo(value) >= 0;
        });
    }

    public RealmQuery<E> or() {
        groups.add(new ArrayList<Condition>());
        return this;
    }

    public RealmQuery<E> beginGroup() {
        outerGroups.push(groups);
        groups = new ArrayList<>();
        groups.add(new ArrayList<Condition>());
        return this;
    }

    public RealmQuery<E> endGroup() {
        final List<List<Condition>> inner = groups;
        groups = outerGroups.pop();
        return add(object -> matches(inner, object));
    }

    public RealmQuery<E> sort(String field, Sort order) {
        sortField = field;
        sortOrder = order;
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<E>(this);
    }

    /**
     * Runs at once and returns loaded results; Realm's findAllAsync returns empty results that
     * load later and then call their listeners.
     */
    public RealmResults<E> findAllAsync() {
        return findAll();
    }

    public E findFirst() {
        List<E> found = evaluate();
        return found.isEmpty() ? null : found.get(0);
    }

    /** The stored objects that match now, in insertion (or list) order unless sorted. */
    List<E> evaluate() {
        List<E> source = listSource != null ? listSource : Realm.objects(modelClass);
        List<E> found = new ArrayList<>();
        for (E object : source) {
            // A list may still hold objects deleted from the store; the store holds only stored ones.
            if ((listSource == null || Realm.isStored(object)) && matches(groups, object)) {
                found.add(object);
            }
        }
        if (sortField != null) {
            Comparator<E> comparator = (a, b) -> compare(Realm.read(a, sortField), Realm.read(b, sortField));
            Collections.sort(found, sortOrder == Sort.DESCENDING ? comparator.reversed() : comparator);
        }
        return found;
    }

    private static boolean matches(List<List<Condition>> groups, Object object) {
        for (List<Condition> group : groups) {
            boolean all = true;
            for (Condition condition : group) {
                if (!condition.matches(object)) {
                    all = false;
                    break;
                }
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    private static boolean equal(Object actual, Object expected) {
        return actual == null ? expected == null : actual.equals(expected);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return ((Comparable) a).compareTo(b);
    }
}

/*
 * Stand-in for Realm's io.realm.RealmList (see stubs/io/realm/Realm.java): a list field of a
 * model, whose where() queries the list's elements that are still stored, in list order.
 */
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {

    public RealmQuery<E> where() {
        return new RealmQuery<E>(this);
    }
}

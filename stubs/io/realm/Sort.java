/* Stand-in for Realm's io.realm.Sort (see stubs/io/realm/Realm.java): sort direction. */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}

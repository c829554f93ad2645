/* Stand-in for Realm's io.realm.Case (see stubs/io/realm/Realm.java): string matching mode. */
package io.realm;

public enum Case {
    SENSITIVE,
    INSENSITIVE
}

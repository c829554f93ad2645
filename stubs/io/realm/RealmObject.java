/*
 * Stand-in for Realm's io.realm.RealmObject (see stubs/io/realm/Realm.java): the base of the
 * app's models. The in-memory store keeps the model objects themselves.
 */
package io.realm;

public abstract class RealmObject {
}

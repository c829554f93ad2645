/*
 * Stand-in for Realm's io.realm.annotations.PrimaryKey (Realm's native store cannot load on a
 * desktop JVM; see stubs/io/realm/Realm.java): marks the field that keys a model's objects.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}

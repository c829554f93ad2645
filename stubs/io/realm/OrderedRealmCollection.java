/* Stand-in for Realm's io.realm.OrderedRealmCollection (see stubs/io/realm/Realm.java). */
package io.realm;

import java.util.List;

public interface OrderedRealmCollection<E> extends List<E> {
}

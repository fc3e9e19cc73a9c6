// Stand-in for Realm's io.realm.Sort (see Realm).
package io.realm;

public enum Sort {
  ASCENDING,
  DESCENDING
}

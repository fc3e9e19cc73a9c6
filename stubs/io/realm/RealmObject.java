// Stand-in for Realm's io.realm.RealmObject (see Realm): the base of the app's models.
package io.realm;

import java.util.List;

public abstract class RealmObject {

  public final void deleteFromRealm() {
    synchronized (Realm.STORE) {
      List<Object> records = Realm.STORE.get(getClass());
      if (records != null) {
        records.remove(this);
      }
    }
  }
}

// Stand-in for Realm's io.realm.RealmResults (see Realm): a snapshot list of stored records.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {

  RealmResults(List<E> records) {
    super(records);
  }

  public boolean deleteAllFromRealm() {
    boolean any = !isEmpty();
    for (E record : this) {
      record.deleteFromRealm();
    }
    clear();
    return any;
  }
}

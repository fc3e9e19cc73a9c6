// Stand-in for Realm's io.realm.Realm, whose native storage cannot load on a desktop JVM: one
// in-memory store per process, keyed by model class and shared by every Realm instance. Write
// transactions take a process-wide lock.
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class Realm {

  public interface Transaction {
    void execute(Realm realm);
  }

  static final Map<Class<?>, List<Object>> STORE = new HashMap<>();
  private static final ReentrantLock WRITE_LOCK = new ReentrantLock();
  // Kept as the default only: an in-memory store has no schema to migrate.
  private static RealmConfiguration defaultConfiguration;

  // The in-memory store needs no files, so there is nothing to set up.
  public static void init(Context context) {
  }

  public static void setDefaultConfiguration(RealmConfiguration configuration) {
    defaultConfiguration = configuration;
  }

  public static Realm getDefaultInstance() {
    return new Realm();
  }

  public void beginTransaction() {
    WRITE_LOCK.lock();
  }

  public void commitTransaction() {
    WRITE_LOCK.unlock();
  }

  public void close() {
  }

  // Empties the store of every model class.
  public void deleteAll() {
    synchronized (STORE) {
      STORE.clear();
    }
  }

  // The object itself becomes the stored record.
  public <E extends RealmObject> E copyToRealm(E object) {
    synchronized (STORE) {
      List<Object> records = STORE.get(object.getClass());
      if (records == null) {
        records = new ArrayList<>();
        STORE.put(object.getClass(), records);
      }
      if (!records.contains(object)) {
        records.add(object);
      }
    }
    return object;
  }

  public void executeTransaction(Transaction transaction) {
    beginTransaction();
    try {
      transaction.execute(this);
    } finally {
      commitTransaction();
    }
  }

  public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
    return new RealmQuery<>(clazz);
  }

  public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> records) {
    List<E> copy = new ArrayList<>();
    for (E record : records) {
      copy.add(record);
    }
    return copy;
  }
}

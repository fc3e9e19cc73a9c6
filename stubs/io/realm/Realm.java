// Stand-in for Realm's io.realm.Realm, whose native storage cannot load on a desktop JVM: one
// in-memory store per process, keyed by model class and shared by every Realm instance. Write
// transactions take a process-wide lock. Names are the obfuscated ones the models call.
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

  // setDefaultConfiguration
  public static void h0(RealmConfiguration configuration) {
    defaultConfiguration = configuration;
  }

  // getDefaultInstance
  public static Realm d0() {
    return new Realm();
  }

  // beginTransaction
  public void a() {
    WRITE_LOCK.lock();
  }

  // commitTransaction
  public void s() {
    WRITE_LOCK.unlock();
  }

  public void close() {
  }

  // deleteAll: empties the store of every model class
  public void B() {
    synchronized (STORE) {
      STORE.clear();
    }
  }

  // copyToRealm: the object itself becomes the stored record
  public <E extends RealmObject> E T(E object) {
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

  // executeTransaction
  public void b0(Transaction transaction) {
    a();
    try {
      transaction.execute(this);
    } finally {
      s();
    }
  }

  // where
  public <E extends RealmObject> RealmQuery<E> i0(Class<E> clazz) {
    return new RealmQuery<>(clazz);
  }

  // copyFromRealm
  public <E extends RealmObject> List<E> Q(Iterable<E> records) {
    List<E> copy = new ArrayList<>();
    for (E record : records) {
      copy.add(record);
    }
    return copy;
  }
}

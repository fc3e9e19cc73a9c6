// Stand-in for Realm's io.realm.RealmQuery (see Realm): equality and inequality conditions on fields, read
// through the models' realmGet$<field>() accessors, over the records stored for one class.
package io.realm;

import java.lang.reflect.InvocationTargetException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {

  private final Class<E> clazz;
  private final List<Map.Entry<String, Object>> conditions = new ArrayList<>();
  private final List<Map.Entry<String, Object>> exclusions = new ArrayList<>();

  RealmQuery(Class<E> clazz) {
    this.clazz = clazz;
  }

  public RealmQuery<E> equalTo(String field, String value) {
    conditions.add(new AbstractMap.SimpleEntry<>(field, value));
    return this;
  }

  public RealmQuery<E> notEqualTo(String field, int value) {
    exclusions.add(new AbstractMap.SimpleEntry<>(field, value));
    return this;
  }

  // The stored record itself, so changes to it are kept.
  public E findFirst() {
    List<E> found = findAll();
    return found.isEmpty() ? null : found.get(0);
  }

  public RealmResults<E> findAll() {
    List<E> found = new ArrayList<>();
    synchronized (Realm.STORE) {
      List<Object> records = Realm.STORE.get(clazz);
      if (records != null) {
        for (Object record : records) {
          if (matches(record)) {
            found.add(clazz.cast(record));
          }
        }
      }
    }
    // A snapshot: records stored later don't show up, unlike Realm's live results.
    return new RealmResults<>(found);
  }

  // Sorted on one field; null values come first in ascending order.
  @SuppressWarnings({"unchecked", "rawtypes"})
  public RealmResults<E> findAllSorted(String field, Sort sort) {
    RealmResults<E> found = findAll();
    Comparator<E> order = Comparator.comparing(record -> (Comparable) get(record, field),
        Comparator.nullsFirst(Comparator.naturalOrder()));
    found.sort(sort == Sort.DESCENDING ? order.reversed() : order);
    return found;
  }

  private boolean matches(Object record) {
    for (Map.Entry<String, Object> condition : conditions) {
      if (!Objects.equals(get(record, condition.getKey()), condition.getValue())) {
        return false;
      }
    }
    for (Map.Entry<String, Object> exclusion : exclusions) {
      if (Objects.equals(get(record, exclusion.getKey()), exclusion.getValue())) {
        return false;
      }
    }
    return true;
  }

  private static Object get(Object record, String field) {
    try {
      // A field name is checked only when a record is tested, so a wrong name with nothing stored
      // for the class raises nothing; Realm rejects it when the condition is added.
      return record.getClass().getMethod("realmGet$" + field).invoke(record);
    } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
      throw new IllegalArgumentException("no field " + field + " in " + record.getClass().getName(), e);
    }
  }
}

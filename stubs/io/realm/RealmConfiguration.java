// Stand-in for Realm's io.realm.RealmConfiguration (see Realm): the builder the app calls.
package io.realm;

public class RealmConfiguration {

  public static class Builder {

    // An in-memory store is never migrated.
    public Builder deleteRealmIfMigrationNeeded() {
      return this;
    }

    public RealmConfiguration build() {
      return new RealmConfiguration();
    }
  }
}

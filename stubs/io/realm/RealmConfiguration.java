// Stand-in for Realm's io.realm.RealmConfiguration (see Realm): the builder the app calls, under
// its obfuscated names.
package io.realm;

public class RealmConfiguration {

  public static class Builder {

    // deleteRealmIfMigrationNeeded: an in-memory store is never migrated
    public Builder b() {
      return this;
    }

    // build
    public RealmConfiguration a() {
      return new RealmConfiguration();
    }
  }
}

// Stand-in for the accessor interface Realm generates for SearchKeyHistoryModel (see Realm): the
// realmGet$/realmSet$ methods the model implements.
package io.realm;

public interface SearchKeyHistoryModelRealmProxyInterface {

  long realmGet$currTime();

  void realmSet$currTime(long currTime);

  String realmGet$key();

  void realmSet$key(String key);
}

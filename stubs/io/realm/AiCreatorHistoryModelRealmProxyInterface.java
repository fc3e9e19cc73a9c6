// Stand-in for the accessor interface Realm generates for AiCreatorHistoryModel (see Realm): the
// realmGet$/realmSet$ methods the model implements.
package io.realm;

public interface AiCreatorHistoryModelRealmProxyInterface {

  String realmGet$content();

  void realmSet$content(String content);

  String realmGet$description();

  void realmSet$description(String description);

  String realmGet$name();

  void realmSet$name(String name);

  long realmGet$saveTime();

  void realmSet$saveTime(long saveTime);

  String realmGet$userId();

  void realmSet$userId(String userId);
}

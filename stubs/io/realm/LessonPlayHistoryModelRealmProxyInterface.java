// Stand-in for the accessor interface Realm generates for LessonPlayHistoryModel (see Realm): the
// realmGet$/realmSet$ methods the model implements.
package io.realm;

public interface LessonPlayHistoryModelRealmProxyInterface {

  long realmGet$currTime();

  void realmSet$currTime(long currTime);

  String realmGet$id();

  void realmSet$id(String id);

  String realmGet$image();

  void realmSet$image(String image);

  Boolean realmGet$isWeLesson();

  void realmSet$isWeLesson(Boolean isWeLesson);

  int realmGet$item();

  void realmSet$item(int item);

  String realmGet$itemTitle();

  void realmSet$itemTitle(String itemTitle);

  long realmGet$playTime();

  void realmSet$playTime(long playTime);

  int realmGet$session();

  void realmSet$session(int session);

  String realmGet$title();

  void realmSet$title(String title);

  String realmGet$userId();

  void realmSet$userId(String userId);
}

// Stand-in for the accessor interface Realm generates for DownloadResourceModel (see Realm): the
// realmGet$/realmSet$ methods the model implements.
package io.realm;

public interface DownloadResourceModelRealmProxyInterface {

  int realmGet$downloadId();

  void realmSet$downloadId(int downloadId);

  String realmGet$id();

  void realmSet$id(String id);

  String realmGet$url();

  void realmSet$url(String url);
}

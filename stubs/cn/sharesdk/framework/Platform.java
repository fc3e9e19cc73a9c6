// Stand-in for ShareSDK's cn.sharesdk.framework.Platform, which is not served: the target a share
// went to, known by name.
package cn.sharesdk.framework;

public class Platform {

  private final String name;

  public Platform(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}

// Stand-in for ShareSDK's cn.sharesdk.framework.Platform, which is not served: the target a share
// went to, known by name, and the sign-in on it. No sign-in service (WeChat, QQ) can be reached
// here: showUser answers the listener at once with an identity derived from the device's Android
// id (the same device always gets the same one) and an avatar from the api.host server's
// /static/img/. The system property sharesdk.stub.result set to "cancel" or "error" makes the
// sign-in cancel or fail instead (a test sets it).
package cn.sharesdk.framework;

import android.content.Context;
import android.provider.Settings;

import java.util.HashMap;

public class Platform {

  // ShareSDK's action code for a user-info request
  public static final int ACTION_USER_INFOR = 8;

  private final String name;
  private Context context;
  private PlatformActionListener listener;

  public Platform(String name) {
    this.name = name;
  }

  public Platform(Context context, String name) {
    this(name);
    this.context = context;
  }

  public String getName() {
    return name;
  }

  public void setPlatformActionListener(PlatformActionListener listener) {
    this.listener = listener;
  }

  // Signs in and asks for the user; the result carries unionid, nickname and headimgurl.
  public void showUser(String account) {
    String outcome = System.getProperty("sharesdk.stub.result", "");
    if (outcome.equals("cancel")) {
      listener.onCancel(this, ACTION_USER_INFOR);
      return;
    }
    if (outcome.equals("error")) {
      listener.onError(this, ACTION_USER_INFOR, new IllegalStateException("sign-in failed"));
      return;
    }
    String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    if (androidId == null) {
      androidId = context.getPackageName();
    }
    String id = String.valueOf(Math.abs((long) androidId.hashCode() * 31L + androidId.length()));
    HashMap<String, Object> user = new HashMap<>();
    user.put("unionid", name + "_" + id);
    user.put("nickname", "用户" + id.substring(Math.max(0, id.length() - 4)));
    user.put("headimgurl", System.getProperty("api.host", "http://127.0.0.1:8080") + "/static/img/avatar.png");
    listener.onComplete(this, ACTION_USER_INFOR, user);
  }
}

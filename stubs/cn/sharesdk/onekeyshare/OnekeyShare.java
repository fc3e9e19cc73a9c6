// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare), which is not served: show() hands
// the content to the system share sheet (an ACTION_SEND chooser) and reports the share complete (or
// cancelled or failed when the setting sharesdk.stub.result is "cancel" or "error", which only tests set).
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public class OnekeyShare {

  // the platform name of a share through the system sheet
  private static final String SYSTEM = "System";
  // ShareSDK's action code for a share
  private static final int ACTION_SHARE = 9;

  private String title;
  private String titleUrl;
  private String url;
  private String text;
  private String imageUrl;
  private String comment;
  private Bitmap imageData;
  private PlatformActionListener callback;

  public void setTitle(String title) {
    this.title = title;
  }

  public void setTitleUrl(String titleUrl) {
    this.titleUrl = titleUrl;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public void setText(String text) {
    this.text = text;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public void setComment(String comment) {
    this.comment = comment;
  }

  public void setImageData(Bitmap imageData) {
    this.imageData = imageData;
  }

  public void setCallback(PlatformActionListener callback) {
    this.callback = callback;
  }

  // The text carries the text and the link; a bitmap goes along as a gallery image; the image
  // url and comment ride as extras of those names.
  public void show(Context context) {
    Intent send = new Intent(Intent.ACTION_SEND);
    send.setType("text/plain");
    send.putExtra(Intent.EXTRA_SUBJECT, title);
    String link = url != null ? url : titleUrl;
    String body = text == null ? "" : text;
    send.putExtra(Intent.EXTRA_TEXT, link == null ? body : body.isEmpty() ? link : body + "\n" + link);
    send.putExtra("imageUrl", imageUrl);
    send.putExtra("comment", comment);
    if (imageData != null) {
      String image = MediaStore.Images.Media.insertImage(context.getContentResolver(), imageData, title, text);
      if (image != null) {
        send.setType("image/*");
        send.putExtra(Intent.EXTRA_STREAM, Uri.parse(image));
      }
    }
    Intent chooser = Intent.createChooser(send, title);
    if (!(context instanceof Activity)) {
      chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(chooser);
    if (callback != null) {
      String result = System.getProperty("sharesdk.stub.result", "");
      if (result.equals("cancel")) {
        callback.onCancel(new Platform(SYSTEM), ACTION_SHARE);
      } else if (result.equals("error")) {
        callback.onError(new Platform(SYSTEM), ACTION_SHARE, new IllegalStateException("share failed"));
      } else {
        callback.onComplete(new Platform(SYSTEM), ACTION_SHARE, new HashMap<String, Object>());
      }
    }
  }
}

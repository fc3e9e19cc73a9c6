// Stand-in for LFilePicker's builder (com.leon.lfilepickerlibrary, called under its obfuscated name
// a_2), which is not served: start() opens the system file picker for a result instead of the
// library's own file list.
package com.leon.lfilepickerlibrary;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.io.File;

public class a_2 {

  private Activity activity;
  private boolean chooseFile = true;
  private String startPath;
  private String title;
  private int maxNum = 1;
  private boolean multiMode;
  private int requestCode;

  // withActivity
  public a_2 d(Activity activity) {
    this.activity = activity;
    return this;
  }

  // withChooseMode: true picks files, false a folder
  public a_2 e(boolean chooseFile) {
    this.chooseFile = chooseFile;
    return this;
  }

  // withStartPath
  public a_2 j(String startPath) {
    this.startPath = startPath;
    return this;
  }

  // withTitle
  public a_2 k(String title) {
    this.title = title;
    return this;
  }

  // withMaxNum
  public a_2 g(int maxNum) {
    this.maxNum = maxNum;
    return this;
  }

  // withMutilyMode
  public a_2 h(boolean multiMode) {
    this.multiMode = multiMode;
    return this;
  }

  // withRequestCode
  public a_2 i(int requestCode) {
    this.requestCode = requestCode;
    return this;
  }

  // start: the picker answers in onActivityResult with the picked document's uri as the data
  // (and the clip data when several are picked).
  public void c() {
    Intent intent;
    if (chooseFile) {
      intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
      intent.addCategory(Intent.CATEGORY_OPENABLE);
      intent.setType("*/*");
      intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiMode && maxNum > 1);
    } else {
      intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
    }
    if (startPath != null) {
      // A hint only: the picker may ignore a location outside its document providers.
      intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.fromFile(new File(startPath)));
    }
    activity.startActivityForResult(Intent.createChooser(intent, title), requestCode);
  }
}

// Stand-in for LFilePicker's builder (com.leon.lfilepickerlibrary, called under its obfuscated name
// a_2), which is not served: start() opens the stand-in picker screen (ui.LFilePickerActivity) for a
// result, which answers as the library does, with the picked paths in the extra "paths".
package com.leon.lfilepickerlibrary;

import android.app.Activity;
import android.content.Intent;

import com.leon.lfilepickerlibrary.ui.LFilePickerActivity;

public class a_2 {

  private Activity activity;
  // The library's mode and count options are kept as given; this stand-in always picks one file.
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

  // start: the picker answers in onActivityResult with the picked paths in the string-list extra
  // "paths" (one path: this stand-in picks a single file).
  public void c() {
    Intent intent = new Intent(activity, LFilePickerActivity.class);
    intent.putExtra(LFilePickerActivity.EXTRA_PATH, startPath);
    intent.putExtra(LFilePickerActivity.EXTRA_TITLE, title);
    activity.startActivityForResult(intent, requestCode);
  }
}

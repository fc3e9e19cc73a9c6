// Stand-in for LFilePicker's builder (com.leon.lfilepickerlibrary), which is not served: start()
// opens the stand-in picker screen (ui.LFilePickerActivity) for a result, which answers as the
// library does, with the picked paths in the extra "paths".
package com.leon.lfilepickerlibrary;

import android.app.Activity;
import android.content.Intent;

import com.leon.lfilepickerlibrary.ui.LFilePickerActivity;

public class LFilePicker {

  private Activity activity;
  // The library's mode and count options are kept as given; this stand-in always picks one file.
  private boolean chooseFile = true;
  private String startPath;
  private String title;
  private int maxNum = 1;
  private boolean multiMode;
  private int requestCode;

  public LFilePicker withActivity(Activity activity) {
    this.activity = activity;
    return this;
  }

  // true picks files, false a folder
  public LFilePicker withChooseMode(boolean chooseFile) {
    this.chooseFile = chooseFile;
    return this;
  }

  public LFilePicker withStartPath(String startPath) {
    this.startPath = startPath;
    return this;
  }

  public LFilePicker withTitle(String title) {
    this.title = title;
    return this;
  }

  public LFilePicker withMaxNum(int maxNum) {
    this.maxNum = maxNum;
    return this;
  }

  public LFilePicker withMutilyMode(boolean multiMode) {
    this.multiMode = multiMode;
    return this;
  }

  public LFilePicker withRequestCode(int requestCode) {
    this.requestCode = requestCode;
    return this;
  }

  // The picker answers in onActivityResult with the picked paths in the string-list extra
  // "paths" (one path: this stand-in picks a single file).
  public void start() {
    Intent intent = new Intent(activity, LFilePickerActivity.class);
    intent.putExtra(LFilePickerActivity.EXTRA_PATH, startPath);
    intent.putExtra(LFilePickerActivity.EXTRA_TITLE, title);
    activity.startActivityForResult(intent, requestCode);
  }
}

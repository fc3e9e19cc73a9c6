// Stand-in for LFilePicker's picker screen (com.leon.lfilepickerlibrary), which is not served: lists
// the folders and files under the start path; a folder opens, a file is picked. It answers as the
// library does: RESULT_OK with the picked paths in the string-list extra "paths", or RESULT_CANCELED
// with no data when left with Back.
package com.leon.lfilepickerlibrary.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class LFilePickerActivity extends Activity {

  public static final String EXTRA_PATH = "path";
  public static final String EXTRA_TITLE = "title";

  private ListView list;
  private File[] files = new File[0];

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(getIntent().getStringExtra(EXTRA_TITLE));
    list = new ListView(this);
    setContentView(list);
    list.setOnItemClickListener((parent, view, position, id) -> {
      File file = files[position];
      if (file.isDirectory()) {
        show(file);
        return;
      }
      ArrayList<String> paths = new ArrayList<>();
      paths.add(file.getAbsolutePath());
      setResult(RESULT_OK, new Intent().putStringArrayListExtra("paths", paths));
      finish();
    });
    String path = getIntent().getStringExtra(EXTRA_PATH);
    show(new File(path == null ? "/" : path));
  }

  private void show(File folder) {
    File[] found = folder.listFiles();
    files = found == null ? new File[0] : found;
    Arrays.sort(files);
    ArrayList<String> names = new ArrayList<>();
    for (File file : files) {
      names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
    }
    list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
  }
}

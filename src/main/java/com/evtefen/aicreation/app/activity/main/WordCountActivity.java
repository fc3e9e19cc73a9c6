/*
 * Screen that counts the characters typed into a text field, refreshes a label on every edit, and
 * has a control that empties the field.
 */
package com.evtefen.aicreation.app.activity.main;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.app.activity.base.BaseFeatureActivity;

public class WordCountActivity extends BaseFeatureActivity {
    public static void open(){
        open(WordCountActivity.class);
    }

    Element sl_clear;
    Element et_content;
    Element tv_word_count;

    @Override
    protected void onInit() {
        showNavBar("字数查询",true);
        et_content.toView(EditText.class).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The count is the length of the whole current text, with spaces and line breaks
                // included: "ab c" shows 共4字.
                tv_word_count.text("共"+et_content.text().length()+"字");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        sl_clear.click(v->{
            et_content.text("");
        });
        // The watcher fires only on changes, so the label is set once here to match the text the
        // field starts with.
        tv_word_count.text("共"+et_content.text().length()+"字");
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_word_count;
    }
}

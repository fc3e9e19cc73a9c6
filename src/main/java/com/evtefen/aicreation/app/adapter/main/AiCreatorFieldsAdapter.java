/*
 * Shows a list of FormField entries as editable form rows and writes each edit back into its field
 * through setSelectedValue. Each row has four sections: single-line text, multi-line content,
 * number and select. onBind hides all four, shows the one that matches the field's type, attaches
 * fresh watchers and then restores the saved value, so the restore passes through the watcher as
 * well. Two adapter-wide values are shared by every row: textselection carries the cursor from
 * beforeTextChanged to onTextChanged, and focus remembers the last focused view so that a select
 * choice can hide the keyboard. Select rows build a nested four-column grid once per holder and
 * reuse it on later binds.
 */
package com.evtefen.aicreation.app.adapter.main;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import app.model.FormField;

import utils.ColorManager;

import max.main.AppContext;
import max.main.ImageLoader;
import max.main.android.opt.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class AiCreatorFieldsAdapter extends BaseRecyclerAdapter<AiCreatorFieldsAdapter.AiCreatorFieldsViewHolder, FormField> {
    /**
     * Cursor position captured just before a text change and read back in the same change cycle
     * after truncation. There is one value for the whole adapter, not one per row.
     */
    int textselection = 0;

    public AiCreatorFieldsAdapter(AppContext context) {
        super(context);
    }
    /**
     * Last view that reported focus, either an input in any row or a view from a select grid. It
     * is null until something gains focus, and onSelect uses it to hide the keyboard.
     */
    ImageLoader focus;

    @Override
    public void onBind(AiCreatorFieldsAdapter.AiCreatorFieldsViewHolder vh, int position, FormField data) {
        // Holders are recycled, so every section is hidden first. Otherwise a section shown for an
        // earlier field type would stay visible next to the new one.
        vh.sl_text.visible(View.GONE);
        vh.sl_content.visible(View.GONE);
        vh.sl_number.visible(View.GONE);
        vh.sl_select.visible(View.GONE);
        // The watchers of the field this holder showed before are removed, so the inputs write
        // only to the field bound now.
        vh.et_text_value.toView(EditText.class).removeTextChangedListener(vh.textWatcher);
        vh.et_content_value.toView(EditText.class).removeTextChangedListener(vh.contentWatcher);
        vh.et_number_value.toView(EditText.class).removeTextChangedListener(vh.numberWatcher);

        String value = data.getSelectedValue();

        // One listener serves all three inputs and records whichever input gains focus as the
        // adapter's focus.
        View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus){
                    focus = host.element(view);
                }
            }
        };

        vh.et_text_value.toView(EditText.class).setOnFocusChangeListener(onFocusChangeListener);
        vh.et_content_value.toView(EditText.class).setOnFocusChangeListener(onFocusChangeListener);
        vh.et_number_value.toView(EditText.class).setOnFocusChangeListener(onFocusChangeListener);

        // Chooses the section by the field's type string. A null type throws here, and a type
        // matching none of the branches leaves the row with every section hidden.
        if(data.getType().equals("text")){
            //较长的文本使用多行输入框
            if(data.getMaxLength() >= 100){
                vh.sl_content.visible(View.VISIBLE);
                vh.tv_content_title.text(data.getName());
                vh.et_content_value.toView(EditText.class).setHint(data.getDescript());
                // Clearing sets the text to empty, which runs the content watcher attached below,
                // so the model's value becomes empty too.
                vh.ll_clear_content.click(v-> vh.et_content_value.text(""));

                if(data.getMaxLength() == 0){
                    vh.tv_content_length.text("" + vh.et_content_value.text().length());
                }else{
                    vh.tv_content_length.text(vh.et_content_value.text().length() + "/" + data.getMaxLength());
                }


                vh.et_content_value.toView(EditText.class).addTextChangedListener(vh.contentWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        // Saved so the cursor can be put back where the user was typing if the
                        // text gets truncated.
                        textselection = vh.et_content_value.toView(EditText.class).getSelectionStart();
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        vh.tv_content_length.textColor(ColorManager.getInstance().parseColor("#000"));

                        if(data.getMaxLength() == 0){
                            vh.tv_content_length.text(vh.et_content_value.text().length()+"");
                        }else{
                            // Only text longer than the limit is cut, and text of exactly the
                            // maximum length is kept. With a maximum of 120, pasting up to 130
                            // characters cuts the text to 120. That nested setText runs this
                            // watcher again, which sets the colour to black and the counter to
                            // "120/120". The outer pass then moves the cursor and sets the colour
                            // to red, so red wins.
                            if(vh.et_content_value.text().length() >= data.getMaxLength()
                                    && vh.et_content_value.text().length() > data.getMaxLength()){

                                //超过最大长度时截断
                                vh.et_content_value.text(vh.et_content_value.text().substring(0,data.getMaxLength()));

                                // The captured cursor can lie past the end of the shortened text,
                                // and setSelection throws IndexOutOfBoundsException for such a
                                // position, so the cursor is clamped to the new length.
                                if(textselection > vh.et_content_value.text().length()){
                                    textselection = vh.et_content_value.text().length();
                                }
                                vh.et_content_value.toView(EditText.class).setSelection(textselection);

                                vh.tv_content_length.textColor(ColorManager.getInstance().parseColor("#f00"));
                            }
                            vh.tv_content_length.text(vh.et_content_value.text().length() + "/" + data.getMaxLength());
                        }
                        // Runs on every change, including the nested truncation pass, so the model
                        // always ends up with the text as shown.
                        data.setSelectedValue(vh.et_content_value.text());
                    }

                    @Override
                    public void afterTextChanged(Editable s) { }
                });
                // Restored after the watcher is attached, so the watcher also pushes it to the
                // model. A null saved value shows as an empty box.
                vh.et_content_value.text(value);
                // After the restore the counter is always written in the "n/max" form.
                vh.tv_content_length.text(vh.et_content_value.text().length()+ "/"+data.getMaxLength());
            }else{
                if(data.getMaxLength() == 0){
                    vh.tv_text_length.text(vh.et_text_value.text().length()+"");
                }else{
                    vh.tv_text_length.text(vh.et_text_value.text().length() + "/" + data.getMaxLength());
                }

                vh.sl_text.visible(View.VISIBLE);
                vh.tv_text_title.text(data.getName());
                vh.et_text_value.toView(EditText.class).setHint(data.getDescript());

                vh.et_text_value.toView(EditText.class).setImeOptions(EditorInfo.IME_FLAG_NAVIGATE_NEXT);
                // Same cycle as the multi-line watcher. For example, with a maximum of 20, typing
                // a 21st character cuts the text back to 20 and shows a red "20/20" counter, with
                // the cursor clamped to the end at most.
                vh.et_text_value.toView(EditText.class).addTextChangedListener(vh.textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        textselection = vh.et_text_value.toView(EditText.class).getSelectionStart();
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        vh.tv_text_length.textColor(ColorManager.getInstance().parseColor("#000"));
                        if(data.getMaxLength() == 0){
                            vh.tv_text_length.text(vh.et_text_value.text().length()+"");
                        }else{
                            if(vh.et_text_value.text().length() >= data.getMaxLength()
                                    && vh.et_text_value.text().length() > data.getMaxLength()){
                                vh.et_text_value.text(vh.et_text_value.text().substring(0,data.getMaxLength()));

                                if(textselection > vh.et_text_value.text().length()){
                                    textselection = vh.et_text_value.text().length();
                                }
                                vh.et_text_value.toView(EditText.class).setSelection(textselection);

                                vh.tv_text_length.textColor(ColorManager.getInstance().parseColor("#f00"));
                            }
                            vh.tv_text_length.text(vh.et_text_value.text().length() + "/" + data.getMaxLength());
        }
                        data.setSelectedValue(vh.et_text_value.text());
                    }

                    @Override
                    public void afterTextChanged(Editable s) { }
                });
                vh.et_text_value.text(value);
            }
        }else if(data.getType().equals("textarea")){

            // The counter here reads whatever text the recycled box still holds. It is corrected
            // when the saved value is set below and passes through the watcher.
            if(data.getMaxLength() == 0){
                vh.tv_content_length.text(vh.et_content_value.text().length()+"");
            }else{
                vh.tv_content_length.text(vh.et_content_value.text().length() + "/" + data.getMaxLength());
        }
            vh.sl_content.visible(View.VISIBLE);
            vh.tv_content_title.text(data.getName());
            vh.et_content_value.toView(EditText.class).setHint(data.getDescript());

            // Same truncate, clamp and recolour cycle as the long-text case, but it applies to
            // every textarea field whatever its maximum length.
            vh.et_content_value.toView(EditText.class).addTextChangedListener(vh.contentWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    textselection = vh.et_content_value.toView(EditText.class).getSelectionStart();
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    vh.tv_content_length.textColor(ColorManager.getInstance().parseColor("#000"));
                    if(data.getMaxLength() == 0){
                        vh.tv_content_length.text(vh.et_content_value.text().length()+"");
                    }else{
                        if(vh.et_content_value.text().length() >= data.getMaxLength()
                                && vh.et_content_value.text().length() > data.getMaxLength()){
                            vh.et_content_value.text(vh.et_content_value.text().substring(0,data.getMaxLength()));

                            if(textselection > vh.et_content_value.text().length()){
                                textselection = vh.et_content_value.text().length();
                            }
                            vh.et_content_value.toView(EditText.class).setSelection(textselection);

                            vh.tv_content_length.textColor(ColorManager.getInstance().parseColor("#f00"));

                        }
                        vh.tv_content_length.text(vh.et_content_value.text().length() + "/" + data.getMaxLength());
                    }
                    data.setSelectedValue(vh.et_content_value.text());
                }

                @Override
                public void afterTextChanged(Editable s) { }
            });
            vh.et_content_value.text(value);
        }else if(data.getType().equals("number")){
            vh.sl_number.visible(View.VISIBLE);
            vh.tv_number_title.text(data.getName());
            vh.et_number_value.toView(EditText.class).setHint(data.getDescript());
            // Does nothing before a change, because a clamped value always moves the cursor to the
            // end rather than back to a saved position.
            vh.et_number_value.toView(EditText.class).addTextChangedListener(vh.numberWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try{
                        vh.et_number_value.textColor(ColorManager.getInstance().parseColor("#000"));
                        // Throws on empty, non-numeric or out-of-int-range text. The catch empties
                        // the model's value, so such text counts as no number entered.
                        int value = Integer.parseInt(vh.et_number_value.text());
                        // The field's max length serves as the numeric upper bound, and 0 sets no
                        // bound. For example, with max 50, typing 75 becomes "50" in red. The
                        // re-entrant pass parses 50, which is not above the limit.
                        if(data.getMaxLength() != 0 && value > data.getMaxLength()){
                            value = data.getMaxLength();
                            vh.et_number_value.text(value+"");
                            // After the clamp the cursor goes to the end of the rewritten number.
                            vh.et_number_value.toView(EditText.class).setSelection(vh.et_number_value.text().length());
                            vh.et_number_value.textColor(ColorManager.getInstance().parseColor("#f00"));
                        }
                        data.setSelectedValue(value+"");
                    }catch (Exception e){
                        e.printStackTrace();
                        // Non-numeric or empty text leaves an empty string in the model instead of
                        // the last valid number.
                        data.setSelectedValue("");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            vh.et_number_value.text(value);
        }else if(data.getType().equals("select") || data.getType().equals("multiple_select")){
            vh.sl_select.visible(View.VISIBLE);
            vh.tv_select_title.text(data.getName());
            // The listener is created only once per holder and reads the field through
            // selectField, so the field must be reassigned here on every bind.
            vh.selectField = data;
            // The grid's adapter, layout manager and listener are built on the first select bind
            // for this holder and reused on later ones.
            if(vh.selectItemAdapter == null){
                vh.selectItemAdapter = new AiCreatorFieldsSelectItemAdapter(host);
                GridLayoutManager layoutManager = new GridLayoutManager(host.getContext(), 4);
                vh.rv_select_values.toView(RecyclerView.class).setLayoutManager(layoutManager);
                // With nested scrolling off, the grid scrolls together with the outer list instead
                // of on its own.
                vh.rv_select_values.toView(RecyclerView.class).setNestedScrollingEnabled(false);
                vh.rv_select_values.toMRecycleView().setAdapter(vh.selectItemAdapter);

                vh.selectItemAdapter.setOnSelectValue(new AiCreatorFieldsSelectItemAdapter.OnSelectValue() {
                    @Override
                    public void onFocus(ImageLoader view) {
                        // A view inside the grid can take focus too, and it becomes the view whose
                        // keyboard is hidden on the next choice.
                        focus = view;
                    }

                    @Override
                    public void onSelect(FormField.FormOption option) {
                        vh.selectField.setSelectedValue(option.getValue());
                        if(focus != null){
                            // Hiding the keyboard, clearing focus and refreshing are posted, so
                            // they run after the current event has finished being handled.
                            focus.toView(EditText.class).post(new Runnable() {
                                @Override
                                public void run() {
                                    host.inputHide(focus);
                                    focus.toView(EditText.class).clearFocus();
                                    vh.selectItemAdapter.notifyDataSetChanged();
                                }
                            });
                        }else{
                            vh.selectItemAdapter.notifyDataSetChanged();
                        }                    }
                });
            }

            // Copying into a new list means that appending the custom option never changes the
            // field's own option list.
            List<FormField.FormOption> options = new ArrayList<>();
            options.addAll(data.getOptions());

            // Fields that allow a custom entry get one more option, keyed "customer", at the end
            // of the grid.
            if(data.isCustomer()){
                FormField.FormOption customer = new FormField.FormOption();
                customer.setKey("customer");
                customer.setValue("自定义");
                options.add(customer);
            }

            FormField.FormOption selectData = null;
            // A saved value matches an option by key or by value. A saved "customer", for example,
            // matches the appended custom option by its key.
            if(data.getSelectedValue() != null && data.getSelectedValue().length() > 0){
                boolean matched = false;
                for(FormField.FormOption model : options){
                    if(model.getKey().equals(data.getSelectedValue()) || model.getValue().equals(data.getSelectedValue())){
                        matched = true;
                        selectData = model;
                        break;
                    }
                }
                // With no match, the grid gets the options without a call to setSelectData. The
                // model then takes whatever selection the item adapter reports, and the method
                // returns early.
                if(matched == false){
                    vh.selectItemAdapter.setDataSource(options);
                    data.setSelectedValue(vh.selectItemAdapter.getSelectData().getValue());
                    vh.selectItemAdapter.notifyDataSetChanged();
                    return;
                }
            }
            // selectData is still null when no value is saved, and the model then takes whatever
            // selection the item adapter reports.
            vh.selectItemAdapter.setSelectData(selectData);
            vh.selectItemAdapter.setDataSource(options);
            // The model is rewritten with the selected option's value, so a saved key is replaced
            // by its value. A saved key "a" whose option value is "Apple" becomes "Apple".
            data.setSelectedValue(vh.selectItemAdapter.getSelectData().getValue());
            vh.selectItemAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_ai_creator_fields;
    }


    /**
     * Holds one row's views and the state that has to persist across binds: the lazily built
     * select grid, the field it writes to and the watchers to remove.
     */
    public static class AiCreatorFieldsViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

        public AiCreatorFieldsViewHolder(ImageLoader itemElement) {
            super(itemElement);
        }

        Element ll_main;

        Element sl_text;
        Element sl_content;
        Element sl_number;
        Element sl_select;
        Element tv_text_title;
        Element et_text_value;
        Element tv_content_title;
        Element et_content_value;
        Element tv_text_length;
        Element tv_content_length;
        Element tv_number_title;
        Element et_number_value;
        Element tv_select_title;
        Element rv_select_values;
        Element ll_clear_content;

        /**
         * Null until this holder first binds a select field.
         */
        AiCreatorFieldsSelectItemAdapter selectItemAdapter;

        /**
         * The field this holder's select grid writes to, set on each select bind because the
         * grid's listener outlives it.
         */
        FormField selectField;

        /**
         * The watchers added to the three inputs by the last bind, removed on the next one.
         */
        TextWatcher textWatcher;
        TextWatcher contentWatcher;
        TextWatcher numberWatcher;

        @Override
        protected View getClickView() {
            // The row's click target is the ll_main view.
            return ll_main.toView();
        }
    }

}

/*
 * Shows the options of one form field as a selectable list in which one option is highlighted and
 * an option keyed "customer" turns into a text box when chosen. The adapter keeps the chosen
 * option in selectData. onBind compares each row's key to it to pick the highlighted style. A row
 * click replaces it and reports the option through the OnSelectValue listener. Typing in the
 * custom box writes straight into that option's value and reports it again on each change.
 */
package com.evtefen.aicreation.app.adapter.main;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.lihang.ShadowLayout;

import app.model.FormField;
import utils.ColorManager;
import max.main.AppContext;
import max.main.ImageLoader;
import max.main.android.opt.BaseRecyclerAdapter;

public class AiCreatorFieldsSelectItemAdapter extends BaseRecyclerAdapter<AiCreatorFieldsSelectItemAdapter.AiCreatorFieldsSelectItemViewHolder, FormField.FormOption> {

    /**
     * Receives selections, typed changes and focus of the custom box; every use checks it for
     * null, so it may stay unset.
     */
    OnSelectValue onSelectValue;

    public AiCreatorFieldsSelectItemAdapter(AppContext context) {
        super(context);
    }

    public OnSelectValue getOnSelectValue() {
        return onSelectValue;
    }

    FormField.FormOption selectData;

    /**
     * Falls back lazily to the option at position 0 when none was chosen or set, and keeps that
     * choice from then on, so the first row is highlighted by default.
     */
    public FormField.FormOption getSelectData() {
        if (selectData == null) {
            selectData = getData(0);
        }
        return selectData;
    }

    @Override
    public void onBind(final AiCreatorFieldsSelectItemViewHolder viewHolder, int position, final FormField.FormOption model) {
        FormField.FormOption selectData = getSelectData();

        // Every row is first reset to the unselected look, because a recycled holder may still
        // carry the highlighted style and visible box of an earlier row.
        ShadowLayout sl_item = viewHolder.sl_item.toView(ShadowLayout.class);
        sl_item.setLayoutBackground(ColorManager.get().color("#f3f3f3"));
        sl_item.setStrokeColor(ColorManager.get().color("#ddd"));
        viewHolder.tv_name.textColor(ColorManager.get().color("#2d2d2d"));
        viewHolder.tv_name.text(model.getValue());
        viewHolder.et_name.visible(View.GONE);

        View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (getOnSelectValue() != null) {
                        getOnSelectValue().onFocus(activityHelper.element(v));
                    }
                }
            }
        };
        viewHolder.et_name.toView(EditText.class).setOnFocusChangeListener(onFocusChangeListener);
        // The watcher of the option this holder showed before is removed, so typing writes only
        // to the option bound now.
        viewHolder.et_name.toView(EditText.class).removeTextChangedListener(viewHolder.textWatcher);
        viewHolder.et_name.toView(EditText.class).addTextChangedListener(viewHolder.textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Each keystroke copies the whole box text into the bound option, so its value
                // follows the box, and reports that option as the selection again.
                model.setValue(viewHolder.et_name.text());
                if (getOnSelectValue() != null) {
                    getOnSelectValue().onSelect(model);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        viewHolder.tv_name.visible(View.VISIBLE);

        // Keys, not object identity, decide the highlight, so a different option object with the
        // same key still counts as chosen.
        if (model.getKey().equals(selectData.getKey())) {
            sl_item.setLayoutBackground(activityHelper.colorResId(R.color.colorAccent));
            sl_item.setStrokeColor(activityHelper.colorResId(R.color.colorAccent));
            viewHolder.tv_name.textColor(ColorManager.get().color("#fff"));

            if (selectData.getKey().equals("customer")){
                viewHolder.et_name.visible(View.VISIBLE);
                viewHolder.tv_name.visible(View.GONE);
                // Focus and keyboard are requested in a posted task, so they run after this bind
                // returns and the box has been made visible.
                viewHolder.et_name.toView(EditText.class).post(new Runnable() {
                    @Override
                    public void run() {
                        viewHolder.et_name.toView(EditText.class).requestFocus();
                        activityHelper.inputShow(viewHolder.et_name);
                    }
                });
            }else{
                // A selected ordinary option posts the reverse: focus leaves the box and the
                // keyboard is hidden.
                viewHolder.et_name.toView(EditText.class).post(new Runnable() {
                    @Override
                    public void run() {
                        viewHolder.et_name.toView(EditText.class).clearFocus();
                        activityHelper.inputHide(viewHolder.et_name);
                    }
                });
            }
        }

        // Example: with option "a" chosen, clicking the custom row leaves "a" as it is, makes the
        // custom option current and empties its value; clicking "b" afterwards puts the
        // placeholder label back on the custom option before "b" becomes current.
        viewHolder.sl_item.click(element -> {
            // a custom option that is left again shows its placeholder label
            if (AiCreatorFieldsSelectItemAdapter.this.selectData.getKey().equals("customer")) {
                AiCreatorFieldsSelectItemAdapter.this.selectData.setValue("自定义");
            }

            AiCreatorFieldsSelectItemAdapter.this.selectData = model;

            if(model.getKey().equals("customer")){
                AiCreatorFieldsSelectItemAdapter.this.selectData.setValue("");
            }

            if (getOnSelectValue()!=null){
                getOnSelectValue().onSelect(model);
            }
        });
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_ai_creator_fields_select_item;
    }

    public void setOnSelectValue(OnSelectValue onSelectValue) {
        this.onSelectValue = onSelectValue;
    }

    /**
     * Replaces the current choice without notifying the listener; rows change their style only
     * when they are bound again.
     */
    public void setSelectData(FormField.FormOption selectData) {
        this.selectData = selectData;
    }

    public static class AiCreatorFieldsSelectItemViewHolder extends BaseViewHolder {

        public AiCreatorFieldsSelectItemViewHolder(ImageLoader imageLoader) {
            super(imageLoader);
        }

        Element ll_main;

        Element sl_item;

        Element tv_name;

        Element et_name;

        /**
         * The watcher added to et_name by the last bind, removed on the next one.
         */
        TextWatcher textWatcher;

        @Override
        protected View getClickView() {
            return ll_main.toView();
        }
    }

    public interface OnSelectValue{
        void onSelect(FormField.FormOption data);
        void onFocus(ImageLoader loader);
    }
}

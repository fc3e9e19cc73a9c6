/*
 * Lists SpreadFunctionType items by name using the adapter_spread_function_type layout. Each row
 * has a divider element that is hidden on the last row only, and the holder reports rl_main as its
 * click view. The holder's fields come from the matching MBinder.
 */
package com.evtefen.aicreation.app.adapter.main;

import android.view.View;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.ImageLoader;
import max.main.android.opt.MaxAdapter;

import app.model.SpreadFunctionType;

public class SpreadFunctionTypeAdapter extends MaxAdapter<SpreadFunctionTypeAdapter.SpreadFunctionTypeViewHolder, SpreadFunctionType> {

    public SpreadFunctionTypeAdapter(AppContext appContext){
        super(appContext);
    }


    @Override
    public void onBind(SpreadFunctionTypeViewHolder holder, int position, SpreadFunctionType spreadFunction) {
        holder.tv_name.text(spreadFunction.getName());
        // Hides the divider under the last row only: with 3 items, positions 0 and 1 get VISIBLE
        // and position 2 gets GONE. Because every row sets it explicitly, recycled rows never keep
        // a stale value.
        holder.split.visible(position == getDataSize() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_spread_function_type;
    }

    public static class SpreadFunctionTypeViewHolder extends MaxAdapter.BaseViewHolder {

        Element tv_name;

        Element rl_main;

        Element split;

        public SpreadFunctionTypeViewHolder(ImageLoader itemElement){
            super(itemElement);
        }

        @Override
        protected View getClickView() {
            // rl_main must be bound first, otherwise this dereferences null.
            return rl_main.toView();
        }

    }
}

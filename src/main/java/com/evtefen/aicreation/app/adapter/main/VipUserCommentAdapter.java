/*
 * Shows user profiles as comment cards with an avatar, nickname and text. A comma-separated tag
 * string becomes coloured tag views inside wl_tags, and the bottom margin is removed on the last
 * card. The holder's fields come from the matching MBinder, and sl_main is the card's click view.
 */
package com.evtefen.aicreation.app.adapter.main;

import android.view.View;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.lihang.ShadowLayout;

import max.main.AppContext;
import max.main.ImageLoader;
import max.main.android.opt.MaxAdapter;

import app.model.UserProfile;

public class VipUserCommentAdapter extends MaxAdapter<VipUserCommentAdapter.VipUserCommentViewHolder, UserProfile> {

    public VipUserCommentAdapter(AppContext appContext){
        super(appContext);
    }

    @Override
    public void onBind(VipUserCommentViewHolder holder, int position, UserProfile model) {
        holder.iv_avatar.loadImage(model.getAvatar());
        holder.tv_nickname.text(model.getNickname());
        holder.iv_text.text(model.getText());
        // Rows are recycled, so earlier tags are removed first. Without this, tags from a
        // previously bound profile would pile up.
        holder.wl_tags.removeAllChild();
        // Hidden by default; the row is made visible only when the tags string is not empty.
        holder.wl_tags.visible(View.GONE);
        String tags = model.getTags();
        if (maxContext.util().string().isNotEmpty(tags)){
            // Each comma-separated entry adds one tag view, so "1,3" adds two tags and a repeated
            // code adds a repeated tag. An empty piece such as the middle of "1,,3" still adds a
            // tag.
            for (String item : tags.split(",")) {
                // A fresh tag view is inflated per entry, so no tag view is shared between rows.
                ImageLoader tagView = maxContext.layoutInflateResId(R.layout.view_vip_user_comment_tag);
                ImageLoader sl_box = tagView.find(R.id.sl_box);
                ImageLoader tv_name = tagView.find(R.id.tv_name);
                // Codes 1 to 6 each set one background colour and one label. Any other value
                // matches no branch, so its tag keeps the layout's own background and text but is
                // still added.
                if (item.equals("1")){
                    sl_box.toView(ShadowLayout.class).setLayoutBackground(maxContext.util().color().parse("#d27d15"));
                    tv_name.text("识别表格");
                }
                if (item.equals("2")){
                    sl_box.toView(ShadowLayout.class).setLayoutBackground(maxContext.util().color().parse("#1dca8b"));
                    tv_name.text("编辑表格");
                }
                if (item.equals("3")){
                    sl_box.toView(ShadowLayout.class).setLayoutBackground(maxContext.util().color().parse("#0c70c7"));
                    tv_name.text("学习课程");
                }
                if (item.equals("4")){
                    sl_box.toView(ShadowLayout.class).setLayoutBackground(maxContext.util().color().parse("#dd408a"));
                    tv_name.text("表格模板");
                }
                if (item.equals("5")){
                    sl_box.toView(ShadowLayout.class).setLayoutBackground(maxContext.util().color().parse("#ffe013"));
                    tv_name.text("打印表格");
                }
                if (item.equals("6")){
                    sl_box.toView(ShadowLayout.class).setLayoutBackground(maxContext.util().color().parse("#1149e9"));
                    tv_name.text("资源下载");
                }
                // Added whether or not a code matched.
                holder.wl_tags.add(tagView);
            }
            holder.wl_tags.visible(View.VISIBLE);
        }

        // Only the last card gets a zero bottom margin. With 4 items, position 3 gets 0 and
        // positions 0 to 2 get common_space. Both branches set the margin, so recycled cards are
        // always updated.
        if ((position + 1) == getDataSize()){
            holder.sl_main.marginBottom(0);
        }else {
            holder.sl_main.marginBottom(maxContext.dimenResId(R.dimen.common_space));
        }
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_vip_user_comment;
    }

    public static class VipUserCommentViewHolder extends MaxAdapter.BaseViewHolder {

        Element sl_main;

        Element iv_avatar;

        Element tv_nickname;

        Element wl_tags;

        Element iv_text;

        public VipUserCommentViewHolder(ImageLoader itemElement){
            super(itemElement);
        }

        @Override
        protected View getClickView() {
            // sl_main must be bound, or this dereferences null.
            return sl_main.toView();
        }
    }
}

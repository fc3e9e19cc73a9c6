/*
 * Lists AI chat example entries, each showing its keywords as the title and its title as the
 * description; tapping a row opens the chat screen for that entry. For a logged-in user, the like
 * icon toggles collection through CollectionManager and updates the model's flag only on success.
 * updateCollect then redraws the icon and, when a cid has been set, requests the article list for
 * that cid.
 */
package com.evtefen.aicreation.app.adapter.main;

import android.view.View;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.app.activity.main.AIChatActivity;
import com.evtefen.aicreation.model.response.unmix.ArticleModel;

import util.StringChecker;

import max.main.AppContext;
import max.main.ImageLoader;
import max.main.android.opt.RecyclerAdapter;

import account.AccountService;
import account.ArticleApi;
import account.CollectionManager;

import app.http.ApiResult;

import callback.ResultCallback;

public class ChatListAdapter extends RecyclerAdapter<ChatListAdapter.HotCreatorViewHolder, ArticleModel> {

    public ChatListAdapter(AppContext context) {
        super(context);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_chat_list_item;
    }

    @Override
    public void onBind(HotCreatorViewHolder holder, int position, ArticleModel model) {
        holder.title.text(model.getKeywords());
        holder.desp.text(model.getTitle());
        holder.sl_main.click(view -> {
            AIChatActivity.openHot(model.getId());
        });
        // Default listener for every row; it is replaced below when the user is logged in, so a
        // logged-out tap only runs the login check and a toast.
        holder.iv_like.click(view -> {
            if (AccountService.create(max).checkLogin()) {
                max.toast("正在加载中，请稍后再试！");
            }
        });

        // Rows bound while logged out keep the default listener and the layout's icon, so the real
        // collected state appears only after the row is bound again while logged in.
        if (AccountService.create(max).isLoggedIn()) {
            holder.iv_like.click(view -> {
                if (AccountService.create(max).checkLogin()) {
                    // The current flag chooses between add and remove.
                    if (!model.isCollected()) {
                        max.openLoading();
                        CollectionManager.getInstance(max).add(model, new ResultCallback() {
                            @Override
                            public void onResult(ApiResult result) {
                                // The flag flips only on success, but the icon is redrawn and the
                                // server message shown either way, so a failed call leaves the
                                // icon unchanged.
                                if (result.isSuccess()) {
                                    model.setCollected(true);
                                }
                                updateCollect(holder, model);
                                max.closeLoading();
                                max.toast(result.getMessage());
                            }
                        });
                    } else {
                        max.openLoading();
                        CollectionManager.getInstance(max).remove(model.getId(), new ResultCallback() {
                            @Override
                            public void onResult(ApiResult result) {
                                if (result.isSuccess()) {
                                    model.setCollected(false);
                                }
                                updateCollect(holder, model);
                                max.closeLoading();
                                max.toast(result.getMessage());
                            }
                        });
                    }
                }
            });
            holder.iv_like.image(model.isCollected() ? R.mipmap.icon_video_action_like_yes : R.mipmap.icon_like_gray_no);
        }

    }

    public static class HotCreatorViewHolder extends RecyclerAdapter.ViewHolder {
        Element sl_main;//内容框
        Element title;//标题
        Element desp;//简介
        Element sl_icon;//简介
        Element iv_like;//收藏
        public HotCreatorViewHolder(ImageLoader view) {
            super(view);
        }

        @Override
        protected View getClickView() {
            return sl_main.toView();
        }
    }

    /**
     * Optional category id, set through setCid and read only by updateCollect.
     */
    String cid;
    public void setCid(String cid) {
        this.cid = cid;
    }

    /**
     * 收藏更新
     */
    void updateCollect(HotCreatorViewHolder holder, ArticleModel model) {
        // Redraws the icon from the model's flag, then, for a valid cid, calls loadArticleList
        // with an empty callback, so whatever it returns is not used here.
        holder.iv_like.image(model.isCollected() ? R.mipmap.icon_video_action_like_yes : R.mipmap.icon_like_gray_no);
        if (StringChecker.getInstance().isValid(cid)) {
            ArticleApi.newInstance(max).loadArticleList(1, 100, "", cid, -1, true,  new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                }
            });
        }
    }

}

/*
 * Shows ArticleModel entries as list or staggered-grid cards and opens the matching screen when
 * one is tapped. Setters store display options that onLayout and onBind read, so an option affects
 * rows bound after it is set; isGrid also picks the layout. onBind fills each row afresh,
 * resetting visibility, margins and click listeners that a recycled row may carry from an earlier
 * model. actionClick checks VIP access, records analytics events, then routes by content kind.
 * Inside CollectionActivity a long press opens a sheet whose remove action deletes the collection
 * entry and reports back through onReload.
 */
package com.evtefen.aicreation.app.adapter.main;

import android.view.View;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.app.activity.base.BaseFeatureActivity;
import com.evtefen.aicreation.app.activity.main.AIChatActivity;
import com.evtefen.aicreation.app.activity.main.ArticleDetailActivity;
import com.evtefen.aicreation.app.activity.main.CollectionActivity;
import com.evtefen.aicreation.app.activity.main.LessonPlayerActivity;
import com.evtefen.aicreation.app.activity.main.ResourceActivity;
import com.evtefen.aicreation.app.activity.main.TaoDetailActivity;
import com.evtefen.aicreation.app.activity.main.VideoActivity;
import com.evtefen.aicreation.app.activity.main.VipActivity;
import com.evtefen.aicreation.app.activity.main.WeLessonActivity;
import com.evtefen.aicreation.manager.app.AnalyticsManager;
import com.evtefen.aicreation.model.response.unmix.ArticleModel;

import actionsheet.ActionSheetDialog;

import dialog.ConfirmDialog;

import callback.ResultCallback;

import max.main.AppContext;
import max.main.ImageLoader;
import max.main.android.opt.RecyclerAdapter;

import account.AccountService;
import account.CollectionManager;

import app.http.ApiResult;

public class ArtcileListAdapter extends RecyclerAdapter<ArtcileListAdapter.ArtcileListViewHolder, ArticleModel> {


    /**
     * TypeHome is the default of type; in actionClick only TypeHome and TypeCollect select an
     * analytics event, and any other value records none from that check.
     */
    public static final int TypeHome = 0;
    public static final int TypeCollect = 176;
    public static final int TypeLesson = 177;
    public static final int TypeFile = 178;
    public static final int TypeArticle = 179;

    /**
     * Chooses the staggered-grid layout in onLayout and makes onBind size the picture box from the
     * thumbnail ratio.
     */
    boolean isGrid;
    /**
     * When true, the first row hides its header instead of showing mTitle and the more-listener.
     */
    boolean hideTag;
    /**
     * Header text for the first row; if null, the header keeps whatever text its view already has.
     */
    String mTitle;
    /**
     * Invoked when the first row's "all" area is tapped; if null, that tap does nothing.
     */
    ImageLoader.ClickListener clickMoreListener;
    int type = TypeHome;
    /**
     * Hides the hits box on every row; AiChat rows hide it whatever this flag says.
     */
    boolean hideHits;
    boolean hideType;
    /**
     * Called once a long-press removal returns, whatever the result.
     */
    onReload onReload;
    public ArtcileListAdapter(AppContext context) {
        super(context);
    }

    /**
     * Holds one row's views; its MBinder class fills these fields from the inflated layout by id.
     */
    public static class ArtcileListViewHolder extends RecyclerAdapter.ViewHolder {
        Element ll_header;//标题
        Element ll_content_box;//内容框
        Element rl_click_box;//查看数框
        Element ll_all_lesson;
        Element ll_main;//内容框
        Element rl_pic_box;//图片框
        Element tv_title;
        Element tvTitle;
        Element tvDescription;//简介
        Element title_text;
        Element tvUpdateTime;
        Element iv_angle;
        Element rlItem;
        Element ivPic;//图片
        Element tvClick;
        Element tvType;
        Element sl_img_click_bg;
        Element rl_video_play;//播放按钮

        public ArtcileListViewHolder(ImageLoader view) {
            super(view);
        }
    }


    /**
     * A VIP item needs a logged-in VIP user, otherwise the method returns before any analytics or
     * navigation. After that, the page event and a category event can both fire: a home-list item
     * with cid 26 records "16" and then "1001".
     */
    void actionClick(ArticleModel articleModel) {
        // 检查模块是否需要VIP
        if (articleModel.isVip()) {
            // A failed login check shows a toast and stops; a logged-in user without VIP gets a
            // confirm dialog whose positive button opens VipActivity.
            if (!AccountService.create(max).checkLogin()) {
                max.toast("必须是VIP才可以访问VIP专享资源哦！");
                return;
            } else {
                if (!AccountService.create(max).getUser().isVip()) {
                    max.confirm("提醒：", "必须是VIP才可以访问VIP专享资源哦！", "立刻解锁VIP", "再逛逛", new ConfirmDialog.ClickCallback() {
                        @Override
                        public void onClick() {
                            VipActivity.open();
                        }
                    }, new ConfirmDialog.ClickCallback() {
                        // The second button only closes the dialog.
                        @Override
                        public void onClick() {
                        }
                    });
                    return;
                }
            }
        }

        if (type == TypeHome) {
            AnalyticsManager.getInstance(max).track("16", "点击首页每日推荐攻略");
        }

        if (type == TypeCollect) {
            AnalyticsManager.getInstance(max).track("401", "点击收藏页面内容");
        }

        // Categories 18 to 26 each map to one event id, from "1002" for 18 up to "1009" for 25,
        // with 26 as "1001"; any other cid records nothing here.
        if (articleModel.getCid() == 26) {
            AnalyticsManager.getInstance(max).track("1001", "点击首页基础教程攻略");
        }

        if (articleModel.getCid() == 18) {
            AnalyticsManager.getInstance(max).track("1002", "点击首页调色教程攻略");
        }

        if (articleModel.getCid() == 19) {
            AnalyticsManager.getInstance(max).track("1003", "点击首页文字特效攻略");
        }

        if (articleModel.getCid() == 20) {
            AnalyticsManager.getInstance(max).track("1004", "点击首页图片合成攻略");
        }

        if (articleModel.getCid() == 21) {
            AnalyticsManager.getInstance(max).track("1005", "点击首页手绘教程攻略");
        }

        if (articleModel.getCid() == 22) {
            AnalyticsManager.getInstance(max).track("1006", "点击首页抠图教程攻略");
        }

        if (articleModel.getCid() == 23) {
            AnalyticsManager.getInstance(max).track("1007", "点击首页磨皮教程攻略");
        }

        if (articleModel.getCid() == 24) {
            AnalyticsManager.getInstance(max).track("1008", "点击首页滤镜教程攻略");
        }

        if (articleModel.getCid() == 25) {
            AnalyticsManager.getInstance(max).track("1009", "点击首页签名教程攻略");
        }

        // The first matching kind wins: the checks run lesson, file, tao, video, we-lesson, then
        // the "AiChat" source, and anything else opens the article detail screen.
        if (articleModel.isLesson()) {
            LessonPlayerActivity.open(articleModel.getId());
        } else if (articleModel.isFile()) {
            //查看资源详情
            ResourceActivity.open(articleModel.getId());
        } else if (articleModel.isTao()) {
            TaoDetailActivity.open(articleModel.getId());
        } else if (articleModel.isVideo()) {
            //开启视频
            VideoActivity.open(articleModel.getId());
        } else if (articleModel.isWeLesson()) {
            //微课
            WeLessonActivity.open(articleModel.getId());
        } else if (articleModel.getSource().equals("AiChat")) {
            //AI聊天示例内容
            AIChatActivity.openHot(articleModel.getId());
        } else {
            ArticleDetailActivity.open(articleModel.getId());
        }
    }

    /**
     * Kept as a field so the listeners built inside the builder chain can reach the sheet they
     * belong to.
     */
    ActionSheetDialog actionSheetDialog;

    void actionLongClick(ArticleModel articleModel) {
        // 每次长按重新创建，使菜单作用于当前条目
        actionSheetDialog = ActionSheetDialog.create(max)
                .addItem("打开", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Closes the sheet first, then reuses the normal tap path, including its
                        // VIP check.
                        actionSheetDialog.dismiss();
                        actionClick(articleModel);
                    }
                })
                .setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        actionSheetDialog.dismiss();
                    }
                })
                .addItem("移除", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removal asks for confirmation first; the sheet is dismissed right after
                        // the dialog is requested, without waiting for the answer.
                        max.confirm("确定要移除吗？", new ConfirmDialog.ClickCallback() {
                                    @Override
                                    public void onClick() {
                                        // The loading indicator stays up until the collection call
                                        // reports back.
                                        max.openLoading();
                                        CollectionManager.getInstance(max).remove(articleModel.getId(), new ResultCallback() {
                                            @Override
                                            public void onResult(ApiResult result) {
                                                // The indicator closes and onReload fires for any
                                                // result, success or not, passing the removed model
                                                // so the owner can refresh.
                                                max.closeLoading();
                                                if (onReload != null) {
                                                    onReload.onReload(articleModel);
                                                }
                                            }
                                        });
                                    }
                                },
                                new ConfirmDialog.ClickCallback() {
                                    @Override
                                    public void onClick() {
                                    }
                                });
                        actionSheetDialog.dismiss();
                    }
                }).build();

        actionSheetDialog.show();
    }

    /**
     * Visibility and margins are written afresh on every bind because a recycled row keeps
     * whatever its previous model set.
     */
    @Override
    public void onBind(ArtcileListViewHolder holder, int position, ArticleModel model) {
        // Clears any header listener left from when this holder showed position 0; only the first
        // row gets a real one below.
        holder.ll_all_lesson.click(new ImageLoader.ClickListener() {
            @Override
            public void onClick(ImageLoader view) {
            }
        });

        // Null-guarded because this view may not be found in the inflated layout; it starts hidden
        // here and only video rows show it.
        if (holder.rl_video_play != null) {
            holder.rl_video_play.visible(View.GONE);
        }
        if (isGrid) {
            // Half the screen width times the thumbnail's height-to-width ratio: on a
            // 1080-pixel-wide screen, a 400×600 thumbnail gives 540 / 400 × 600 = 810 pixels.
            int picBoxHeight = (int) (max.displaySize().width() / 2f / model.getMore().getThumbnail_width()
                    * model.getMore().getThumbnail_height());
            holder.rl_pic_box.height(picBoxHeight);
        }

        // Only the first row carries the section header, and hideTag suppresses even that.
        if (position == 0 && !hideTag) {
            if (mTitle != null) {
                holder.title_text.text(mTitle);
            }
            holder.ll_all_lesson.click(new ImageLoader.ClickListener() {
                @Override
                public void onClick(ImageLoader view) {
                    if (clickMoreListener != null) {
                        clickMoreListener.onClick(view);
                    }
                }
            });
            holder.ll_header.visible(View.VISIBLE);
        } else {
            holder.ll_header.visible(View.GONE);
        }
        //设置图片
        max.getActivity(BaseFeatureActivity.class).loadListImage(holder.ivPic, model.getImage());

        // Both the image overlay and the whole row open the item through actionClick.
        holder.sl_img_click_bg.click(view -> actionClick(model));
        holder.rlItem.click(view -> actionClick(model));

        // Long-press removal is offered only when the hosting activity is CollectionActivity.
        if (max.getActivity() instanceof CollectionActivity) {
            holder.sl_img_click_bg.longClick(view -> {
                actionLongClick(model);
                return true;
            });
            holder.rlItem.longClick(view -> {
                actionLongClick(model);
                return true;
            });
        }

        //设置更新时间
        holder.tvUpdateTime.text(model.getUpdateTime() + " 更新");

        // hideType and hideHits are read on each bind, so rows bound earlier keep their old state
        // until they are bound again.
        if (hideType) {
            holder.tvType.visible(View.GONE);
        } else {
            holder.tvType.visible(View.VISIBLE);
        }

        if (hideHits) {
            holder.rl_click_box.visible(View.GONE);
        } else {
            holder.rl_click_box.visible(View.VISIBLE);
        }


        //处理简介及标题
        if (model.getSource().equals("AiChat")) {
            //AI聊天进来
            // AiChat rows hide the picture box, so the content box gets a left margin instead. The
            // else branch resets it to 0 for recycled rows.
            holder.ll_content_box.marginLeft(max.dimenResId(R.dimen.common_space));
            // Chat rows hide the hits box and the picture even when hideHits is false, and show
            // the keywords as the title with the model's title beneath.
            holder.rl_click_box.visible(View.GONE);
            holder.rl_pic_box.visible(View.GONE);
            holder.tvTitle.text(model.getKeywords());
            holder.tvDescription.visible(View.VISIBLE);
            holder.tvDescription.text(model.getTitle());
        } else {
            //不是AI聊天进来
            holder.ll_content_box.marginLeft(0);
            holder.tvTitle.text(model.getTitle());
            holder.rl_pic_box.visible(View.VISIBLE);
            //显示简介
            if (max.util().str().isEmpty(model.getExcerpt())) {
                // An empty excerpt hides the description, so the card does not keep a previous
                // row's text.
                holder.tvDescription.visible(View.GONE);
            } else {
                holder.tvDescription.visible(View.VISIBLE);
                holder.tvDescription.text(model.getExcerpt());
            }
        }

        //设置课程及浏览
        if (model.isLesson() || model.isWeLesson()) {
            // Sets the hit-count suffix and the kind label; lessons and we-lessons share one
            // label, and only video rows reveal the play button.
            holder.tvClick.text(model.getHitsStr() + "次学习");
            holder.tvType.text("课程");
        } else if (model.isFile()) {
            holder.tvClick.text(model.getHitsStr() + "次下载");
            holder.tvType.text("秘籍");
        } else if (model.isVideo()) {
            if (holder.rl_video_play != null) {
                holder.rl_video_play.visible(View.VISIBLE);
            }
            holder.tvClick.text(model.getHitsStr() + "次观看");
            holder.tvType.text("视频");
        } else if (model.isTao()) {
            holder.tvClick.text(model.getHitsStr() + "次浏览");
            holder.tvType.text("商品");
        } else if (model.isCreator()) {
            holder.tvClick.text(model.getHitsStr() + "次浏览");
            holder.tvType.text("作品");
        } else {
            // Unmatched kinds are treated as articles and overwrite the update time set above with
            // the published time.
            holder.tvUpdateTime.text("发布于 " + model.getPublishedTime());
            holder.tvType.text("攻略");
            holder.tvClick.text(model.getHitsStr() + "次阅读");
        }
    }

    public void setHideHits(boolean hideHits) {
        this.hideHits = hideHits;
    }

    public void setHideType(boolean hideType) {
        this.hideType = hideType;
    }

    /**
     * This callback is invoked only from the removal flow in actionLongClick.
     */
    public void setOnReload(ArtcileListAdapter.onReload onReload) {
        this.onReload = onReload;
    }


    @Override
    public int onLayout() {
        if (isGrid) {
            return R.layout.adapter_article_staggered_grid;
        }
        return R.layout.adapter_article_list;
    }

    public void setGrid(boolean grid) {
        isGrid = grid;
    }

    public void setHideTag(boolean hideTag) {
        this.hideTag = hideTag;
    }


    public void setTitle(String title) {
        this.mTitle = title;
    }


    public void setOnClickMoreListener(ImageLoader.ClickListener clickMoreListener) {
        this.clickMoreListener = clickMoreListener;
    }

    /**
     * Selects which page-level analytics event actionClick records.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Lets the owner refresh after an item is removed from the collection.
     */
    public interface onReload {
        void onReload(ArticleModel articleModel);
    }
}

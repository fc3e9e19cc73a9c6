/*
 * Binds each LessonPlayHistoryModel to a row and gives the row two actions. A tap on rl_item opens
 * WeLessonActivity or LessonPlayerActivity with the model's id, chosen by its weLesson flag. The
 * remove label deletes the model and, if the current screen is the history screen, asks it to
 * reload so the row goes away.
 */
package com.evtefen.aicreation.app.adapter.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.app.activity.base.BaseFeatureActivity;
import com.evtefen.aicreation.app.activity.main.LessonPlayHistoryActivity;
import com.evtefen.aicreation.app.activity.main.LessonPlayerActivity;
import com.evtefen.aicreation.app.activity.main.WeLessonActivity;
import com.evtefen.aicreation.model.realm.LessonPlayHistoryModel;

import max.main.AppContext;
import max.main.ImageLoader;
import max.main.android.opt.RecyclerAdapter;

/**
 * Play history rows: the lesson's picture and title and the item last played. A tap reopens the
 * lesson (or micro-lesson), which starts at that item; 删除 removes the row.
 */
public class LessonPlayHistoryAdapter extends RecyclerAdapter<LessonPlayHistoryAdapter.LessonPlayHistoryViewHolder, LessonPlayHistoryModel> {

    public LessonPlayHistoryAdapter(AppContext context) {
        super(context);
    }

    public static class LessonPlayHistoryViewHolder extends RecyclerAdapter.ViewHolder {
        Element rl_item;
        Element iv_image;
        Element tv_title;
        Element tv_item_title;
        Element tv_remove;

        public LessonPlayHistoryViewHolder(ImageLoader view) {
            super(view);
        }
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_lesson_play_history;
    }

    @Override
    public void onBind(LessonPlayHistoryViewHolder holder, int position, LessonPlayHistoryModel model) {
        // Requires the current activity to be a BaseFeatureActivity, whose loadGridImage draws the
        // picture.
        max.getActivity(BaseFeatureActivity.class).loadGridImage(holder.iv_image, model.getImage());
        holder.tv_title.text(model.getTitle());
        holder.tv_item_title.text("上次观看：" + model.getItemTitle());
        String id = model.getId();
        // The id and the flag are read at bind time, and a null flag counts as false. For example,
        // null or FALSE opens LessonPlayerActivity, while TRUE opens WeLessonActivity.
        boolean weLesson = Boolean.TRUE.equals(model.getWeLesson());
        holder.rl_item.click(view -> {
            if (weLesson) {
                WeLessonActivity.open(id);
            } else {
                LessonPlayerActivity.open(id);
            }
        });
        holder.tv_remove.click(view -> {
            LessonPlayHistoryModel.remove(model);
            // From any other screen the model is still removed, but no list is reloaded.
            if (max.getActivity() instanceof LessonPlayHistoryActivity) {
                max.getActivity(LessonPlayHistoryActivity.class).reload();
            }
        });
    }
}

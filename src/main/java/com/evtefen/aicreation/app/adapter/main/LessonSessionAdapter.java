package com.evtefen.aicreation.app.adapter.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.app.activity.main.LessonPlayerActivity;

import java.util.List;

import app.model.LessonItem;
import app.model.LessonSession;
import max.main.AppContext;
import max.main.ImageLoader;
import max.main.android.opt.RecyclerAdapter;

/**
 * One row per lesson session: its title, then one line per LessonItem. A tap on an item asks the
 * host LessonPlayerActivity to play it by its 1-based [session, item] position, the same
 * numbering as LessonModel.getDefaultPlay.
 */
public class LessonSessionAdapter extends RecyclerAdapter<LessonSessionAdapter.LessonSessionViewHolder, LessonSession> {

    public LessonSessionAdapter(AppContext context) {
        super(context);
    }

    public static class LessonSessionViewHolder extends RecyclerAdapter.ViewHolder {
        Element tv_session_title;
        Element ll_items;

        public LessonSessionViewHolder(ImageLoader view) {
            super(view);
        }
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_lesson_session;
    }

    @Override
    public void onBind(LessonSessionViewHolder holder, int position, LessonSession session) {
        holder.tv_session_title.text(session.getTitle());
        // Recycled rows drop the item lines of the session they showed before.
        holder.ll_items.removeAllChild();
        List<LessonItem> items = session.getItems();
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            LessonItem item = items.get(i);
            ImageLoader row = max.layoutInflateResId(R.layout.adapter_lesson_session_item, holder.ll_items);
            row.find(R.id.tv_item_title).text(item.getTitle());
            row.find(R.id.tv_duration).text(item.getDuration());
            final int sessionNo = position + 1;
            final int itemNo = i + 1;
            row.click(view -> {
                if (max.getActivity() instanceof LessonPlayerActivity) {
                    max.getActivity(LessonPlayerActivity.class).play(sessionNo, itemNo);
                }
            });
        }
    }
}

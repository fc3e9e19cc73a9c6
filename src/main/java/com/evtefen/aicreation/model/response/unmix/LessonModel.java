/*
 * Extends the article model with a purchase flag and a list of sessions, each holding playable
 * items. Prices are read through the inherited extend object, so getConsumeCoin and
 * getConsumeResource need extend to be present. Session data feeds the default play position and
 * the item count. getPlayHistoryModel finds or creates the stored playback record keyed by this
 * lesson's id.
 */
package com.evtefen.aicreation.model.response.unmix;

import annotation.ModelField;
import annotation.ModelKey;

import com.evtefen.aicreation.model.realm.LessonPlayHistoryModel;

import java.util.List;

import max.main.AppContext;
import max.main.AppEnvironment;

import account.AccountService;

import app.model.LessonItem;
import app.model.LessonSession;

public class LessonModel extends ArticleModel {

    @ModelField
    @ModelKey("is_need_buy")
    boolean isNeedBuy;

    @ModelField
    @ModelKey("sessions")
    List<LessonSession> sessions;

    public LessonModel(AppContext max) {
        super(max);
    }

    /**
     * Coin price is the resource value times 100; for example, 3 gives 300.
     */
    public int getConsumeCoin() {
        return getExtend().getConsumeResource() * 100;
    }

    public int getConsumeResource() {
        return getExtend().getConsumeResource();
    }

    // 1-based [session, item] position of the first item with a non-empty url; {0, 0} if none
    public int[] getDefaultPlay() {
        int[] results = new int[]{0, 0};

        if (sessions == null || sessions.size() == 0) {
            return results;
        }

        // Both counters are incremented before any check, so positions start at 1 and {0, 0} can
        // only mean no playable item. Sessions with a null item list still advance the session
        // counter.
        int sessionIndex = 0;
        for (LessonSession lessonSession : sessions) {
            sessionIndex++;

            List<LessonItem> items = lessonSession.getItems();

            if (items != null) {
                int itemIndex = 0;
                for (LessonItem item : items) {
                    itemIndex++;
                    if (!max().util().str().isNotEmpty(item.getUrl())) {
                        continue;
                    }

                    results[0] = sessionIndex;
                    results[1] = itemIndex;
                    return results;
                }
            }
        }

        return results;
    }

    /**
     * Sums item counts across all sessions; sessions with a null item list add zero.
     */
    public int getLessonItemCount() {
        if (sessions == null || sessions.size() == 0) {
            return 0;
        }

        int count = 0;
        for (LessonSession lessonSession : sessions) {
            List<LessonItem> items = lessonSession.getItems();
            if (items != null) {
                count += items.size();
            }
        }

        return count;
    }

    /**
     * Returns the stored history for this id when one exists. Otherwise it creates a record at
     * session 0 and item 0, with time 0, play time now, user id "0" and an empty item title, and
     * stores it through add so the next call finds it.
     */
    public LessonPlayHistoryModel getPlayHistoryModel() {
        AccountService.create(max()).getUser();

        LessonPlayHistoryModel model = LessonPlayHistoryModel.get(getId());
        if (model == null) {
            model = new LessonPlayHistoryModel();
            model.setId(getId());
            model.setCurrTime(0l);
            model.setPlayTime(AppEnvironment.getInstance().time().now());
            model.setItem(0);
            model.setSession(0);
            model.setUserId("0");

            model.setItemTitle("");

            LessonPlayHistoryModel.add(model);
        }

        return model;
    }

    public List<LessonSession> getSessions() {
        return sessions;
    }

    public boolean isNeedBuy() {
        return isNeedBuy;
    }

    public void setNeedBuy(boolean needBuy) {
        isNeedBuy = needBuy;
    }

    public void setSessions(List<LessonSession> sessions) {
        this.sessions = sessions;
    }
}

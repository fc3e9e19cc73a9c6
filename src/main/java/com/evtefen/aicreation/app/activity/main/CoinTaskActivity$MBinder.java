/*
 * Looks up the coin header and the new-user and daily task lists of CoinTaskActivity by layout id,
 * and clears them on unbind.
 */
package com.evtefen.aicreation.app.activity.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.ViewBinder;

/**
 * Binds giv_user and the two task lists of activity_coin_task.
 */
public class CoinTaskActivity$MBinder<T extends CoinTaskActivity> implements ViewBinder.Binder<T> {
    @Override
    public void bind(AppContext appContext, ViewBinder.ViewFinder finder, Object source, T activity) {
        activity.giv_user = (Element) finder.find(appContext, source, R.id.giv_user);
        activity.rv_task_new = (Element) finder.find(appContext, source, R.id.rv_task_new);
        activity.rv_task_daily = (Element) finder.find(appContext, source, R.id.rv_task_daily);
    }

    /**
     * updateUserGold reads giv_user, so it must not run after this.
     */
    public void unBind(T activity) {
        activity.giv_user = null;
        activity.rv_task_new = null;
        activity.rv_task_daily = null;
    }
}

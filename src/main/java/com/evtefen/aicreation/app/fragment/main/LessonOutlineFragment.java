/*
 * Shows a lesson's sessions as a vertical list once both the bound list view and a lesson are
 * present. onInit and setLesson each call dataInViews, which returns early until both exist. The
 * first fill creates an adapter and attaches it. Later lessons reuse the adapter by swapping its
 * data and notifying it. The fragment also supplies a scroll container's view and lets its owner
 * turn off the base class's lazy-loading layout.
 */
package com.evtefen.aicreation.app.fragment.main;

import android.view.View;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.app.adapter.main.LessonSessionAdapter;
import com.evtefen.aicreation.app.fragment.base.AppBaseFragment;
import com.evtefen.aicreation.manager.app.AnalyticsManager;
import com.evtefen.aicreation.model.response.unmix.LessonModel;
import com.lzy.widget.HeaderScrollHelper;

import max.main.ImageLoader;

public class LessonOutlineFragment extends AppBaseFragment implements HeaderScrollHelper.ScrollableContainer {

    Element rvSession;
    /**
     * When false, getLazyLoadingLayout reports 0 instead of the base class's layout.
     */
    boolean lazyLoading = true;
    ScrollView scrollView;

    LessonModel lessonModel;
    LessonSessionAdapter sessionAdapter;

    @Override
    public int getLazyLoadingLayout() {
        if (lazyLoading) {
            return super.getLazyLoadingLayout();
        } else {
            return 0;
        }
    }

    /**
     * Same fallback as the detail page: the bound list when present, otherwise one lazily created
     * empty ScrollView that is reused on later calls.
     */
    @Override
    public View getScrollableView() {
        if (rvSession != null) {
            return rvSession.toView();
        }
        if(scrollView==null){
            scrollView = new ScrollView(appContext.getContext());
        }
        return scrollView;
    }

    /**
     * Null until dataInViews has run with both a bound list and a lesson.
     */
    public LessonSessionAdapter getSessionAdapter() {
        return sessionAdapter;
    }

    @Override
    public void onInit(ImageLoader view) {

        dataInViews();
        AnalyticsManager.getInstance(appContext).trackEvent("101","进入视频页面目录");
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_lesson_outline;
    }

    public void setLazyLoading(boolean lazy) {
        this.lazyLoading = lazy;
    }

    public void setLesson(LessonModel lessonModel) {
        this.lessonModel = lessonModel;

        dataInViews();
    }

    void dataInViews() {
        if (rvSession == null || lessonModel == null) {
            return;
        }
        // The adapter is created once per list view; later lessons swap its data source and
        // notify it.
        if (sessionAdapter == null || rvSession.toView(RecyclerView.class).getAdapter() != sessionAdapter) {
            sessionAdapter = new LessonSessionAdapter(appContext);
            sessionAdapter.setDataSource(lessonModel.getSessions());

            rvSession.toView(RecyclerView.class).setAdapter(sessionAdapter);
            // Turning nested scrolling off keeps the list from scrolling on its own inside the
            // page.
            rvSession.toView(RecyclerView.class).setNestedScrollingEnabled(false);

            rvSession.toRecycleView().setLayoutManager(new LinearLayoutManager(getContext()));

        } else {
            sessionAdapter.setDataSource(lessonModel.getSessions());
            sessionAdapter.notifyDataSetChanged();
        }
    }
}

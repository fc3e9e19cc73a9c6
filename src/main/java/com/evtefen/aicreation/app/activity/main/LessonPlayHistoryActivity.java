/*
 * Shows the lesson play history kept on the device, with an empty view and a clear action. onInit
 * builds the adapter and the list once. reload pulls LessonPlayHistoryModel.get() into the adapter
 * and switches the three views between the empty and non-empty states. Clearing goes through a
 * confirm dialog whose accept callback removes every record and then calls reload.
 */
package com.evtefen.aicreation.app.activity.main;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.app.activity.base.BaseFeatureActivity;
import com.evtefen.aicreation.app.adapter.main.LessonPlayHistoryAdapter;
import com.evtefen.aicreation.model.realm.LessonPlayHistoryModel;

import java.util.List;

import dialog.ConfirmDialog;

/**
 * The lessons played on this device, newest first; each row reopens its lesson, and 清空 removes
 * them all.
 */
public class LessonPlayHistoryActivity extends BaseFeatureActivity {

    Element rv_list;
    Element tv_clear;
    Element rl_nodata;

    LessonPlayHistoryAdapter adapter;

    public static void open() {
        open(LessonPlayHistoryActivity.class);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_lesson_play_history;
    }

    @Override
    protected void onInit() {
        showNavBar("播放记录", true);
        // reload dereferences adapter, so it must be created here before any reload runs.
        adapter = new LessonPlayHistoryAdapter(appContext);
        rv_list.toRecycleView().setLayoutManager(new LinearLayoutManager(this));
        rv_list.toRecycleView().setAdapter(adapter);
        tv_clear.click(view -> appContext.confirm("确定要清空播放记录吗？", new ConfirmDialog.ClickCallback() {
            @Override
            public void onClick() {
                LessonPlayHistoryModel.removeAll();
                reload();
            }
        }, new ConfirmDialog.ClickCallback() {
            @Override
            public void onClick() {
            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A lesson played meanwhile changes the list, so it is read again on every return.
        reload();
    }

    /**
     * The two states never show together. With no records, only rl_nodata is visible. Otherwise
     * the list and the clear button show and rl_nodata is gone. For example, if get() returns an
     * empty list after 清空, the clear button hides along with the list.
     */
    public void reload() {
        List<LessonPlayHistoryModel> list = LessonPlayHistoryModel.get();
        adapter.setDataSource(list);
        rl_nodata.visible(list.isEmpty() ? View.VISIBLE : View.GONE);
        rv_list.visible(list.isEmpty() ? View.GONE : View.VISIBLE);
        tv_clear.visible(list.isEmpty() ? View.GONE : View.VISIBLE);
    }
}

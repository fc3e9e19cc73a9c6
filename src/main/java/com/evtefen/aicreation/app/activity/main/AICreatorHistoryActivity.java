/*
 * Shows the creation history stored on the device as a vertical list, or an empty-state panel
 * instead when nothing is stored. The rows are read once in onInit from
 * AiCreatorHistoryModel.get() and handed to the adapter, so entries added later appear only when
 * the screen is built again.
 */
package com.evtefen.aicreation.app.activity.main;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.activity.base.BaseFeatureActivity;
import com.evtefen.aicreation.app.adapter.main.AiCreatorHistoryAdapter;
import com.evtefen.aicreation.model.realm.AiCreatorHistoryModel;

import java.util.List;

import max.main.ImageLoader;

public class AICreatorHistoryActivity extends BaseFeatureActivity {

    AiCreatorHistoryAdapter creatorHistoryAdapter;
    ImageLoader rv_list;
    ImageLoader rl_nodata;

    /**
     * Opens the server-backed history screen rather than this one.
     */
    public static void openCloudHistory() {
        BaseFeatureActivity.open(AICreatorHistoryCloudActivity.class);
    }

    @Override
    protected void onInit() {
        showNavBar("创作记录", true);

        creatorHistoryAdapter = new AiCreatorHistoryAdapter(activityHelper);

        rv_list.toView(RecyclerView.class).setLayoutManager(new LinearLayoutManager(activityHelper.getContext()));
        rv_list.toView(RecyclerView.class).setNestedScrollingEnabled(false);

        List<AiCreatorHistoryModel> list = AiCreatorHistoryModel.get();
        creatorHistoryAdapter.setDataSource(list);
        rv_list.toMRecycleView().setAdapter(creatorHistoryAdapter);
        // A null list counts as empty, so exactly one of the two views is left visible.
        if (list == null || list.size() == 0) {
            rl_nodata.visible(View.VISIBLE);
            rv_list.visible(View.GONE);
        } else {
            rl_nodata.visible(View.GONE);
            rv_list.visible(View.VISIBLE);
        }

    }

    @Override
    protected int onLayout() {
        return R.layout.activity_ai_creator_history;
    }
}

package com.evtefen.aicreation.app.activity.main;

import android.content.Intent;

import com.evtefen.aicreation.app.activity.base.BaseFeatureActivity;

/**
 * The tips list of one category: ArticleListActivity started with that category and title.
 */
public class JiqiaoListActivity extends ArticleListActivity {

    public static void open(String cateId, String title) {
        Intent intent = new Intent(curr_max.getContext(), JiqiaoListActivity.class);
        intent.putExtra("type", -1);
        intent.putExtra("cate", cateId);
        intent.putExtra("title", title);
        curr_max.getActivity(BaseFeatureActivity.class).startActivityAnimate(intent);
    }
}

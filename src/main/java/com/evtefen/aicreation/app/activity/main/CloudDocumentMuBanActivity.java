/*
 * Shows the category list for cate "168" with hit counts hidden and a MubanFilterPresenter
 * attached to the fragment. onInit builds and configures the fragment and creates the presenter
 * before swapping the fragment into fragment_main.
 */
package com.evtefen.aicreation.app.activity.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.activity.base.BaseFeatureActivity;
import com.evtefen.aicreation.app.fragment.main.CategoryListFragment;

import app.ui.MubanFilterPresenter;

public class CloudDocumentMuBanActivity extends BaseFeatureActivity {
    public static void open() {
        CloudDocumentMuBanActivity.open(CloudDocumentMuBanActivity.class);
    }

    @Override
    protected void onInit() {
        showNavBar("Office办公模板", true);
        // This overload takes a boolean second argument, unlike the int type that
        // ArticleListActivity passes.
        CategoryListFragment fragment = CategoryListFragment.instance("168", true);
        fragment.setHideHits(true);
        mubanFilterManager = MubanFilterPresenter.create(appContext, fragment);
        appContext.replaceFragment(R.id.fragment_main, fragment);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_fragment_normal;
    }

    MubanFilterPresenter mubanFilterManager;
}

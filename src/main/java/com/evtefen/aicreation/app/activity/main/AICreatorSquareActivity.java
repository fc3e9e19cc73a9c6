/*
 * Builds a tabbed screen whose tabs come from the sub-categories returned by fetchSubCategories.
 * Each category gives one tab title and one AiCreatorListFragment keyed by its id as a string. The
 * fragments and titles go to the pager, which is then attached to the sliding tab strip. A failed
 * request shows a toast and closes the screen.
 */
package com.evtefen.aicreation.app.activity.main;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.app.activity.base.BaseFeatureActivity;
import com.evtefen.aicreation.app.fragment.main.AiCreatorListFragment;

import callback.ResultCallback;
import app.http.ApiResult;
import app.model.CategoryModel;
import account.ArticleApi;

import java.util.ArrayList;
import java.util.List;

import max.main.android.widget.MFragmentScrollable;

public class AICreatorSquareActivity extends BaseFeatureActivity{

    Element tl_creator_main;

    Element vp_creator_main;

    ArticleApi articleManager;

    private List<CategoryModel> mCategorys;

    private List<Fragment> mFragments = new ArrayList<>();

    public static void open(){
        BaseFeatureActivity.open(AICreatorSquareActivity.class);
    }

    @Override
    protected void onInit() {
        showNavBar("创作中心", true);
        articleManager = ArticleApi.newInstance(appContext);
        articleManager.fetchSubCategories("185", new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if(result.isSuccess()) {
                    // Clearing first means a repeated callback replaces the fragment list instead
                    // of appending a second set.
                    mFragments.clear();
                    mCategorys = result.parse(List.class);
                    List<String> titles = new ArrayList<>();
                    int index = 0;
                    for (CategoryModel category : mCategorys) {
                        titles.add(category.getName());
                        AiCreatorListFragment f = new AiCreatorListFragment(category.getId() + "");
                        // Only the first fragment has lazy loading turned off; it is the page at
                        // index 0, which setFragments is told to show first.
                        if(index == 0){
                            f.setLazyLoading(false);
                        }
                        mFragments.add(f);
                        index += 1;
                    }
                    vp_creator_main.toView(MFragmentScrollable.class).setFragments(mFragments, titles, 0);
                    // The tab strip is attached only after the pager holds its fragments and
                    // titles.
                    tl_creator_main.toView(SlidingTabLayout.class).setViewPager(vp_creator_main.toView(ViewPager.class));
                }else{
                    appContext.toast("内容不存在");
                    finish();
                }
            }
        });
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_ai_creator_square;
    }
}

/*
 * Opens a list screen that hosts a CategoryListFragment built from the type, cate and title
 * extras. The open overloads write those extras and the getters read them back. onInit puts the
 * title in the nav bar, creates the fragment with lazy loading switched off, and places it in
 * fl_main.
 */
package com.evtefen.aicreation.app.activity.main;

import android.content.Intent;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.activity.base.BaseFeatureActivity;
import com.evtefen.aicreation.app.fragment.main.CategoryListFragment;

public class ArticleListActivity extends BaseFeatureActivity {
    /**
     * Sets only type, so getCate and getNavTitle return null on the screen this overload opens.
     */
    public static void open(int type) {
        Intent intent = new Intent(curr_max.getContext(), ArticleListActivity.class);
        intent.putExtra("type", type);
        curr_max.getActivity(BaseFeatureActivity.class).startActivityAnimate(intent);
    }

    public static void open(String title, int type, String cate) {
        Intent intent = new Intent(curr_max.getContext(), ArticleListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("cate", cate);
        intent.putExtra("title", title);
        curr_max.getActivity(BaseFeatureActivity.class).startActivityAnimate(intent);
    }

    public String getCate() {
        return getIntent().getStringExtra("cate");
    }

    public String getNavTitle() {
        return getIntent().getStringExtra("title");
    }

    public int getType() {
        // Falls back to -1 when the Intent carries no type extra.
        return getIntent().getIntExtra("type", -1);
    }

    @Override
    protected void onInit() {
        showNavBar(getNavTitle(), true);
        // Argument order is cate first, then type.
        CategoryListFragment fragment = CategoryListFragment.instance(getCate(), getType());
        fragment.setLazyLoading(false);
        appContext.replaceFragment(R.id.fl_main, fragment);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_article_list;
    }
}

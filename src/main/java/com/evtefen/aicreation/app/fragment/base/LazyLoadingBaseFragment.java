/*
 * Supplies R.layout.view_lazy as the lazy-loading placeholder layout and otherwise behaves like
 * AppBaseFragment.
 */
package com.evtefen.aicreation.app.fragment.base;

import com.evtefen.aicreation.R;

/**
 * 自定义懒加载占位符Fragment,如果继承父类无特殊需求，请使用父类
 */
public abstract class LazyLoadingBaseFragment extends AppBaseFragment {
    @Override
    public int getLazyLoadingLayout() {
        return R.layout.view_lazy;
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
    }
}

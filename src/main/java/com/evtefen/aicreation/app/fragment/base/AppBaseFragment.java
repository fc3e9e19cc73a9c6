/*
 * Base for the app's fragments. onCreateElement passes the subclass's layout id and animation flag
 * to setMainElement. When the main view is created, max.binder receives that view and this
 * fragment, and the subclass's onInit then gets the same loader. Subclasses must supply onLayout
 * and onInit.
 */
package com.evtefen.aicreation.app.fragment.base;

import androidx.fragment.app.FragmentActivity;

import com.evtefen.aicreation.app.activity.base.BaseFeatureActivity;

import max.main.ImageLoader;
import max.main.android.fragment.BaseFragment;

public abstract class AppBaseFragment extends BaseFragment {

    @Override
    protected void onCreateElement() {
        super.onCreateElement();
        setMainElement(onLayout(), onAnimated(), new MainElementCallback() {
            @Override
            public void onCreated(ImageLoader loader) {
                // Binding runs before onInit, so onInit can rely on whatever the binder sets up.
                max.binder(loader.toView(), AppBaseFragment.this);
                onInit(loader);
            }
        });
    }

    /**
     * 初始化控件
     */
    public abstract void onInit(ImageLoader loader);

    /**
     * 设置布局id
     */
    public abstract int onLayout();

    /**
     * 是否启用动画
     */
    public boolean onAnimated() {
        return true;
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
    }


    public BaseFeatureActivity getBaseActivity() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseFeatureActivity) {
            return (BaseFeatureActivity) activity;
        }
        // Null when the fragment is detached or when its host is another activity type, so callers
        // must check the result.
        return null;
    }

}

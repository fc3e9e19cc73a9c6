/*
 * Shows the category list for "153" in fl_main. It sets the activity nav bar to a titled bar with
 * no back button, both on init and whenever the tab becomes visible.
 */
package com.evtefen.aicreation.app.fragment.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.fragment.base.LazyLoadingBaseFragment;

import max.main.ImageLoader;

public class HomeTabResourceFragment extends LazyLoadingBaseFragment {

    @Override
    public void onInit(ImageLoader loader) {
       // The child list is placed once here; onUserVisible only resets the nav bar.
       appContext.replaceFragment(R.id.fl_main, CategoryListFragment.instance("153"));

        initNav();

    }

    @Override
    public int onLayout() {
        return R.layout.fragment_hometab_resource;
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        initNav();
    }

    void initNav() {

        getBaseActivity().showNavBar("资源下载", false);

        getBaseActivity().getNavBar().hideBackButton();

        getBaseActivity().getNavBar().setRightIcon(0);
    }
}

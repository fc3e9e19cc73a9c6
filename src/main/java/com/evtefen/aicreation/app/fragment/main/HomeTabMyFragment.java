/*
 * Hosts MyFragment as a child in fl_main and refreshes it each time this tab becomes visible.
 * updateUI hides the nav bar and, on a MainActivity host, hides the banner. It also tells
 * MyFragment to update its user info and requests a user info refresh, whose completion callback
 * calls userDataInView.
 */
package com.evtefen.aicreation.app.fragment.main;

import androidx.fragment.app.FragmentTransaction;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.activity.main.MainActivity;
import com.evtefen.aicreation.app.fragment.base.LazyLoadingBaseFragment;

import max.main.ImageLoader;

public class HomeTabMyFragment extends LazyLoadingBaseFragment {
    private MyFragment myFragment;

    private void updateUI() {
        getBaseActivity().hideNavBar();
        getBaseActivity().getNavBar().setRightIcon(0);

        if (myFragment != null) {
            myFragment.updateUserInfo();
        }
        if (appContext.getActivity() instanceof MainActivity) {
            appContext.getActivity(MainActivity.class).updateUserInfo(new Runnable() {
                @Override
                public void run() {
                    if (myFragment != null) {
                        myFragment.userDataInView();
                    }
                }
            });
            appContext.getActivity(MainActivity.class).hideBanner();
        }
    }

    @Override
    public void onInit(ImageLoader loader) {
        // updateUI runs before myFragment is assigned, so on this first call the direct null check
        // skips the child.
        updateUI();
        myFragment = new MyFragment();

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_main, myFragment);
        transaction.commit();
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_hometab_my;
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        updateUI();
    }
}

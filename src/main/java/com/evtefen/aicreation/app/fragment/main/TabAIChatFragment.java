/*
 * Hosts an AIChatFragment in the fl_main container and wires sl_hot to open AIHotChatActivity.
 * updateUI runs on init and each time the tab becomes visible. It sets and refreshes the
 * navigation bar, then hides it, and inside MainActivity it hides the banner and refreshes user
 * info.
 */
package com.evtefen.aicreation.app.fragment.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.app.activity.main.AIHotChatActivity;
import com.evtefen.aicreation.app.activity.main.MainActivity;
import com.evtefen.aicreation.app.fragment.base.AppBaseFragment;

import max.main.ImageLoader;

public class TabAIChatFragment extends AppBaseFragment {

    Element sl_hot;
    AIChatFragment aiChatFragment;

    @Override
    public void onInit(ImageLoader view) {
        updateUI();
        aiChatFragment = new AIChatFragment();
        appContext.replaceFragment(R.id.fl_main, aiChatFragment);
        sl_hot.click(v -> {
            AIHotChatActivity.open();
        });
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_tab_ai_chat;
    }


    @Override
    public void onUserVisible() {
        super.onUserVisible();
        updateUI();
    }

    void updateUI() {
        getBaseActivity().showNavBar("Ai问答", false);
        getBaseActivity().getNavBar().refresh();
        getBaseActivity().hideNavBar();
        if (appContext.getActivity() instanceof MainActivity) {
            appContext.getActivity(MainActivity.class).hideBanner();
            appContext.getActivity(MainActivity.class).updateUserInfo(null);
        }
        // Null on the first call from onInit, because the child fragment is created after
        // updateUI, so updateFree runs only on later visits.
        if (this.aiChatFragment != null) {
            this.aiChatFragment.updateFree();
        }
    }

}

/*
 * Shows the fragment_ai_chat_hot layout as it is; onInit does no extra setup on the created view.
 */
package com.evtefen.aicreation.app.fragment.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.fragment.base.AppBaseFragment;

import max.main.ImageLoader;

public class AIChatHotFragment extends AppBaseFragment {
    @Override
    public void onInit(ImageLoader loader) {

    }

    @Override
    public int onLayout() {
        return R.layout.fragment_ai_chat_hot;
    }
}

/*
 * Screen that hosts one AIChatFragment for the question-and-answer feature. Either static opener
 * starts it only after the login check passes and passes a question text or a hot-topic id as an
 * extra. onInit prefers a non-empty id over the text.
 */
package com.evtefen.aicreation.app.activity.main;

import android.content.Intent;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.fragment.main.AIChatFragment;
import com.evtefen.aicreation.app.activity.base.BaseFeatureActivity;

import account.AccountService;
import util.StringChecker;

public class AIChatActivity extends BaseFeatureActivity
{
    /**打开AI问答
     * @param content */
    public static void open(String content){
        // When checkLogin returns false, nothing is started.
        if(AccountService.create(curr_max).checkLogin()){
            Intent intent = new Intent(curr_max.getContext(), AIChatActivity.class);
            intent.putExtra("content",content);
            curr_max.startActivity(intent);
        }
    }

    /**打开热点问答
     * @param id */
    public static void openHot(String id){
        if(AccountService.create(curr_max).checkLogin()){
            Intent intent = new Intent(curr_max.getContext(), AIChatActivity.class);
            intent.putExtra("id",id);
            curr_max.startActivity(intent);
        }
    }


    @Override
    protected int onLayout()
    {
        return R.layout.activity_ai_chat;
    }

    @Override
    protected void onInit()
    {
        showNavBar("Ai问答",true);

        // The fragment is fully configured before replaceFragment puts it into fl_main.
        AIChatFragment aiChatFragment = new AIChatFragment();
        aiChatFragment.setAnswer(true);

        String id = getIntent().getStringExtra("id");
        if(StringChecker.getInstance().isNotEmpty(id)){
            //有热点id时按热点回答
            aiChatFragment.setAutoHotId(id);
        }else{
            aiChatFragment.setAutoContent(getIntent().getStringExtra("content"));
        }

        appContext.replaceFragment(R.id.fl_main, aiChatFragment);
    }
}

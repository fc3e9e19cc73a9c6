/*
 * Result screen for AI writing that requests content for a prompt, shows it as it arrives, and
 * lets the user copy, save or export it. Animated dots run until the first response arrives. After
 * that the editor is shown and a text indicator runs until a chunk marks the end or truncation, or
 * until an error arrives. The loading and writing flags block copy, save and export during
 * generation, and the save flag lets finish skip its unsaved-result confirmation. The accumulated
 * answer is shared between the stream callback and the button handlers.
 */
package com.evtefen.aicreation.app.activity.main;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.core.widget.NestedScrollView;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.app.activity.base.BaseFeatureActivity;
import com.evtefen.aicreation.app.activity.base.NavBarActivity;

import account.AiCreationApi;
import account.ShareManager;
import callback.ResultCallback;
import dialog.ConfirmDialog;
import app.http.ApiResult;
import max.main.manager.IntervalTimer;
import app.model.ChatMessage;
import app.ui.VipCountPresenter;

public class AICreatorActivity extends BaseFeatureActivity
{

    /**
     * These view fields are assigned by AICreatorActivity$MBinder and must keep their names and
     * types.
     */
    Element et_content;

    Element ll_loading_box;

    Element v_loading1;

    Element v_loading2;

    Element v_loading3;

    Element tv_robot_content_loading;

    Element sv_main;

    Element tv_word_count;

    Element btn_copy;

    Element ll_save;

    Element ll_export;

    /**
     * 加载动画计时器
     */
    IntervalTimer loadingIntervalManager;

    /**
     * 写入动画计时器
     */
    IntervalTimer writeIntervalManager;

    /**
     * 是否在加载进度中
     */
    boolean loading = true;

    /**
     * 是否在写入进度中
     */
    boolean writing = true;

    /**
     * Set only after saveArticle succeeds. It makes later save presses toast without a request and
     * lets finish close without confirmation.
     */
    boolean save = false;

    /**
     * Holds the streamed text while generating; copy, save and export then overwrite it with the
     * editor text, plus a disclaimer for copy and export.
     */
    String answer = "";

    boolean enableFinish = false;

    /**打开创作结果页
     * @param title
     */
    public static void open(String title,String content)
    {
        Intent intent = new Intent(curr_max.getContext(), AICreatorActivity.class);
        intent.putExtra("content", content);
        intent.putExtra("title", title);
        // Started through the current NavBarActivity instead of a plain context.
        curr_max.getActivity(NavBarActivity.class).startActivity(intent);
    }

    @Override
    public void finish() {
        // Without a save or a confirmed exit, a dialog appears. Its confirm button sets
        // enableFinish and calls finish again, which then passes; cancel leaves the screen open.
        if(enableFinish || save){
            super.finish();
        }else{
            appContext.confirm("您还没有保存创作结果，是否继续退出？",new ConfirmDialog.ClickCallback(){
                @Override
                public void onClick()
                {
                    enableFinish = true;
                    finish();
                }
            }, new ConfirmDialog.ClickCallback() {
                @Override
                public void onClick() {
                }
            });
        }
    }

    @Override
    protected void onInit()
    {
        final Intent intent = getIntent();
        final String content = intent.getStringExtra("content");
        final String title = intent.getStringExtra("title");
        showNavBar( title + "结果", true);

        getNavBar().setRightText("历史记录");
        getNavBar().setRightTextClickListener(view -> {
            AICreatorHistoryActivity.openCloudHistory();
        });

        ll_loading_box.visible(View.VISIBLE);
        et_content.visible(View.GONE);
        tv_robot_content_loading.visible(View.GONE);

        loadingIntervalManager = appContext.interval();
        writeIntervalManager = appContext.interval();
        // Each tick advances the dots: v_loading2 hidden becomes shown, then v_loading3 is shown,
        // then both are hidden, giving a three-tick cycle; v_loading1 is never changed here.
        loadingIntervalManager.start(500, new IntervalTimer.IntervalListener() {
            @Override
            public void onInterval(IntervalTimer manager) {
                //依次显示加载点，全部显示后重置
                if (v_loading2.visible() == View.VISIBLE) {
                    if (v_loading3.visible() == View.VISIBLE) {
                        v_loading2.visible(View.GONE);
                        v_loading3.visible(View.GONE);
                    } else {
                        v_loading3.visible(View.VISIBLE);
                    }
                } else {
                    v_loading2.visible(View.VISIBLE);
                }
            }
        });

        tv_word_count.text("共0字");

        et_content.toView(EditText.class).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts characters of the editor text, so "你好" gives 共2字.
                tv_word_count.text("共" + et_content.text().length() + "字");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The callback can run repeatedly. Each successful result appends its chunk to answer,
        // until a message marks end or truncation.
        AiCreationApi.newInstance(appContext).generateAiContent(content, new ResultCallback() {
            @Override
            public void onResult(ApiResult result)
            {
                // Only the first result finds the loading timer running; it swaps the dots for the
                // editor and starts the writing indicator, and later results skip this block.
                if(loadingIntervalManager.isRunning()){
                    loading = false;

                    loadingIntervalManager.stop();
                    et_content.visible(View.VISIBLE);
                    ll_loading_box.visible(View.GONE);
                    tv_robot_content_loading.visible(View.VISIBLE);

                    writeIntervalManager.start(500, new IntervalTimer.IntervalListener() {
                        @Override
                        public void onInterval(IntervalTimer manager) {
                            String point = tv_robot_content_loading.text();
                            // Adds one dot per tick; once the text has six or more characters it
                            // restarts at a single dot.
                            point = point.length() >= 6 ? "" : point;
                            tv_robot_content_loading.text(point + ".");
                        }
                    });
                }

                if (result.isSuccess()) { //成功
                    final ChatMessage message = result.getData(ChatMessage.class);
                    answer = answer + message.getContent();

                    // The editor is replaced with the whole accumulated answer, not just the new
                    // chunk.
                    et_content.text(AICreatorActivity.this.answer);

                    // 请求已完成、请求有错误
                    if (message.isEnd() || message.isTruncated()) {

                        tv_robot_content_loading.visible(View.GONE);

                        if(writeIntervalManager.isRunning()){
                            writeIntervalManager.stop();
                            writing = false;
                        }

                        // Only a complete, untruncated result is stored through createArticle, and
                        // the response is ignored. A truncated result stops the indicator but is
                        // not stored.
                        if(message.isEnd() && !message.isTruncated()){
                            //已完成，保存记录
                            AiCreationApi.newInstance(appContext).createArticle(title, content, answer, new ResultCallback() {
                                @Override
                                public void onResult(ApiResult result) {
                                }
                            });
                        }

                    }
                } else {
                    // On failure the editor shows the error message. Clearing writing here, with
                    // loading already cleared by the first-result block, unblocks the buttons.
                    et_content.text(result.getMessage());
                    tv_robot_content_loading.visible(View.GONE);

                    if(writeIntervalManager.isRunning()){
                        writeIntervalManager.stop();
                        writing = false;
                    }
                }

                // Runs after every result, so the view follows the newest text and the caret sits
                // at the end.
                scrollEnd();
                et_content.toView(EditText.class).setSelection(et_content.text().length());
            }
        });

        btn_copy.click(view -> {
            if(loading || writing){
                appContext.alert("正在创作，请稍后再试！");
                return;
            }

            // The disclaimer is added only to the copied text; the editor is left unchanged.
            answer = et_content.text() + "\n\n* 内容由【星语文笔】智能合成，仅供参考 *";

            appContext.confirm("是否要将创作结果复制到剪贴板？", new ConfirmDialog.ClickCallback() {
                @Override
                public void onClick() {
                    appContext.clipboardText(answer);
                    appContext.toast("复制成功！");
                }
            }, new ConfirmDialog.ClickCallback() {
                @Override
                public void onClick() {

                }
            });
        });

        ll_save.click(view -> {
            if(loading || writing){
                appContext.alert("正在创作，请稍后再试！");
                return;
            }

            if(!save){
                // Saves the editor text, so edits the user made after generation are included.
                answer = et_content.text();
                appContext.openLoading();
                AiCreationApi.newInstance(appContext).saveArticle(title, content, answer, new ResultCallback() {
                    @Override
                    public void onResult(ApiResult result) {
                        appContext.closeLoading();
                        if(result.isSuccess()){
                            save = true;
                            appContext.toast("保存成功！");
                        }else{
                            appContext.toast("保存失败，请重试！");
                        }
                    }
                });
            }else{
                appContext.toast("保存成功！");
            }
        });

        ll_export.click(view -> {
            if(loading || writing){
                appContext.alert("正在创作，请稍后再试！");
                return;
            }

            // Like copy, the exported text gets the disclaimer appended, and it is shared as a
            // text file titled 创作结果.
            answer = et_content.text() + "\n\n* 内容由【星语文笔】智能合成，仅供参考 *";

            ShareManager.create(appContext).shareTextFile("创作结果", answer);
        });

        VipCountPresenter.create(appContext).checkRemainingCount();
    }

    void scrollEnd(){
        // Posting delays the scroll until after the pending layout, so fullScroll uses the height
        // of the new text instead of the old one.
        sv_main.toView(NestedScrollView.class).post(new Runnable() {
            @Override
            public void run() {
                sv_main.toView(NestedScrollView.class).fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    @Override
    protected int onLayout()
    {
        return R.layout.activity_ai_creator;
    }
}

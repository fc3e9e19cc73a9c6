/*
 * Runs an AI question-and-answer screen in one of two modes, chosen by setAnswer before onInit. In
 * entry mode it shows a welcome panel with hot questions and hands any typed question to
 * AIChatActivity. In answer mode it sends the question itself and streams the reply into the chat
 * list. There send appends a question and a pending answer, starts a dot animation, and adds each
 * chunk from generateAiContent to currentAnswer until a chunk is marked end or truncated, the stop
 * button is pressed or the list is cleared. A press-to-talk path records PCM to a cache file on a
 * background task while the finger is down. It then passes the file to VoiceRecognizer and either
 * sends the recognized text at once or waits for confirmation, with boolean flags deciding which.
 */
package com.evtefen.aicreation.app.fragment.main;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.app.activity.main.AIChatActivity;
import com.evtefen.aicreation.app.activity.main.CollectionActivity;
import com.evtefen.aicreation.app.adapter.main.AiChatAdapter;
import com.evtefen.aicreation.app.adapter.main.AiQuestionAdapter;
import com.evtefen.aicreation.app.fragment.base.AppBaseFragment;
import com.evtefen.aicreation.model.response.unmix.ArticleModel;
import com.lihang.ShadowLayout;

import dialog.ConfirmDialog;

import utils.ColorManager;
import util.StringChecker;
import task.TaskRunner;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import max.main.ImageLoader;
import max.main.android.opt.RecyclerAdapter;
import max.main.manager.HttpClient;
import max.main.manager.IntervalTimer;

import account.AccountService;
import account.AiCreationApi;
import account.ArticleApi;
import account.VoiceRecognizer;

import app.http.ApiResult;
import app.model.ChatMessage;
import app.model.VoiceResult;
import app.ui.OcrPresenter;
import app.ui.VipCountPresenter;

import callback.ResultCallback;

public class AIChatFragment extends AppBaseFragment {

    Element rv_hot_chat_list;
    Element rv_chat_list;
    Element sv_main;
    Element tv_clear;
    Element iv_collection_list;

    Element iv_send;
    Element et_content;

    Element rl_action_box;
    Element rl_stop;
    Element tv_stop;
    Element tv_free_num;
    Element tv_robot_content_loading;
    Element ll_wel;

    Element iv_from_send_type;
    Element iv_from_img;
    Element tv_content;

    Element rl_voice_main;
    Element iv_press_voice;
    Element tv_voice_desp;
    Element sl_voice_ok;
    Element iv_voice_ok;
    Element sl_voice_cancel;
    Element iv_voice_cancel;
    Element tv_shibie_content;
    Element dwv_voice_loading;
    Element rl_voice_content;

    AiChatAdapter chatAdapter;
    AiQuestionAdapter questionAdapter;

    /**
     * Selects the mode. onInit and send both read it, so it has to be set before the view is
     * initialized for the layout to match.
     */
    boolean isAnswer = false;
    /**
     * Question sent automatically by onInit when autoHotId is empty. In answer mode send clears it
     * once the request is issued.
     */
    String autoContent = "";
    /**
     * When non-empty, onInit loads this article and shows it as a stored question and answer pair
     * instead of sending autoContent.
     */
    String autoHotId = "";

    /**
     * True from the moment send issues a request until the answer ends, fails, is stopped or the
     * list is cleared. While it is true, send refuses a new question.
     */
    boolean isWorking = false;
    /**
     * 1 selects keyboard input through et_content. Any other value selects press-to-talk on
     * tv_content.
     */
    int sendType = 1;

    /**
     * One timer drives the loading dots for every answer.
     */
    IntervalTimer writeIntervalManager;
    AiCreationApi aiCreationManager;

    /**
     * Handle of the streaming request in flight. send sets it, and stop and clear set it back to
     * null.
     */
    HttpClient.RequestOptions answerRequestOption;
    /**
     * The answer message that streamed chunks fill in. The response callback ignores results once
     * this is null, which is how stop and clear cut off later chunks.
     */
    ChatMessage currentAnswer;

    ArticleApi articleManager;
    /**
     * Added to the activity's window in onInit and removed in onDestroyView, as the window outlives
     * this fragment's view.
     */
    ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

    @Override
    public int onLayout() {
        return R.layout.fragment_ai_chat;
    }

    @Override
    public int getLazyLoadingLayout() {
        return 0;
    }

    /**
     * Called with the view fields already bound. The order matters at the end: a stored hot
     * article or autoContent is handled only after the chat adapter exists.
     */
    @Override
    public void onInit(ImageLoader imageLoader) {

        // Only the answer-mode screen checks the remaining free count up front.
        if (isAnswer) {
            VipCountPresenter.create(appContext).checkRemainingCount();
        }

        // ---------------------------------- voice recognition-----------------------
        mLock = new Object();
        // The voice overlay starts hidden and appears only on ACTION_DOWN, once the microphone
        // permission is granted.
        rl_voice_main.visible(View.GONE);
        // The whole press-to-talk gesture runs here. DOWN starts recording, each MOVE picks an
        // outcome from the finger position, and UP stops recording and acts on that outcome.
        tv_content.toTextView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a recognition request is pending, every touch is ignored, so a new gesture
                // cannot record over the file being recognized.
                if (voice_recognizing) {
                    return false;
                }
                // Outside an active press, a flag left over from the previous gesture blocks a new
                // press. The flag stays set until speech or the overlay buttons reset it, which
                // covers a result still waiting for confirm or cancel.
                if (!voice_press_doing) {
                    if (voice_cancel) {
                        return false;
                    }
                    if (voice_shibie_finish) {
                        return false;
                    }
                    if (voice_shibie) {
                        return false;
                    }
                }
                voice_recognizing = false;

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    //checking voice permission
                    if (ContextCompat.checkSelfPermission(appContext.getContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                        // Without RECORD_AUDIO this press only requests the permission, and
                        // nothing is recorded. The user has to press again after granting it.
                        getBaseActivity().gainRecordAudioPermissions("为你提供与AI语音对话和语音录制的服务，需要开启麦克风权限", new ResultCallback() {
                            @Override
                            public void onResult(ApiResult result) {
                                if (result.isSuccess()) {
                                    appContext.alert("麦克风权限获取成功，请再次按住说话！");
                                } else {
                                    appContext.alert("麦克风权限获取失败，无法使用按住说话！");
                                }
                            }
                        });
                        return false;
                    }


                    //start recognition voice
                    rl_voice_main.visible(View.VISIBLE);
                    dwv_voice_loading.visible(View.VISIBLE);
                    rl_voice_content.visible(View.GONE);
                    // Every press records to the same cache file, which FileOutputStream
                    // truncates, so each clip overwrites the previous one.
                    startRecord(appContext.dirCache() + "/record.pcm");
                    tv_voice_desp.text("松开 识别");
                    // UP compares against this start time to reject presses shorter than 1000 by
                    // the same clock.
                    pressTime = appContext.util().date().currentTime();
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Every MOVE clears the three outcome flags and then sets exactly one. Only
                    // the position of the last MOVE before UP counts.
                    voice_cancel = false;
                    voice_shibie_finish = false;
                    voice_shibie = false;
                    // The boundary is in tv_content coordinates, and an event Y at or below
                    // vheight means the finger has slid up to or past it. For example, if
                    // px(72.0F) is 216 and iv_press_voice is 180 high, vheight is 216 - 180 + 100
                    // = 136.
                    int vheight = appContext.px(72.0F) - iv_press_voice.height() + 100;
                    // Half the width of tv_content splits the upper zone. Left of it cancels, and
                    // right of it sends the result without asking.
                    float vwidth = tv_content.width() / 2.0F;
                    //reset default
                    sl_voice_ok.toView(ShadowLayout.class).setLayoutBackground(ColorManager.getInstance().parse("#3a3a3a"));
                    iv_voice_ok.image(R.mipmap.nav_icon_ok_light);
                    sl_voice_cancel.toView(ShadowLayout.class).setLayoutBackground(ColorManager.getInstance().parse("#3a3a3a"));
                    iv_voice_cancel.image(R.mipmap.nav_icon_close_white);

                    if (event.getY() <= vheight) {
                        tv_voice_desp.visible(View.INVISIBLE);
                        if (event.getX() < vwidth) {
                            sl_voice_cancel.toView(ShadowLayout.class).setLayoutBackground(ColorManager.getInstance().parse("#fff"));
                            iv_voice_cancel.image(R.mipmap.nav_icon_close);
                            voice_cancel = true;
                        } else {
                            // A release here makes speech send the recognized text directly.
                            voice_shibie_finish = true;
                            sl_voice_ok.toView(ShadowLayout.class).setLayoutBackground(ColorManager.getInstance().parse("#fff"));
                            iv_voice_ok.image(R.mipmap.nav_icon_ok);
                        }

                        iv_press_voice.image(R.mipmap.bg_blue_press_voice);
                    } else {
                        tv_voice_desp.visible(View.VISIBLE);
                        iv_press_voice.image(R.mipmap.bg_focus_press_voice);
                        // Still over the press area, so recognition runs on release but the result
                        // waits for the confirm or cancel button.
                        voice_shibie = true;
                    }
                }
                // stopRecord only clears voice_press_doing. The background loop exits after its
                // current read, then stops AudioRecord and closes the file.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //stop Record
                    stopRecord();
                    long endTime = appContext.util().date().currentTime();
                    // A press under 1000 by this clock becomes a cancel. For example, DOWN at 5000
                    // and UP at 5600 gives 600, so the clip is dropped with a toast.
                    if (!voice_cancel && endTime - pressTime < 1000) {
                        voice_cancel = true;
                        appContext.toast("说话时间太短！");
                    }
                    // Cancel resets every flag and the cancel button's look, so the next press is
                    // accepted.
                    if (voice_cancel) {
                        voice_cancel = false;
                        voice_shibie_finish = false;
                        voice_shibie = false;
                        rl_voice_main.visible(View.GONE);
                        sl_voice_cancel.toView(ShadowLayout.class).setLayoutBackground(ColorManager.getInstance().parse("#3a3a3a"));
                        iv_voice_cancel.image(R.mipmap.nav_icon_close_white);
                    } else if (voice_shibie_finish || voice_shibie) {
                        dwv_voice_loading.visible(View.GONE);
                        rl_voice_content.visible(View.VISIBLE);
                        speech();
                    }
                }
                return true;
            }
        });


        // Both run before any listener is attached, so the free count and the input widgets match
        // the current state on first display.
        updateFree();
        updateSendType();
        // Switching input mode needs a login. The switch itself happens in the runnable handed to
        // checkVipUse.
        iv_from_send_type.click(v -> {
            if (AccountService.create(appContext).checkLogin()) {
                getBaseActivity().checkVipUse(new Runnable() {
                    @Override
                    public void run() {
                        if (sendType == 1) {
                            sendType = 2;
                            // Focus changes are posted to the edit text's queue so they apply
                            // after the current click. Going to voice drops focus and hides the
                            // keyboard, and going back to text requests focus and shows it.
                            et_content.toView().post(new Runnable() {
                                @Override
                                public void run() {
                                    et_content.toView(EditText.class).clearFocus();//设置EditText为不获取焦点(必须)
                                    appContext.inputHide(et_content);
                                }
                            });
                        } else {
                            et_content.toView().post(new Runnable() {
                                @Override
                                public void run() {
                                    et_content.toView(EditText.class).requestFocus();
                                    appContext.inputShow(et_content);
                                }
                            });
                            sendType = 1;
                        }
                        updateSendType();
                    }
                });
            }
        });

        // scroll to the end when the soft keyboard takes more than 15% of the screen
        View rootView = getActivity().getWindow().getDecorView();
        // For example, with a 2000-pixel root view and a visible frame ending at 1200,
        // keypadHeight is 800. That is above the 300 threshold, so the chat scrolls down and the
        // input takes focus. The check runs on every global layout, so scrollEnd can be posted
        // many times while the keyboard stays open.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootView.getRootView().getHeight();
                int keypadHeight = screenHeight - r.bottom;
                if (keypadHeight > screenHeight * 0.15) {
                    scrollEnd(true);
                }
            }
        });

        // Created only when null, so a timer from an earlier onInit is kept rather than replaced.
        if (writeIntervalManager == null) {
            writeIntervalManager = appContext.interval();
        }
        aiCreationManager = AiCreationApi.newInstance(appContext);
        rl_stop.visible(View.GONE);

        // Does nothing unless an answer is in flight. Otherwise it marks the answer ended and
        // truncated and adds a termination note. It then nulls currentAnswer and
        // answerRequestOption, so chunks arriving later are dropped by the null check in send's
        // callback.
        tv_stop.click(v -> {
            if (answerRequestOption != null && currentAnswer != null) {
                answerRequestOption.setStreaming(true);
                writeIntervalManager.stop();
                tv_robot_content_loading.visible(View.GONE);
                currentAnswer.setEnd(true);
                currentAnswer.setPending(false);
                String content = currentAnswer.getContent();
                // An answer stopped before any chunk arrived gets only the note. Otherwise the
                // note follows two newlines after the received text.
                if (StringChecker.getInstance().isEmpty(content)) {
                    currentAnswer.setContent("回答被强制终止！");
                } else {
                    currentAnswer.setContent(currentAnswer.getContent() + "\n\n回答被强制终止！");
                }
                currentAnswer.setTruncated(true);
                isWorking = false;
                chatAdapter.notifyDataSetChanged();
                rl_stop.visible(View.GONE);
                currentAnswer = null;
                answerRequestOption = null;
            }


        });


        iv_send.click(v -> {
            send(et_content.text());
        });
        // The OCR result is used only when it is a two-element string array. Its second element
        // replaces the input text.
        iv_from_img.click(v -> {
            OcrPresenter.create(appContext).recognizeWord(new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    if (result.isSuccess()) {
                        String[] strings = result.getData(String[].class);
                        if (strings != null && strings.length == 2) {
                            et_content.text(strings[1]);
                        }
                    }
                }
            });
        });

        // Clearing asks for confirmation first. The second callback handles the cancel choice and
        // does nothing.
        tv_clear.click(v -> {
            appContext.confirm("确定要清空问答记录吗？", new ConfirmDialog.ClickCallback() {
                @Override
                public void onClick() {
                    // A request in flight has its answer marked ended before it is dropped. The
                    // list is then replaced with an empty one and all request state is reset, so
                    // send accepts a new question straight away.
                    if (answerRequestOption != null && currentAnswer != null) {
                        answerRequestOption.setStreaming(true);
                        writeIntervalManager.stop();
                        currentAnswer.setEnd(true);
                        currentAnswer.setPending(false);
                    }
                    currentAnswer = null;
                    chatAdapter.setDataSource(new ArrayList<>());
                    writeIntervalManager.stop();
                    chatAdapter.notifyDataSetChanged();
                    tv_robot_content_loading.visible(View.GONE);
                    answerRequestOption = null;
                    isWorking = false;
                    rl_stop.visible(View.GONE);
                }
            }, new ConfirmDialog.ClickCallback() {
                @Override
                public void onClick() {
                }
            });
        });

        iv_collection_list.click(v -> {
            CollectionActivity.open();
        });

        articleManager = new ArticleApi(appContext);
        // The adapter is built and attached once per fragment instance. Later onInit calls keep
        // its existing messages.
        if (chatAdapter == null) {
            chatAdapter = new AiChatAdapter(appContext);
            chatAdapter.setDataSource(new ArrayList<>());
            rv_chat_list.toView(RecyclerView.class).setLayoutManager(new LinearLayoutManager(appContext.getContext()));
            // Nested scrolling is off, so scrolling is done by sv_main, which is what scrollEnd
            // moves.
            rv_chat_list.toView(RecyclerView.class).setNestedScrollingEnabled(false);
            rv_chat_list.toMRecycleView().setAdapter(chatAdapter);
        }

        // A hot article id wins over autoContent, and the stored pair is shown without a new AI
        // request. Loading closes on every result, success or not.
        if (StringChecker.getInstance().isNotEmpty(autoHotId)) {
            appContext.openLoading();
            ArticleApi.newInstance(appContext).fetchArticleModel(autoHotId, true, new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    appContext.closeLoading();
                    if (result.isSuccess() && result.hasData()) {
                        ArticleModel data = result.getData(ArticleModel.class);
                        List<ChatMessage> datas = new ArrayList<>();
                        datas.add(data.toAiChatQuestion());
                        datas.add(data.toAiChatAnswer());
                        chatAdapter.addDatas(datas);
                        scrollEnd(false);
                    }
                }
            });
        } else {
            // Otherwise a preset question goes through send as if typed, so the mode and login
            // rules there still apply.
            if (StringChecker.getInstance().isNotEmpty(autoContent)) {
                send(autoContent);
            }
        }


        // Answer mode hides the welcome panel. Entry mode shows it and loads page 1 with eight hot
        // questions.
        if (isAnswer) {
            ll_wel.visible(View.GONE);
        } else {
            ll_wel.visible(View.VISIBLE);
            articleManager.fetchArticleListPage(1, 8, "", "184", -1, new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    if (result.isSuccess()) {

                        if (questionAdapter == null) {
                            questionAdapter = new AiQuestionAdapter(appContext);
                            rv_hot_chat_list.toView(RecyclerView.class).setLayoutManager(new LinearLayoutManager(appContext.getContext()));
                            rv_hot_chat_list.toView(RecyclerView.class).setNestedScrollingEnabled(false);
                            questionAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener<ArticleModel>() {
                                @Override
                                public void onItemClick(int position, ArticleModel data) {
                                    // In answer mode a tapped question is added locally as a
                                    // stored pair. In entry mode it opens a new chat screen for
                                    // that article id.
                                    if (isAnswer) {
                                        List<ChatMessage> datas = new ArrayList<>();
                                        datas.add(data.toAiChatQuestion());
                                        datas.add(data.toAiChatAnswer());
                                        chatAdapter.addDatas(datas);
                                        scrollEnd(false);
                                    } else {
                                        AIChatActivity.openHot(data.getId());
                                    }
                                }
                            });
                            rv_hot_chat_list.toMRecycleView().setAdapter(questionAdapter);
                        }
                        // Each successful load replaces the list, and a failed load leaves the
                        // previous items.
                        questionAdapter.setDataSource(result.getData(List.class));
                    }
                }
            });
        }
    }

    /**
     * If the listener stayed on the decor view, it would keep running onGlobalLayout, which
     * reaches into this fragment's view fields after the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
    }


    /**
     * Posting to the scroll view lets pending layout finish first, so newly added messages count
     * toward the bottom. With edFocus the input also regains focus, which the keyboard listener
     * uses.
     */
    void scrollEnd(boolean edFocus) {
        sv_main.toView(NestedScrollView.class).post(new Runnable() {
            @Override
            public void run() {
                sv_main.toView(NestedScrollView.class).fullScroll(View.FOCUS_DOWN);
                if (edFocus) {
                    et_content.toView(EditText.class).requestFocus();
                }
            }
        });
    }

    /**
     * Nothing happens when checkLogin returns false. In entry mode the input is cleared and the
     * text goes to AIChatActivity with no empty check here. In answer mode empty text, or a new
     * question while one is still answering, is refused with an alert.
     */
    public void send(String content) {
        if (AccountService.create(appContext).checkLogin()) {
            if (!isAnswer) {
                et_content.text("");
                AIChatActivity.open(content);
            } else {
                if (appContext.util().string().isEmpty(content)) {
                    appContext.alert("请输入内容");
                    return;
                }
                if (isWorking) {
                    appContext.alert("上一个问题还在回答中，请耐心等待~");
                    return;
                }
                isWorking = true;
                rl_stop.visible(View.VISIBLE);
                List<ChatMessage> datas = new ArrayList<>();

                // The question is created with type 1 and the empty pending answer with type 2.
                // The same answer object stays in currentAnswer, so streamed chunks update that
                // row in place.
                datas.add(ChatMessage.create(appContext, content, 1));
                currentAnswer = ChatMessage.create(appContext, "", 2);
                currentAnswer.setPending(true);
                currentAnswer.setEnd(false);
                datas.add(currentAnswer);

                chatAdapter.addDatas(datas);
                scrollEnd(false);
                appContext.inputHide(rl_action_box);
                et_content.text("");
                autoContent = "";

                // Every 500 ms one dot is added, and a text already six characters long is emptied
                // first. The loading text therefore cycles from "." up to "......" and back to
                // ".".
                writeIntervalManager.start(500, new IntervalTimer.IntervalListener() {
                    @Override
                    public void onInterval(IntervalTimer intervalTimer) {
                        String dots = tv_robot_content_loading.text();
                        if (dots.length() >= 6) dots = "";
                        tv_robot_content_loading.text(dots + ".");
                    }
                });
                // A length instruction is appended to the prompt. The callback runs once per
                // streamed result, not once per request.
                answerRequestOption = aiCreationManager.generateAiContent(content + "（回答内容控制在2字到200字之间）", new ResultCallback() {
                    @Override
                    public void onResult(ApiResult result) {
                        // Results are ignored once stop or clear has nulled currentAnswer.
                        if (currentAnswer != null) {
                            if (result.isSuccess()) {
                                updateFree();
                                // An answer already marked ended takes no more text, although the
                                // free count is still refreshed above.
                                if (currentAnswer.isEnd()) {
                                    return;
                                }
                                currentAnswer.setPending(false);

                                ChatMessage data = result.getData(ChatMessage.class);
                                // An end or truncated chunk finishes the exchange: isWorking
                                // clears, the stop button and dots hide and the timer stops. That
                                // chunk's content is still appended below.
                                if (data.isEnd() || data.isTruncated()) {
                                    isWorking = false;
                                    rl_stop.visible(View.GONE);
                                    tv_robot_content_loading.visible(View.GONE);
                                    writeIntervalManager.stop();
                                    currentAnswer.setEnd(true);
                                } else {
                                    tv_robot_content_loading.visible(View.VISIBLE);
                                }
                                currentAnswer.setContent(currentAnswer.getContent() + data.getContent());
                            } else {
                                tv_robot_content_loading.visible(View.GONE);
                                writeIntervalManager.stop();
                                currentAnswer.setEnd(true);
                                isWorking = false;
                                rl_stop.visible(View.GONE);
                                currentAnswer.setPending(false);
                                currentAnswer.setContent(result.getMessage());
                            }
                            // The whole list is redrawn and scrolled after every chunk.
                            chatAdapter.notifyDataSetChanged();
                            scrollEnd(false);
                        }

                    }
                });

            }
        }

    }

    public void setAnswer(boolean answer) {
        isAnswer = answer;
    }

    public void setAutoContent(String autoContent) {
        this.autoContent = autoContent;
    }

    public void setAutoHotId(String autoHotId) {
        this.autoHotId = autoHotId;
    }

    /**
     * VipCountPresenter writes the remaining count into tv_free_num. This runs on init and after
     * every successful answer chunk.
     */
    public void updateFree() {
        VipCountPresenter.create(appContext).bindView(tv_free_num);
    }

    /**
     * sendType 1 shows the edit text with the voice icon on the toggle. Any other value shows the
     * press area with the keyboard icon.
     */
    void updateSendType() {
        if (sendType == 1) {
            tv_content.visible(View.GONE);
            et_content.visible(View.VISIBLE);
            iv_from_send_type.image(R.mipmap.nav_icon_voice);
        } else {
            tv_content.visible(View.VISIBLE);
            et_content.visible(View.GONE);
            iv_from_send_type.image(R.mipmap.nav_icon_keyboard);
        }
    }


    // ------------------------------- Voice function
    AudioRecord mAudioRecord;
    /**
     * Twice the minimum AudioRecord buffer. It is fixed when the recorder is first created and is
     * also the size of each read chunk.
     */
    int mBufferSize;
    /**
     * Path of the clip being recorded. speech sends this same path for recognition.
     */
    String mPcmFilePath;

    /**
     * Runs on a background task. It starts capture and copies each read chunk into the file until
     * stopRecord clears voice_press_doing.
     */
    class RecordThread implements Runnable {
        @Override
        public void run() {
            mAudioRecord.startRecording();
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(mPcmFilePath);
                byte[] buffer = new byte[mBufferSize];
                while (voice_press_doing) {
                    int read = mAudioRecord.read(buffer, 0, buffer.length);
                    //count volume
                    if (read > 0) {
                        // The average absolute byte value of the chunk is computed only for the
                        // debug log.
                        int total = 0;
                        for (int i = 0; i < read; i++) {
                            total += Math.abs(buffer[i]);
                        }
                        int ave = total / read;
                        appContext.util().log().debug(AIChatFragment.class, "amplitude = " + ave);
                    }

                    // A negative read result is an AudioRecord error code. Math.max writes nothing
                    // for it, and the loop carries on.
                    fos.write(buffer, 0, Math.max(read, 0));
                    fos.flush();
                }
                mAudioRecord.stop();
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The file is closed even when a write throws.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Outcome flags set by the last MOVE of a gesture: voice_cancel for the left upper zone,
     * voice_shibie_finish for the right upper zone, voice_shibie for the press area.
     */
    boolean voice_cancel = false;
    boolean voice_shibie_finish = false;
    boolean voice_shibie = false;
    /**
     * True while the finger is down. The recording loop polls it from another thread to know when
     * to stop.
     */
    boolean voice_press_doing = false;
    /**
     * True while a recognition request is pending. The touch listener rejects every event while it
     * is set.
     */
    boolean voice_recognizing = false;
    /**
     * Time of the last ACTION_DOWN that started recording.
     */
    long pressTime = 0;


    /**
     * Shows the pending state, then uploads the recorded file. On success with
     * voice_shibie_finish, the overlay closes and the text is sent at once. Otherwise the result
     * waits on the cancel and confirm buttons. A failure shows the message and resets both outcome
     * flags.
     */
    private void speech() {
        iv_press_voice.image(R.mipmap.bg_blue_press_voice);
        tv_voice_desp.text("取消或确认识别结果");
        tv_shibie_content.text("正在识别中...");
        voice_recognizing = true;
        VoiceRecognizer.create(appContext).recognizeVoice(mPcmFilePath, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                voice_recognizing = false;
                if (result.isSuccess()) {
                    VoiceResult signleResult = result.getData(VoiceResult.class);
                    tv_shibie_content.text(signleResult.getContent());
                    if (voice_shibie_finish) {
                        voice_shibie_finish = false;
                        rl_voice_main.visible(View.GONE);
                        send(signleResult.getContent());
                    } else {
                        // The handlers are reassigned on every recognition, so confirm sends this
                        // result's text. Both clear voice_shibie, so the touch listener accepts
                        // the next press.
                        sl_voice_cancel.click(v -> {
                            voice_shibie = false;
                            rl_voice_main.visible(View.GONE);
                        });

                        sl_voice_ok.click(v -> {
                            voice_shibie = false;
                            rl_voice_main.visible(View.GONE);
                            send(signleResult.getContent());
                        });
                    }
                } else {
                    appContext.toast(result.getMessage());
                    voice_shibie_finish = false;
                    voice_shibie = false;
                    rl_voice_main.visible(View.GONE);
                }
            }
        });
    }

    Object mLock;

    /**
     * start record, and put audio into file
     */
    private void startRecord(String path) {
        int sampleRate = 16000; //采样率
        int audioFormat = AudioFormat.ENCODING_PCM_16BIT; //采样位数
        int channelConfig = AudioFormat.CHANNEL_IN_MONO;  //单声道
        int source = MediaRecorder.AudioSource.MIC; //设置声源

        // The recorder is created only on the first call and reused afterwards with that buffer
        // size. For example, a minimum buffer of 1280 bytes gives an mBufferSize of 2560.
        if (mAudioRecord == null) {
            mBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat) * 2; //缓冲区大小
            mAudioRecord = new AudioRecord(source, sampleRate, channelConfig, audioFormat, mBufferSize);
        }
        // A call while already recording returns early, so only one recording thread writes the
        // file at a time.
        if (voice_press_doing) {
            return;
        } else {
            mPcmFilePath = path;
            voice_press_doing = true;
        }

        final RecordThread recordThread = new RecordThread();
        //开启录音线程
        appContext.util().task().execute(new TaskRunner.AsyncWork() {
            @Override
            public Object run() {
                recordThread.run();
                return null;
            }

            @Override
            public void onFinish(Object object) {

            }
        });
    }

    /**
     * stop to record audio
     */
    public void stopRecord() {
        // Only clears the flag. The recording loop notices it after its current read returns.
        voice_press_doing = false;
    }


}

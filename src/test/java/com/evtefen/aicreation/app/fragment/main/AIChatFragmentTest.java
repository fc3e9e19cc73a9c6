/*
 * Tests the AI question-and-answer screens under Robolectric against a live server held by a rule.
 * Each test opens the chat tab of the main screen or the answer activity directly, then types,
 * speaks or picks a photo. It then polls the view tree, toasts, alerts and the server's user
 * records for the outcome. Shared helpers walk view hierarchies to collect shown texts by id, read
 * or click the latest alert, and press or hold the talk view with synthetic touch events. Voice
 * tests install a fake ShadowAudioRecord source, and clearAudio removes it after every test.
 */
package com.evtefen.aicreation.app.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evtefen.aicreation.LiveServer;
import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.activity.main.AIChatActivity;
import com.evtefen.aicreation.app.activity.main.MainActivity;
import com.evtefen.aicreation.app.activity.main.VipActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import account.VoiceRecognizer;
import app.http.ApiResult;
import max.main.AppContext;
import max.main.android.widget.tab.MTabBarLayout;

@RunWith(RobolectricTestRunner.class)
public class AIChatFragmentTest {

    @Rule
    public LiveServer live = new LiveServer();

    /**
     * One application instance serves as the source of started-activity intents, granted
     * permissions and the clipboard.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void clearAudio() {
        // The ShadowAudioRecord source is static, so without clearing it a source installed by one
        // voice test would keep feeding recordings in the next test.
        ShadowAudioRecord.clearSource();
    }

    /** The tab Ai问答 of the main screen, in welcome mode. */
    private MainActivity chatTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((MTabBarLayout) main.findViewById(R.id.tab_bar_main)).setCurrentItem(1);
        // The send button is looked up only after switching to tab index 1, and waiting until it
        // is found keeps callers from clicking a view that is not there yet.
        LiveServer.idleUntil(() -> main.findViewById(R.id.iv_send) != null);
        return main;
    }

    /** Types the question in the welcome tab, taps send and opens the answer screen it starts. */
    private AIChatActivity ask(MainActivity main, String question) {
        ((EditText) main.findViewById(R.id.et_content)).setText(question);
        main.findViewById(R.id.iv_send).performClick();
        // getNextStartedActivity removes the intent it returns, so the answer screen is built from
        // this one intent and later checks see only newer starts.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AIChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(question, next.getStringExtra("content"));
        // Building from the started intent gives the answer screen the same "content" extra the
        // tab sent, as a real start would.
        return Robolectric.buildActivity(AIChatActivity.class, next).setup().get();
    }

    /**
     * Depth-first walk collecting the text of every shown TextView with the given id, in child
     * order. Views with isShown false, including those under a hidden parent, are skipped. For
     * example, a list with three answer rows where one row's text view is gone yields two strings.
     */
    private static List<String> texts(View view, int id) {
        List<String> out = new ArrayList<>();
        if (view.getId() == id && view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return out;
    }

    private static List<String> answers(Activity chat) {
        // Robot answers in the chat list, top to bottom as its rows are attached.
        return texts(chat.findViewById(R.id.rv_chat_list), R.id.tv_robot_content);
    }

    private static boolean streaming(Activity chat) {
        // A visible stop bar is taken to mean an answer is still being streamed.
        return chat.findViewById(R.id.rl_stop).getVisibility() == View.VISIBLE;
    }

    private static String alertMessage() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null before any alert exists, so conditions polled early compare false instead
        // of throwing.
        return alert == null ? null : shadowOf(alert).getMessage().toString();
    }

    private static void clickAlert(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling after the click runs whatever the button posted before the test checks its
        // effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first view in depth-first order whose text equals the label exactly, or null
     * when none does.
     */
    private static View find(View view, String label) {
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper with its clock moved on until the condition holds (delayed posts). */
    private static void idleOnUntil(java.util.function.BooleanSupplier condition) {
        LiveServer.idleUntil(() -> {
            // Each check first moves the main looper's clock on by 100 ms, so posts delayed by a
            // timer become due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /**
     * J24: a typed question opens the answer screen, which streams the answer and spends one use; an
     * empty question and one sent while answering are refused by their alerts, and at 0 uses the
     * server's refusal replaces the answer.
     */
    @Test
    public void typedQuestionStreamsTheAnswerAndSpendsAUse() {
        // Logs in the default user, whose record is read below as 13800138000.
        LiveServer.login(app);
        AIChatActivity chat = ask(chatTab(), "什么是周报？");
        // Waits until the first answer has finished streaming and is not empty.
        LiveServer.idleUntil(() -> answered(chat, 1));
        assertEquals(List.of("什么是周报？"), texts(chat.findViewById(R.id.rv_chat_list), R.id.tv_user_content));
        assertTrue(answers(chat).get(0), answers(chat).get(0).startsWith("关于「什么是周报？」："));
        // After one answered question the server holds 4 uses for this user.
        assertEquals(4L, ((Number) live.server.user("13800138000").get("ai_num")).longValue());
        // An empty question is refused by an alert and adds no row.
        send(chat, "");
        assertEquals("请输入内容", alertMessage());

        // Waiting past the server's one-second reuse makes the next question's count come from a
        // fresh reply.
        LiveServer.waitPastCache();
        send(chat, "怎么写日报？");
        // Checked right after the click, before the looper runs, so the stop bar shows the answer
        // is still streaming.
        assertTrue(streaming(chat));
        // A second question sent while streaming is refused by its alert.
        send(chat, "再问一个");
        assertEquals("上一个问题还在回答中，请耐心等待~", alertMessage());
        LiveServer.idleUntil(() -> answered(chat, 2));
        assertEquals(3L, ((Number) live.server.user("13800138000").get("ai_num")).longValue());
        // Each chunk refreshes the count; answers to those refreshes may come back in any order (some from
        // the one-second reuse), so the count is read after one more refresh past that second.
        LiveServer.waitPastCache();
        ((AIChatFragment) chat.getSupportFragmentManager().findFragmentById(R.id.fl_main)).updateFree();
        TextView freeNum = chat.findViewById(R.id.tv_free_num);
        LiveServer.idleUntil(() -> "剩余次数3".equals(freeNum.getText().toString()));

        // With no uses left, the third answer row holds the server's refusal instead of an answer.
        live.server.user("13800138000").put("ai_num", 0);
        send(chat, "怎么写月报？");
        LiveServer.idleUntil(() -> answered(chat, 3));
        assertEquals("您的免费次数已用完，请开通VIP或用金币兑换次数", answers(chat).get(2));
    }

    /**
     * Does not run the looper, so callers can check the screen while an answer is still streaming.
     */
    private static void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_content)).setText(text);
        chat.findViewById(R.id.iv_send).performClick();
    }

    /**
     * All three checks are needed: the stop bar is gone, the row count matches exactly, and the
     * last answer is not empty, so an empty placeholder row still streaming does not count. With
     * count 2, two answer rows whose second has text and a hidden stop bar give true.
     */
    private static boolean answered(Activity chat, int count) {
        List<String> answers = answers(chat);
        return !streaming(chat) && answers.size() == count && !answers.get(count - 1).isEmpty();
    }

    /** An answer screen opened with a question, as the welcome tab opens it. */
    private AIChatActivity answerScreen(String question) {
        // The "content" extra carries the question that the screen asks on start.
        return Robolectric.buildActivity(AIChatActivity.class,
                new Intent(app, AIChatActivity.class).putExtra("content", question)).setup().get();
    }

    /** Lays the screen out now, without running the main looper (so no answer chunk arrives meanwhile). */
    private static void layout(Activity activity) {
        // Measures the decor view at its current size and lays it out, so the chat list has row
        // views for lastExport. Running the looper instead could let answer chunks finish the
        // answer.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
    }

    private static View lastExport(Activity chat) {
        ViewGroup list = chat.findViewById(R.id.rv_chat_list);
        // The last child of the list is taken as the newest row; this relies on that row being
        // laid out.
        return list.getChildAt(list.getChildCount() - 1).findViewById(R.id.sl_export);
    }

    /**
     * J25: stop ends the answer being written with the notice and frees send; clear asks and then
     * empties the chat.
     */
    @Test
    public void stopEndsTheAnswerAndClearEmptiesTheChat() {
        LiveServer.login(app);
        AIChatActivity chat = answerScreen("如何写请假条？");
        LiveServer.idleUntil(() -> answered(chat, 1));
        send(chat, "怎么写活动策划？");
        assertTrue(streaming(chat));
        // Stop hides the stop bar at once, without the looper running.
        chat.findViewById(R.id.tv_stop).performClick();
        assertEquals(View.GONE, chat.findViewById(R.id.rl_stop).getVisibility());
        // Send works straight after stop; the stopped answer is the second of three rows.
        send(chat, "如何写产品介绍？");
        LiveServer.idleUntil(() -> answered(chat, 3));
        assertEquals("回答被强制终止！", answers(chat).get(1));

        chat.findViewById(R.id.tv_clear).performClick();
        assertEquals("确定要清空问答记录吗？", alertMessage());
        // Cancelling the clear alert keeps all three answers.
        clickAlert(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(3, answers(chat).size());
        chat.findViewById(R.id.tv_clear).performClick();
        // Confirming empties the list, polled because the removal may be posted.
        clickAlert(AlertDialog.BUTTON_POSITIVE);
        LiveServer.idleUntil(() -> answers(chat).isEmpty());
    }

    /** J26: an answer still being written cannot be exported; a finished one goes to 机器人的答案.txt and the export sheet. */
    @Test
    public void finishedAnswerExportsAsAText() throws Exception {
        LiveServer.login(app);
        AIChatActivity chat = answerScreen("AI写作能做什么？");
        LiveServer.idleUntil(() -> answered(chat, 1));
        send(chat, "如何写产品介绍？");
        // Lays out the new row while its answer is still streaming, so its export button is
        // refused with a toast.
        layout(chat);
        lastExport(chat).performClick();
        assertEquals("请等待机器人回答结束后再导出！", ShadowToast.getTextOfLatestToast());

        LiveServer.idleUntil(() -> answered(chat, 2));
        String answer = answers(chat).get(1);
        lastExport(chat).performClick();
        // The finished answer is written under the cache directory in temp_file.
        File file = new File(chat.getCacheDir(), "temp_file/机器人的答案.txt");
        String text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        // The file starts with the answer text, a blank line and a footer that opens with "*
        // 内容由【".
        assertTrue(text, text.startsWith(answer + "\n\n* 内容由【"));
        // The latest dialog is the export sheet, checked for its title and three options.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (String label : List.of("选择导出的方式", "导出到QQ", "导出到微信", "复制到剪贴板")) {
            assertNotNull(label, find(sheet, label));
        }
        find(sheet, "复制到剪贴板").performClick();
        assertEquals("内容已复制", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds the same text as the exported file.
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * J27: a non-VIP user is told voice needs VIP; a VIP user switches to voice, a short press is
     * refused, and a 2-second hold let go below the band sends record.pcm and shows the recognised
     * text, which the confirm button sends as a question.
     */
    @Test
    public void voiceQuestionIsRecognisedAndSent() {
        LiveServer.login(app);
        MainActivity main = chatTab();
        // For a non-VIP user the voice switch shows the VIP alert, and confirming it opens
        // VipActivity.
        main.findViewById(R.id.iv_from_send_type).performClick();
        assertEquals("本功能需要开通VIP后才可以使用！", alertMessage());
        clickAlert(AlertDialog.BUTTON_POSITIVE);
        assertEquals(VipActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        LiveServer.login(app, "13900139000", "vip12345");
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // A one-element array acts as a counter the anonymous source can change.
        int[] delivered = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Two seconds of 16 kHz 16-bit samples of value 1000, then silence without data.
                int n = Math.min(size, 64000 - delivered[0]) & ~1;
                for (int i = 0; i < n; i += 2) {
                    // Each sample is written low byte first.
                    data[offset + i] = (byte) (1000 & 0xff);
                    data[offset + i + 1] = (byte) (1000 >> 8);
                }
                delivered[0] += n;
                return n;
            }
        });
        // No "content" extra, so no question is asked on start.
        AIChatActivity chat = Robolectric.buildActivity(AIChatActivity.class,
                new Intent(app, AIChatActivity.class)).setup().get();
        chat.findViewById(R.id.iv_from_send_type).performClick();
        // Idles so the switch to voice input takes effect before tv_content is checked.
        shadowOf(Looper.getMainLooper()).idle();
        View talk = chat.findViewById(R.id.tv_content);
        assertEquals(View.VISIBLE, talk.getVisibility());

        // Held past 2 seconds, then let go at a point far right and below the talk view.
        hold(talk, 10000, 10000, 2000);
        // The recording file holds all 64000 bytes the source gave.
        assertEquals(64000, new File(chat.getCacheDir(), "record.pcm").length());
        TextView recognised = chat.findViewById(R.id.tv_shibie_content);
        LiveServer.idleUntil(() -> recognised.getText().toString().startsWith("一段"));
        assertEquals("一段2.0秒的语音（平均音量1000）", recognised.getText().toString());
        // The confirm button sends the recognised text as a user question and hides the voice
        // panel.
        chat.findViewById(R.id.sl_voice_ok).performClick();
        LiveServer.idleUntil(() -> !texts(chat.findViewById(R.id.rv_chat_list), R.id.tv_user_content).isEmpty());
        assertEquals(List.of("一段2.0秒的语音（平均音量1000）"),
                texts(chat.findViewById(R.id.rv_chat_list), R.id.tv_user_content));
        assertEquals(View.GONE, chat.findViewById(R.id.rl_voice_main).getVisibility());

        // Down and up with no time between is refused as too short, and the voice panel stays
        // hidden.
        press(talk, MotionEvent.ACTION_DOWN, 10);
        press(talk, MotionEvent.ACTION_UP, 10);
        assertEquals("说话时间太短！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, chat.findViewById(R.id.rl_voice_main).getVisibility());
    }

    private static void press(View view, int action, float y) {
        long t = SystemClock.uptimeMillis();
        // Both event times are now; x lies one pixel right of the view's centre, y is the given
        // value.
        MotionEvent event = MotionEvent.obtain(t, t, action, view.getWidth() / 2f + 1, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * J28: logged out the photo button asks for a login; a non-VIP user with a free use picks a
     * photo and its recognised text fills the box, logged as a text-recognition event; with the
     * free uses spent the VIP hint shows.
     */
    @Test
    public void photoQuestionFillsTheRecognisedText() throws Exception {
        // Not logged in, the photo button shows the login alert.
        MainActivity main = chatTab();
        main.findViewById(R.id.iv_from_img).performClick();
        assertEquals("登录后才可以使用！", alertMessage());

        LiveServer.login(app);
        main.findViewById(R.id.iv_from_img).performClick();
        ShadowActivity shadow = shadowOf(main);
        // Polled with the clock moving on, since the chooser is started after a delay.
        idleOnUntil(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        File photo = new File(main.getCacheDir(), "photo.png");
        // A 40×30 PNG in the cache directory serves as the picked photo.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result is delivered as if the chooser returned this file's URI.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        EditText box = main.findViewById(R.id.et_content);
        LiveServer.idleUntil(() -> box.getText().toString().startsWith("识别结果：一张JPG图片"));
        @SuppressWarnings("unchecked")
        Map<String, Object> usage = (Map<String, Object>) live.server.user("13800138000").get("usage");
        // The server counts one text recognition for the user once the upload is done.
        LiveServer.idleUntil(() -> usage.get("ocr_word") != null);
        assertEquals(1L, ((Number) usage.get("ocr_word")).longValue());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals("event 8100 使用识别文字")));

        // Setting the count to 3 spends the free uses; waiting past the cache makes the next check
        // see it.
        usage.put("ocr_word", 3);
        LiveServer.waitPastCache();
        main.findViewById(R.id.iv_from_img).performClick();
        idleOnUntil(() -> "您的免费使用次数已过，开通VIP即后可使用！".equals(alertMessage()));
    }

    /**
     * J27 rules: without the microphone permission a press asks for it and, once granted, says to
     * press again; a missing recording is refused on the phone; a hold let go in the right half of the
     * band sends the recognised text at once; an empty recording is refused by the server.
     */
    @Test
    public void voicePermissionBandAndEmptyRecordings() {
        LiveServer.login(app, "13900139000", "vip12345");
        AIChatActivity chat = Robolectric.buildActivity(AIChatActivity.class,
                new Intent(app, AIChatActivity.class)).setup().get();
        chat.findViewById(R.id.iv_from_send_type).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View talk = chat.findViewById(R.id.tv_content);
        // Pressing without the microphone permission shows the rationale alert first.
        press(talk, MotionEvent.ACTION_DOWN, 10);
        assertEquals("为你提供与AI语音对话和语音录制的服务，需要开启麦克风权限", alertMessage());
        clickAlert(AlertDialog.BUTTON_POSITIVE);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The permission fragment's callback is called directly with a grant for request code 1,
        // as the system would after the request.
        chat.getSupportFragmentManager().findFragmentByTag("permissions").onRequestPermissionsResult(1,
                new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("麦克风权限获取成功，请再次按住说话！", alertMessage());

        ApiResult[] missing = new ApiResult[1];
        // Recognising a path that does not exist fails with "文件不存在".
        VoiceRecognizer.create(new AppContext(chat)).recognizeVoice(chat.getCacheDir() + "/none.pcm", r -> missing[0] = r);
        LiveServer.idleUntil(() -> missing[0] != null);
        assertEquals("文件不存在", missing[0].getMessage());

        // 32000 bytes is one second at 16 kHz, 16 bits per sample.
        int[] left = {32000};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // The buffer is left untouched, so every sample reads as zero and the average
                // volume is 0.
                int n = Math.min(size, left[0]) & ~1;
                left[0] -= n;
                return n;
            }
        });
        // Let go at a point right of and above the view; the recognised text is sent with no
        // confirm step.
        hold(talk, 10000, -10000, 1000);
        TextView recognised = chat.findViewById(R.id.tv_shibie_content);
        LiveServer.idleUntil(() -> recognised.getText().toString().startsWith("一段"));
        idleOnUntil(() -> texts(chat.findViewById(R.id.rv_chat_list), R.id.tv_user_content).size() == 1);
        assertEquals("一段1.0秒的语音（平均音量0）", texts(chat.findViewById(R.id.rv_chat_list), R.id.tv_user_content).get(0));

        // Resetting toasts keeps an earlier toast from matching the failure check below.
        ShadowToast.reset();
        // The source is now empty, so this second-long hold records no data and the server refuses
        // it.
        hold(talk, 1, 10000, 1000);
        LiveServer.idleUntil(() -> "语音识别失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, chat.findViewById(R.id.rl_voice_main).getVisibility());
    }

    /** Holds tv_content for longer than the time given, then moves to (x, y) and lets go. */
    private static void hold(View talk, float x, float y, long millis) {
        // The wait uses wall-clock time, so the hold lasts over the given millis plus 100 ms of
        // real time.
        long down = System.currentTimeMillis();
        press(talk, MotionEvent.ACTION_DOWN, 10);
        LiveServer.idleUntil(() -> System.currentTimeMillis() - down > millis + 100);
        long t = SystemClock.uptimeMillis();
        // Move and up are sent at the same point, so the release position is where the finger
        // ends.
        for (int action : new int[]{MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(t, t, action, x, y, 0);
            talk.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * J28 rules: a VIP short of coins is asked before a recognition is used, and a cancelled pick says
     * so; with none left the dialog offers 100 coins, refused by the server without them and spent
     * with them; for a non-VIP a failed free-use check says so.
     */
    @Test
    public void vipPhotoQuestionAsksAndSpendsCoins() {
        Map<String, Object> vip = live.server.user("13900139000");
        // 50 coins is below the 100 the refill costs.
        vip.put("coin", 50);
        LiveServer.login(app, "13900139000", "vip12345");
        AIChatActivity chat = Robolectric.buildActivity(AIChatActivity.class,
                new Intent(app, AIChatActivity.class)).setup().get();
        // The free-use count is hidden for a VIP user.
        assertEquals(View.GONE, chat.findViewById(R.id.tv_free_num).getVisibility());
        chat.findViewById(R.id.iv_from_img).performClick();
        LiveServer.idleUntil(() -> "尊敬的VIP，您还剩余5次识别次数，是否继续？".equals(alertMessage()));
        clickAlert(AlertDialog.BUTTON_POSITIVE);
        ShadowActivity shadow = shadowOf(chat);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        // A cancelled pick shows "没有选择图片".
        shadow.receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals("没有选择图片", ShadowToast.getTextOfLatestToast());

        // With no recognitions left, the alert offers 100 coins instead.
        vip.put("ocr_num", 0);
        LiveServer.waitPastCache();
        chat.findViewById(R.id.iv_from_img).performClick();
        LiveServer.idleUntil(() -> "您的识别次数已耗尽，您可以消耗100学习币继续识别！".equals(alertMessage()));
        clickAlert(AlertDialog.BUTTON_POSITIVE);
        // With 50 coins the server refuses the refill.
        LiveServer.idleUntil(() -> "金币不足".equals(ShadowToast.getTextOfLatestToast()));
        vip.put("coin", 150);
        chat.findViewById(R.id.iv_from_img).performClick();
        // The refused refill left an alert with the same message as latest, so the wait also needs
        // the new one to be showing.
        LiveServer.idleUntil(() -> "您的识别次数已耗尽，您可以消耗100学习币继续识别！".equals(alertMessage())
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        clickAlert(AlertDialog.BUTTON_POSITIVE);
        LiveServer.idleUntil(() -> shadow.peekNextStartedActivityForResult() != null);
        // Worked: 150 coins minus 100 leaves 50, and the refill leaves ocr_num at 1.
        assertEquals(50L, ((Number) vip.get("coin")).longValue());
        assertEquals(1L, ((Number) vip.get("ocr_num")).longValue());

        // Switches to the default non-VIP user and stops the server, so the free-use check fails
        // with a load error toast.
        LiveServer.login(app);
        live.stop();
        chat.findViewById(R.id.iv_from_img).performClick();
        idleOnUntil(() -> "数据加载失败，请稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
    }
}

/*
 * Robolectric tests for the hot-question screens: the main screen's chat tab, the hot-question
 * list with one tab per category, and the heart that favourites a question. texts walks a view
 * tree and collects visible text from views with one id. follow takes the next started intent,
 * checks its screen class and builds that screen, so taps and follows must pair in order. After
 * actions the tests read the server's user record to check that stored answers spend no use and
 * that favourites are kept.
 */
package com.evtefen.aicreation.app.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtefen.aicreation.LiveServer;
import com.evtefen.aicreation.R;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import max.main.android.widget.tab.MTabBarLayout;

@RunWith(RobolectricTestRunner.class)
public class AIHotChatActivityTest {

    @Rule
    public LiveServer live = new LiveServer();

    /**
     * Serves as the context for login and as the source of the started-activity queue.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Walks depth first, parent before children. isShown is false if the view or any ancestor is
     * hidden, so text in hidden views is skipped.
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

    /** Follows the screen the last tap started, and builds it. */
    private <T extends Activity> T follow(Class<T> screen) {
        // Removes the intent from the queue, so a second follow needs a second tap. A wrong screen
        // fails the assertion before anything is built.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private AIHotChatActivity hotScreen() {
        AIHotChatActivity hot = Robolectric.buildActivity(AIHotChatActivity.class).setup().get();
        // Five rows is the number of questions in the first category of this server's data.
        LiveServer.idleUntil(() -> count(hot) == 5);
        return hot;
    }

    private static int count(Activity hot) {
        RecyclerView list = hot.findViewById(R.id.rv_list);
        // Gives -1 until the list view exists. After that, the adapter is assumed to be set.
        return list == null ? -1 : list.getAdapter().getItemCount();
    }

    private static ViewGroup rows(Activity hot) {
        return hot.findViewById(R.id.rv_list);
    }

    private static int heart(Activity hot) {
        ImageView like = rows(hot).getChildAt(0).findViewById(R.id.iv_like);
        // Reads the resource id the drawable was made from, which is how liked and gray hearts are
        // told apart. Only the first row is checked.
        return shadowOf(like.getDrawable()).getCreatedFromResId();
    }

    /**
     * J29: the chat tab lists 8 hot questions and a tap shows the stored question and answer with no AI
     * call; sl_hot opens 热门问答 with one tab per category of 223, whose rows open the same way; a
     * failed load says 内容不存在 and closes the screen.
     */
    @Test
    public void hotQuestionsShowTheirStoredAnswers() {
        LiveServer.login(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((MTabBarLayout) main.findViewById(R.id.tab_bar_main)).setCurrentItem(1);
        LiveServer.idleUntil(() -> main.findViewById(R.id.rv_hot_chat_list) != null
                && ((ViewGroup) main.findViewById(R.id.rv_hot_chat_list)).getChildCount() == 8);
        ViewGroup welcome = main.findViewById(R.id.rv_hot_chat_list);
        assertEquals("如何写会议纪要？", texts(welcome, R.id.tv_title).get(0));
        welcome.getChildAt(0).performClick();
        AIChatActivity chat = follow(AIChatActivity.class);
        LiveServer.idleUntil(() -> !texts(chat.findViewById(R.id.rv_chat_list), R.id.tv_robot_content).isEmpty());
        assertEquals(List.of("如何写会议纪要？"), texts(chat.findViewById(R.id.rv_chat_list), R.id.tv_user_content));
        assertEquals(List.of("记录时间、参会人、议题、结论和待办。"),
                texts(chat.findViewById(R.id.rv_chat_list), R.id.tv_robot_content));
        // ai_num stays at 5 after the answer shows, so a stored answer spends no use.
        assertEquals(5L, ((Number) live.server.user("13800138000").get("ai_num")).longValue());

        main.findViewById(R.id.sl_hot).performClick();
        AIHotChatActivity hot = follow(AIHotChatActivity.class);
        LiveServer.idleUntil(() -> count(hot) == 5);
        SlidingTabLayout tabs = hot.findViewById(R.id.tl_hot_chat_main);
        // The three tabs match the three categories, in the order checked below.
        assertEquals(3, tabs.getTabCount());
        assertEquals("职场", tabs.getTitleView(0).getText().toString());
        assertEquals("生活", tabs.getTitleView(1).getText().toString());
        assertEquals("学习", tabs.getTitleView(2).getText().toString());
        assertEquals("面试如何自我介绍？", texts(rows(hot), R.id.desp).get(0));
        rows(hot).getChildAt(0).findViewById(R.id.sl_main).performClick();
        AIChatActivity answer = follow(AIChatActivity.class);
        LiveServer.idleUntil(() -> !texts(answer.findViewById(R.id.rv_chat_list), R.id.tv_robot_content).isEmpty());
        assertEquals(List.of("一分钟讲清经历、能力和与岗位的匹配点。"),
                texts(answer.findViewById(R.id.rv_chat_list), R.id.tv_robot_content));

        // Waits past any cached result and then stops the server, so the next load fails and does
        // not reuse old data.
        LiveServer.waitPastCache();
        live.stop();
        AIHotChatActivity failed = Robolectric.buildActivity(AIHotChatActivity.class).setup().get();
        // The screen closes itself after the failed load, so the test waits until it is finishing.
        LiveServer.idleUntil(failed::isFinishing);
        assertEquals("内容不存在", ShadowToast.getTextOfLatestToast());
    }

    /** J29: rebuilt by a turn of the screen, 热门问答 lists the first category's questions again. */
    @Test
    public void hotQuestionsSurviveRecreation() {
        ActivityController<AIHotChatActivity> hot = Robolectric.buildActivity(AIHotChatActivity.class).setup();
        LiveServer.idleUntil(() -> count(hot.get()) == 5);
        // recreate destroys and rebuilds the activity, so hot.get() returns the new instance,
        // which must load its list again.
        hot.recreate();
        LiveServer.idleUntil(() -> count(hot.get()) == 5);
        assertEquals("面试如何自我介绍？", texts(rows(hot.get()), R.id.desp).get(0));
    }

    /**
     * J30: a row bound while logged out asks to wait; bound logged in, the heart favourites the
     * question and then removes it, with the server's message each time.
     */
    @Test
    public void heartFavouritesAHotQuestionAndRemovesIt() {
        // This screen is built before login, so its rows are bound as logged out.
        AIHotChatActivity boundLoggedOut = hotScreen();
        LiveServer.login(app);
        rows(boundLoggedOut).getChildAt(0).findViewById(R.id.iv_like).performClick();
        // Tapping after login still gives the wait message, because the row acts on the state it
        // was bound with.
        assertEquals("正在加载中，请稍后再试！", ShadowToast.getTextOfLatestToast());

        // A screen built after login binds its rows as logged in.
        AIHotChatActivity hot = hotScreen();
        assertEquals(R.mipmap.icon_like_gray_no, heart(hot));
        rows(hot).getChildAt(0).findViewById(R.id.iv_like).performClick();
        LiveServer.idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.icon_video_action_like_yes, heart(hot));
        // The user's collect list on the server now holds the first question's id.
        assertEquals(List.of("7005"), live.server.user("13800138000").get("collect"));

        rows(hot).getChildAt(0).findViewById(R.id.iv_like).performClick();
        LiveServer.idleUntil(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.icon_like_gray_no, heart(hot));
        // The second tap removes the favourite, leaving the list empty and the heart gray again.
        assertTrue(((List<?>) live.server.user("13800138000").get("collect")).isEmpty());
    }
}

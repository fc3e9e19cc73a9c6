/*
 * Tests the home tab's writing tools and the creation centre against the live server rule. Each
 * test builds MainActivity or AICreatorSquareActivity and polls until the server-fed lists reach
 * expected sizes. It then clicks rows and checks which screen the next started intent opens and
 * with which extras. Some tests first remove or change server categories to drive the hidden,
 * closing or refresh paths.
 */
package com.evtefen.aicreation.app.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtefen.aicreation.LiveServer;
import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.activity.main.AICreatorOptionsActivity;
import com.evtefen.aicreation.app.activity.main.AICreatorSquareActivity;
import com.evtefen.aicreation.app.activity.main.LoginActivity;
import com.evtefen.aicreation.app.activity.main.MainActivity;
import com.evtefen.aicreation.app.activity.main.WordCountActivity;
import com.flyco.tablayout.SlidingTabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.andview.refreshview.XRefreshView;

@RunWith(RobolectricTestRunner.class)
public class HomeTabMainAiCreatorFragmentTest {

    @Rule
    public LiveServer live = new LiveServer();

    private static MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Five rows in the hot list are taken as the sign that the home tab has loaded.
        LiveServer.idleUntil(() -> count(main, R.id.rv_hot) == 5);
        return main;
    }

    private static int count(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // Gives -1 while the list or its adapter is missing, so polled size checks compare without
        // throwing.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static View row(Activity activity, int listId, int position, int id) {
        RecyclerView list = activity.findViewById(listId);
        // Only a bound position has a view holder, so this waits until the row is laid out.
        LiveServer.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent next() {
        Intent[] next = new Intent[1];
        // The intent is kept from inside the condition, because getNextStartedActivity removes it
        // and a second call would miss it.
        LiveServer.idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** J10: the home tab shows two featured tools, the tool grid and the hot list; a tool opens its form only after a login. */
    @Test
    public void homeTabShowsTheWritingTools() {
        MainActivity main = home();
        // The tool blocks may show after the hot list, so their visibility is polled too.
        LiveServer.idleUntil(() -> main.findViewById(R.id.ll_tools).getVisibility() == View.VISIBLE
                && main.findViewById(R.id.rv_tools).getVisibility() == View.VISIBLE);
        assertEquals("周报", text(main, R.id.tv_tool1_name));
        assertEquals("一键写出本周工作周报", text(main, R.id.tv_tool1_title));
        assertEquals("广告文案", text(main, R.id.tv_tool2_name));
        assertEquals(7, count(main, R.id.rv_tools));
        assertEquals(View.VISIBLE, main.findViewById(R.id.banner).getVisibility());

        // Before login, a tool row opens LoginActivity with a toast instead of the form.
        row(main, R.id.rv_tools, 0, R.id.ll_main).performClick();
        assertOpens(LoginActivity.class, next());
        assertEquals("您还没有登录，请先去登录账号！", ShadowToast.getTextOfLatestToast());

        LiveServer.login(main);
        row(main, R.id.rv_tools, 0, R.id.ll_main).performClick();
        Intent form = next();
        assertOpens(AICreatorOptionsActivity.class, form);
        // The form intent carries the tool's id and title as extras.
        assertEquals(2111, form.getIntExtra("id", 0));
        assertEquals("作文", form.getStringExtra("title"));
        main.findViewById(R.id.sl_tool_2).performClick();
        assertEquals(2202, next().getIntExtra("id", 0));
        row(main, R.id.rv_hot, 0, R.id.sl_main).performClick();
        assertEquals(2201, next().getIntExtra("id", 0));
    }

    /** J10: a failed load of the featured tools or the grid leaves that part hidden, with no message. */
    @Test
    public void failedToolLoadsStayHidden() {
        // Removing these two categories makes the featured tools and the grid fail to load.
        live.server.categories().remove(220L);
        live.server.categories().remove(211L);
        MainActivity main = home();
        assertEquals(View.GONE, main.findViewById(R.id.ll_tools).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rv_tools).getVisibility());
        // No toast means the failures stay silent.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** J11: 更多 opens the creation centre with one tab per category; the first tab lists its tools and refreshes; a row opens the form. */
    @Test
    public void creationCentreListsEachCategory() {
        MainActivity main = home();
        LiveServer.login(main);
        main.findViewById(R.id.ll_more).performClick();
        Intent intent = next();
        assertOpens(AICreatorSquareActivity.class, intent);
        AICreatorSquareActivity square = Robolectric.buildActivity(AICreatorSquareActivity.class, intent).setup().get();
        SlidingTabLayout tabs = square.findViewById(R.id.tl_creator_main);
        // Three tabs and three rows in the first tab mean the centre has loaded.
        LiveServer.idleUntil(() -> tabs.getTabCount() == 3 && count(square, R.id.rv_list) == 3);
        assertEquals("职场办公", tabs.getTitleView(0).getText().toString());

        // Moving this category to parent 0 takes it out of the first tab. Waiting past the cache
        // makes the refresh fetch anew, leaving two rows.
        live.server.categories().get(18513L).put("parent", 0);
        LiveServer.waitPastCache();
        ((XRefreshView) square.findViewById(R.id.rl_list)).startRefresh();
        LiveServer.idleUntil(() -> count(square, R.id.rv_list) == 2);

        // Row 1 after the refresh opens the form titled "述职报告".
        row(square, R.id.rv_list, 1, R.id.sl_main).performClick();
        Intent form = next();
        assertOpens(AICreatorOptionsActivity.class, form);
        assertEquals("述职报告", form.getStringExtra("title"));
    }

    /** J11: rebuilt by a turn of the screen, the centre lists the first category again. */
    @Test
    public void creationCentreSurvivesRecreation() {
        ActivityController<AICreatorSquareActivity> square = Robolectric.buildActivity(AICreatorSquareActivity.class).setup();
        LiveServer.idleUntil(() -> count(square.get(), R.id.rv_list) == 3);
        // recreate replaces the activity, so each check calls square.get() to reach the current
        // instance.
        square.recreate();
        LiveServer.idleUntil(() -> count(square.get(), R.id.rv_list) == 3);
    }

    /** J11: when the categories cannot load the centre says "内容不存在" and closes. */
    @Test
    public void creationCentreClosesWhenItCannotLoad() {
        // Without this category the centre toasts "内容不存在" and finishes.
        live.server.categories().remove(185L);
        AICreatorSquareActivity square = Robolectric.buildActivity(AICreatorSquareActivity.class).setup().get();
        LiveServer.idleUntil(square::isFinishing);
        assertEquals("内容不存在", ShadowToast.getTextOfLatestToast());
    }

    /** J23: the grid tool "wordcount" opens 字数查询; the count follows the text, and clearing shows 共0字. */
    @Test
    public void wordCountToolCountsCharacters() {
        MainActivity main = home();
        LiveServer.idleUntil(() -> count(main, R.id.rv_tools) == 7);
        // Index 6 is the last of the seven grid tools.
        row(main, R.id.rv_tools, 6, R.id.ll_main).performClick();
        Intent intent = next();
        assertOpens(WordCountActivity.class, intent);
        WordCountActivity counter = Robolectric.buildActivity(WordCountActivity.class, intent).setup().get();
        assertEquals("共0字", text(counter, R.id.tv_word_count));
        ((EditText) counter.findViewById(R.id.et_content)).setText("你好abc");
        assertEquals("共5字", text(counter, R.id.tv_word_count));
        // Clearing empties the text box, and the count goes back to 共0字.
        counter.findViewById(R.id.sl_clear).performClick();
        assertEquals("", text(counter, R.id.et_content));
        assertEquals("共0字", text(counter, R.id.tv_word_count));
    }
}

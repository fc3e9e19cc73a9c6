/*
 * Robolectric tests for the tool form screen, run against a LiveServer rule whose category,
 * article and user data each test edits before it builds a screen, so the screen loads the changed
 * data. Helpers build the form from an intent carrying id and title extras and wait until its
 * field list has the expected number of rows and the sample list is not empty. They then reach the
 * views inside a row through the RecyclerView's holders. Tests type into fields, tap options and
 * press the create button, then check the next started intent, the latest toast or the server's
 * user record.
 */
package com.evtefen.aicreation.app.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtefen.aicreation.LiveServer;
import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.adapter.main.AiCreatorFieldsAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.model.FormField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import utils.ColorManager;

@RunWith(RobolectricTestRunner.class)
public class AICreatorOptionsActivityTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets a fresh rule, and its edits
     * to live.server do not reach other tests.
     */
    @Rule
    public LiveServer live = new LiveServer();

    /**
     * Callers must pass the exact row count the category will produce. The wait passes only when
     * rv_list reports exactly that many items and rv_demos reports at least one.
     */
    private static AICreatorOptionsActivity form(int id, String title, int rows) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AICreatorOptionsActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        AICreatorOptionsActivity form = Robolectric.buildActivity(AICreatorOptionsActivity.class, intent).setup().get();
        LiveServer.idleUntil(() -> count(form, R.id.rv_list) == rows && count(form, R.id.rv_demos) > 0);
        return form;
    }

    private static int count(View parent, int id) {
        RecyclerView list = parent.findViewById(id);
        // A missing list or adapter gives -1 rather than 0, so waits such as count > 0 or count ==
        // rows cannot pass before the list is bound.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static int count(Activity activity, int id) {
        // Searches the whole window decor view, so lists in any part of the layout are found.
        return count(activity.getWindow().getDecorView(), id);
    }

    private static View row(View parent, int listId, int position) {
        RecyclerView list = parent.findViewById(listId);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // method waits for the holder to exist before returning its item view.
        LiveServer.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View field(Activity activity, int position, int id) {
        // Finds a child view by id inside the rv_list row at that position. The result is null
        // when that row's layout has no such id.
        return row(activity.getWindow().getDecorView(), R.id.rv_list, position).findViewById(id);
    }

    private static String text(View view) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) view).getText().toString();
    }

    private static Intent next() {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns from the queue, so each call of
        // next() takes one intent. The array holds the result because a lambda cannot assign a
        // local variable.
        LiveServer.idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    private static Map<String, Object> field(String key, String name, String type, String data, int customer) {
        // Map.of rejects nulls, so no argument may be null. The name fills both name and descript.
        // The data holds a limit such as "0/5" for text and number fields, or comma-joined
        // key:label pairs for selects.
        return Map.of("key", key, "name", name, "descript", name, "type", type, "data", data, "customer", customer);
    }

    /** J12: a featured tool opens its form; text is cut at its maximum, a number is capped, select and multiple_select offer their options. */
    @Test
    public void toolOpensItsFormWithEveryFieldType() {
        // Four fields: text limited to 5, number limited to 100, and two multiple_select fields.
        // The second has customer 1, which adds a custom option as its fourth entry.
        List<Object> fields = new ArrayList<>(List.of(field("topic", "主题", "text", "0/5", 0),
                field("words", "字数", "number", "0/100", 0),
                field("tone", "语气", "multiple_select", "a:温和,b:坚定,c:幽默", 0),
                field("style", "风格", "multiple_select", "formal:正式,lively:活泼,brief:简洁", 1)));
        live.server.categories().get(2201L).put("fields", fields);
        // Each {key} placeholder in the description is replaced by that field's value when the
        // prompt is built.
        live.server.categories().get(2201L).put("description", "写{topic}，{words}字，{tone}，{style}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LiveServer.login(main);
        // Waits for the tools section to show after login before tapping the first tool.
        LiveServer.idleUntil(() -> main.findViewById(R.id.ll_tools).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.sl_tool_1).performClick();
        // Builds the form from the intent the tool tap started, so it gets the id and title that
        // main put in.
        AICreatorOptionsActivity form = Robolectric.buildActivity(AICreatorOptionsActivity.class, next()).setup().get();
        // The label 剩余次数5 shows that the logged-in user's remaining count has loaded.
        LiveServer.idleUntil(() -> count(form, R.id.rv_list) == 4 && "剩余次数5".equals(text(form.findViewById(R.id.tv_free_num))));

        EditText topic = (EditText) field(form, 0, R.id.et_text_value);
        topic.setText("一二三四五六七");
        // Seven characters are typed and the first five are kept, matching the text field's 0/5
        // limit.
        assertEquals("一二三四五", topic.getText().toString());
        TextView counter = (TextView) field(form, 0, R.id.tv_text_length);
        assertEquals("5/5", text(counter));
        // When the counter reaches the limit, 5/5, its text turns red.
        assertEquals(ColorManager.getInstance().parseColor("#f00"), counter.getCurrentTextColor());
        EditText words = (EditText) field(form, 1, R.id.et_number_value);
        words.setText("150");
        // 150 is over the number field's limit of 100, so the field shows 100.
        assertEquals("100", words.getText().toString());

        View tone = row(form.getWindow().getDecorView(), R.id.rv_list, 2);
        // tone has three options, one for each of its three key:label pairs.
        assertEquals(3, count(tone, R.id.rv_select_values));
        assertEquals("幽默", text(row(tone, R.id.rv_select_values, 2).findViewById(R.id.tv_name)));
        View style = row(form.getWindow().getDecorView(), R.id.rv_list, 3);
        // style has one more option than its three pairs because customer is 1, and that extra
        // option, 自定义, is last.
        assertEquals(4, count(style, R.id.rv_select_values));
        assertEquals("自定义", text(row(style, R.id.rv_select_values, 3).findViewById(R.id.tv_name)));
        // Picks option 1 of tone, b:坚定.
        row(tone, R.id.rv_select_values, 1).findViewById(R.id.sl_item).performClick();

        form.findViewById(R.id.btn_creator).performClick();
        Intent result = next();
        assertEquals(AICreatorActivity.class.getName(), result.getComponent().getClassName());
        // Trace: topic gives 一二三四五, words gives 100, tone gives the picked 坚定. style was never
        // tapped, so it gives its first option, 正式.
        assertEquals("写一二三四五，100字，坚定，正式", result.getStringExtra("content"));
    }

    /** Binds the holder the list made for row from to the field of row to, as scrolling a long form does. */
    private static View rebind(AICreatorOptionsActivity form, int from, int to) {
        RecyclerView list = form.findViewById(R.id.rv_list);
        // The holder for row from must already be laid out, which callers arrange with field(), or
        // holder is null.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(from);
        ((AiCreatorFieldsAdapter) list.getAdapter()).onBindViewHolder((AiCreatorFieldsAdapter.AiCreatorFieldsViewHolder) holder, to);
        // The returned item view now shows field to, while its holder sits at position from.
        return holder.itemView;
    }

    private static FormField model(AICreatorOptionsActivity form, int position) {
        // Reads the field model held by the adapter rather than the view, so tests can check what
        // was stored.
        return ((AiCreatorFieldsAdapter) ((RecyclerView) form.findViewById(R.id.rv_list)).getAdapter()).getData(position);
    }

    /** J12: a row rebound to another field writes what is typed or picked there into that field alone, under that field's limit. */
    @Test
    public void reboundRowWritesOnlyItsNewField() {
        // Ten fields in pairs of one type. Each second field has a larger limit than the first: 5
        // and 50, 100 and 200, 10 and 500, 100 and 2000. The second select also has customer 1.
        live.server.categories().get(2201L).put("fields", List.of(field("t1", "短1", "text", "0/5", 0),
                field("t2", "短2", "text", "0/50", 0), field("l1", "长1", "text", "0/100", 0),
                field("l2", "长2", "text", "0/200", 0), field("a1", "多1", "textarea", "0/10", 0),
                field("a2", "多2", "textarea", "0/500", 0), field("n1", "数1", "number", "0/100", 0),
                field("n2", "数2", "number", "0/2000", 0), field("s1", "选1", "select", "a:甲,b:乙,c:丙", 0),
                field("s2", "选2", "select", "d:丁,e:戊", 1)));
        AICreatorOptionsActivity form = form(2201, "周报", 10);
        String longer = "一二三四五六七八九十".repeat(15);
        // Pairs of row position and input id. Each typed value fits the next field's limit but
        // goes over the limit of the field the row first showed. For example, 7 characters fit
        // 0/50 but 0/5 would cut them to 5.
        int[][] inputs = {{0, R.id.et_text_value}, {2, R.id.et_content_value}, {4, R.id.et_content_value}, {6, R.id.et_number_value}};
        String[] typed = {"一二三四五六七", longer, longer.substring(0, 20), "1500"};
        for (int i = 0; i < inputs.length; i++) {
            int from = inputs[i][0];
            // Called only to make sure the holder for row from is laid out before rebind needs it.
            field(form, from, inputs[i][1]);
            // Records the first field's value so the check after typing can show it was left
            // unchanged.
            String before = model(form, from).getSelectedValue();
            EditText input = rebind(form, from, from + 1).findViewById(inputs[i][1]);
            input.setText(typed[i]);
            // The text is kept whole, which shows that the new field's limit applied and not the
            // old one.
            assertEquals(typed[i], input.getText().toString());
            assertEquals(typed[i], model(form, from + 1).getSelectedValue());
            assertEquals(before, model(form, from).getSelectedValue());
        }

        View select = row(form.getWindow().getDecorView(), R.id.rv_list, 8);
        // Lays out option 2 of s1's list so the rebound row can later reach that index.
        row(select, R.id.rv_select_values, 2);
        // Row 8 now shows s2, whose options are 丁, 戊 and, from customer 1, a custom entry at index
        // 2.
        rebind(form, 8, 9);
        row(select, R.id.rv_select_values, 1).findViewById(R.id.sl_item).performClick();
        assertEquals("戊", model(form, 9).getSelectedValue());
        // s1 still holds 甲, its first option, because no option of s1 was tapped.
        assertEquals("甲", model(form, 8).getSelectedValue());
        row(select, R.id.rv_select_values, 2).findViewById(R.id.sl_item).performClick();
        EditText custom = row(select, R.id.rv_select_values, 2).findViewById(R.id.et_name);
        // Tapping the custom entry reveals its text box, but only after the view updates, hence
        // the wait.
        LiveServer.idleUntil(() -> custom.getVisibility() == View.VISIBLE);
        custom.setText("自拟");
        assertEquals("自拟", model(form, 9).getSelectedValue());
        // The custom text went only to s2, and s1's third option still reads 丙.
        assertEquals("丙", model(form, 8).getOptions().get(2).getValue());
    }

    /** J12: a number field with limit 0 keeps any number, and emptying it leaves the field empty, so 创作 asks for it. */
    @Test
    public void numberWithoutLimitKeepsItsValueAndClearsToEmpty() {
        // A 0/0 limit means no cap, so the 75 typed below is kept.
        live.server.categories().get(2201L).put("fields", List.of(field("words", "字数", "number", "0/0", 0)));
        live.server.categories().get(2201L).put("description", "写{words}字");
        LiveServer.login(RuntimeEnvironment.getApplication());
        AICreatorOptionsActivity form = form(2201, "周报", 1);
        EditText words = (EditText) field(form, 0, R.id.et_number_value);
        words.setText("75");
        assertEquals("75", words.getText().toString());
        form.findViewById(R.id.btn_creator).performClick();
        assertEquals("写75字", next().getStringExtra("content"));
        // Clearing the box leaves the field empty rather than 0, so the create button refuses.
        words.setText("");
        form.findViewById(R.id.btn_creator).performClick();
        // The refusal toast names the field by its name, 字数.
        assertEquals("您需要输入字数", ShadowToast.getTextOfLatestToast());
        // Returns null because the refused tap started no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** J12: without a title or an id the form says so and closes. */
    @Test
    public void formWithoutTitleOrIdCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AICreatorOptionsActivity.class);
        intent.putExtra("id", 2201);
        // The screen finishes during setup itself, with no wait. An intent with only an id is
        // refused for lacking a title.
        assertTrue(Robolectric.buildActivity(AICreatorOptionsActivity.class, intent).setup().get().isFinishing());
        assertEquals("没有标题数据", ShadowToast.getTextOfLatestToast());
        intent = new Intent(RuntimeEnvironment.getApplication(), AICreatorOptionsActivity.class);
        intent.putExtra("title", "周报");
        // With a title but no id, the form closes with a different message.
        assertTrue(Robolectric.buildActivity(AICreatorOptionsActivity.class, intent).setup().get().isFinishing());
        assertEquals("没有任何数据", ShadowToast.getTextOfLatestToast());
    }

    /** J13: a sample fills every field by key; a key the sample lacks empties its box, and 创作 then names that field. */
    @Test
    public void sampleFillsTheFormAndClearsWhatItLacks() {
        // Both samples hold only the topic key, so every other field has nothing to copy.
        live.server.article("6001").put("extend_json", "{\"topic\":\"春天\"}");
        live.server.article("6002").put("extend_json", "{\"topic\":\"春天\"}");
        LiveServer.login(RuntimeEnvironment.getApplication());
        AICreatorOptionsActivity form = form(2201, "周报", 4);
        EditText detail = (EditText) field(form, 1, R.id.et_content_value);
        // Text is typed into the detail field first so that its clearing by the sample can be
        // seen.
        detail.setText("按时完成");
        row(form.getWindow().getDecorView(), R.id.rv_demos, 0).findViewById(R.id.sl_main).performClick();
        // Loading a sample is asynchronous, so the test waits for topic to show 春天.
        LiveServer.idleUntil(() -> "春天".equals(text(field(form, 0, R.id.et_text_value))));
        assertEquals("", text(field(form, 1, R.id.et_content_value)));
        assertEquals("", text(field(form, 2, R.id.et_number_value)));
        form.findViewById(R.id.btn_creator).performClick();
        // The first empty field in order is row 1, 要点, so the toast names it.
        assertEquals("您需要输入要点", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** J14: 创作 builds the prompt from the fields; the answer streams in with its count and spends one use; an empty field is named first. */
    @Test
    public void creatorBuildsThePromptAndStreamsTheText() {
        LiveServer.login(RuntimeEnvironment.getApplication());
        // Category 2111 gives three rows in this server's data.
        AICreatorOptionsActivity form = form(2111, "作文", 3);
        form.findViewById(R.id.btn_creator).performClick();
        // No field is filled yet, so the first field, 主题, is the one named.
        assertEquals("您需要输入主题", ShadowToast.getTextOfLatestToast());
        ((EditText) field(form, 0, R.id.et_text_value)).setText("春天");
        ((EditText) field(form, 1, R.id.et_content_value)).setText("写景");
        form.findViewById(R.id.btn_creator).performClick();
        Intent intent = next();
        assertEquals("作文", intent.getStringExtra("title"));
        // Only rows 0 and 1 are filled. The 正式 in the prompt comes from row 2 left as it loaded.
        assertEquals("请以正式的风格，围绕「春天」写一篇作文，要点：写景。", intent.getStringExtra("content"));

        // Builds the creator screen from the intent the form started, carrying its title and
        // prompt.
        AICreatorActivity creator = Robolectric.buildActivity(AICreatorActivity.class, intent).setup().get();
        TextView content = creator.findViewById(R.id.et_content);
        // Waits until loading is hidden and the streamed text has reached its last sentence.
        LiveServer.idleUntil(() -> creator.findViewById(R.id.tv_robot_content_loading).getVisibility() == View.GONE
                && content.getText().toString().endsWith("提出下一步打算。"));
        assertTrue(content.getText().toString().startsWith("关于「请以正式的风格，围绕「春天」写一篇"));
        // The count label uses the text's length in characters.
        assertEquals("共" + content.length() + "字", text(creator.findViewById(R.id.tv_word_count)));
        // After one creation the user's ai_num on the server is 4.
        assertEquals(4L, ((Number) live.server.user("13800138000").get("ai_num")).longValue());
    }

    /** J14, J18: with no uses left the server's refusal replaces the text and the 获取次数 dialog opens. */
    @Test
    public void noUsesLeftRefusesAndOffersMore() {
        // The user has no uses left, so the server refuses the creation.
        live.server.user("13800138000").put("ai_num", 0);
        LiveServer.login(RuntimeEnvironment.getApplication());
        // Opens the creator screen directly with title and content extras, without going through
        // the form.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AICreatorActivity.class);
        intent.putExtra("title", "作文");
        intent.putExtra("content", "请写一篇作文");
        AICreatorActivity creator = Robolectric.buildActivity(AICreatorActivity.class, intent).setup().get();
        TextView content = creator.findViewById(R.id.et_content);
        // Waits for both the refusal text, which replaces the content, and the dialog, since the
        // two may not appear together.
        LiveServer.idleUntil(() -> "您的免费次数已用完，请开通VIP或用金币兑换次数".equals(content.getText().toString())
                && ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("获取次数：", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    /** J18: logged out the count invites a login; a user sees the remaining uses and a tap offers VIP or coins; a VIP sees no count. */
    @Test
    public void freeUsesShowByLoginState() {
        AICreatorOptionsActivity form = form(2111, "作文", 3);
        TextView free = form.findViewById(R.id.tv_free_num);
        // Logged out, the label invites a login instead of showing a count.
        assertEquals("登陆领取免费次数", text(free));
        free.performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());

        live.server.user("13800138000").put("ai_num", 0);
        // Logs in using the existing form as context. The form built next then reads the user's
        // zero count.
        LiveServer.login(form);
        AICreatorOptionsActivity user = form(2111, "作文", 3);
        TextView count = user.findViewById(R.id.tv_free_num);
        // The count label is filled in later, so the test waits for it.
        LiveServer.idleUntil(() -> "剩余次数0".equals(text(count)));
        count.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("获取次数：", shadowOf(dialog).getTitle().toString());
        assertEquals("金币兑换", text(dialog.getButton(AlertDialog.BUTTON_NEGATIVE)));
        assertEquals("以后再说", text(dialog.getButton(AlertDialog.BUTTON_NEUTRAL)));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button closes the dialog before the VIP screen's intent is checked.
        LiveServer.idleUntil(() -> !dialog.isShowing());
        assertEquals(VipActivity.class.getName(), next().getComponent().getClassName());

        // Logs in as a second account whose form hides the count label.
        LiveServer.login(user, "13900139000", "vip12345");
        AICreatorOptionsActivity vip = form(2111, "作文", 3);
        assertEquals(View.GONE, vip.findViewById(R.id.tv_free_num).getVisibility());
    }
}

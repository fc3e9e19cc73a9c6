/*
 * Robolectric tests that drive the commission screens against the in-process server held by the
 * LiveServer rule. Each test logs in if it needs to, and edits the server's stored records before
 * it opens a screen. It then polls with LiveServer.idleUntil until the asynchronous load shows up
 * in a view, and asserts on what is displayed. The helpers follow a started intent into a built
 * activity, bind list rows straight through the adapter, and read or confirm the latest alert
 * dialog. Server edits and logins must happen before the screen that loads the data is built.
 */
package com.evtefen.aicreation.app.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.andview.refreshview.XRefreshView;
import com.evtefen.aicreation.LiveServer;
import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.activity.base.NavBarActivity;
import com.evtefen.aicreation.app.fragment.main.CommissionCustomerFragment;
import com.flyco.tablayout.CommonTabLayout;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import account.AccountService;
import max.main.AppContext;
import max.main.android.widget.tab.MTabBarLayout;

@RunWith(RobolectricTestRunner.class)
public class CommissionActivityTest {

    /**
     * Account name used both to log in and to look up the agent's record through live.server.user.
     */
    static final String AGENT = "13900139000";

    /**
     * JUnit makes a new test instance per test method, so each test gets its own rule instance;
     * tests read and edit the server's maps through it, and live.stop() shuts it down.
     */
    @Rule
    public LiveServer live = new LiveServer();

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The agent's live commission record on the server. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> commission() {
        // The tests put values into this map and then expect screens to show them, so a change
        // here must be made before the screen loads.
        return (Map<String, Object>) live.server.user(AGENT).get("commission");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String title(Activity activity) {
        // The nav bar's first child carries the title; the cast throws for any activity that is
        // not a NavBarActivity.
        return ((TextView) ((NavBarActivity) activity).getNavBar().getChildAt(0)).getText().toString();
    }

    private static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null both when no dialog was ever shown and when the latest one has been
        // dismissed, so a check that expects a message fails with a plain mismatch instead of a
        // crash.
        return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
    }

    private static void ok() {
        // The main looper is idled after the click so the dismissal and whatever the button posts
        // run before the next assertion; this throws if no dialog was shown.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the last tap started, built from its intent. */
    private static <T extends Activity> T follow(Class<T> screen) {
        // Starts often follow an asynchronous load, so this waits with peek, which leaves the
        // intent queued; get then removes it, so the next follow sees the following start.
        LiveServer.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A wrong screen fails here by class name, not later in a confusing view lookup.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Built from the intent so its extras reach the new screen.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The agent logged in on the dashboard, its numbers loaded. */
    private CommissionActivity dashboard() {
        // Login must come first; the activity reads the account when it is created.
        LiveServer.login(app(), AGENT, "vip12345");
        CommissionActivity activity = Robolectric.buildActivity(CommissionActivity.class).setup().get();
        // tv_customers stays empty until the dashboard's server load has been applied.
        LiveServer.idleUntil(() -> !text(activity, R.id.tv_customers).isEmpty());
        return activity;
    }

    private <T extends Activity> T entry(int id, Class<T> screen) {
        // Each call builds a new dashboard after a new login, so the dashboard a test reaches
        // through entry is always freshly loaded.
        dashboard().findViewById(id).performClick();
        return follow(screen);
    }

    /** Row i of the list as the screen binds it. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static View row(RecyclerView list, int i) {
        // Creating and binding a holder directly gives any row, even one never laid out on screen;
        // i must be below getItemCount or the adapter's binding may fail.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    private static String cell(View row, int id) {
        TextView view = row.findViewById(id);
        // A hidden cell gives null, which lets tests use assertNull where a screen hides a field
        // for a row.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    private static int count(RecyclerView list) {
        // -1 before the adapter is set, so idleUntil on a count keeps polling instead of throwing.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** J46: from the home banner's 我的分销 the agent sees the dashboard, and its six entries open J48-J53. */
    @Test
    public void bannerOpensTheAgentDashboard() {
        LiveServer.login(app(), AGENT, "vip12345");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A VIP user's menu leaves out 开通VIP, so 我的分销 is the eighth of eleven pages.
        LiveServer.idleUntil(() -> {
            // The pager sits as the first child of banner_pager and gets its adapter only after
            // the menu loads.
            ViewGroup banner = main.findViewById(R.id.banner_pager);
            return banner != null && ((ViewPager) banner.getChildAt(0)).getAdapter() != null
                    && ((ViewPager) banner.getChildAt(0)).getAdapter().getCount() == 11;
        });
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner_pager)).getChildAt(0);
        ((View) pager.getAdapter().instantiateItem(pager, 7)).performClick();
        CommissionActivity activity = follow(CommissionActivity.class);

        assertEquals("我的分销", title(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_info).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.sv_join).getVisibility());
        assertEquals("分销达人", text(activity, R.id.tv_nickname));
        // The figures arrive asynchronously; once the count shows, the other values are read.
        LiveServer.idleUntil(() -> "8个客户".equals(text(activity, R.id.tv_customers)));
        assertEquals("2024-01-15", text(activity, R.id.tv_agent_time));
        assertEquals("128.50", text(activity, R.id.tv_balance));
        assertEquals("356.80元", text(activity, R.id.tv_leiji));
        assertEquals("20.00元", text(activity, R.id.tv_dongjie));

        int[] entries = {R.id.ll_commission_customer, R.id.ll_commission_log, R.id.ll_commission_list,
                R.id.ll_commission_ercode, R.id.ll_commission_link, R.id.tv_tixian};
        Class<?>[] screens = {CommissionCustomerActivity.class, CommissionLogActivity.class, CommissionListActivity.class,
                CommissionErcodeActivity.class, CommissionLinkActivity.class, CommissionGetActivity.class};
        // The dashboard stays in front, so each entry is clicked in turn and only its intent is
        // consumed and checked; no screen is built.
        for (int i = 0; i < entries.length; i++) {
            activity.findViewById(entries[i]).performClick();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
        }
    }

    /** J47: a non-agent sees the offer; a tap logged out asks for a login, logged in it orders and opens the order. */
    @Test
    public void nonAgentJoinsThroughTheOffer() {
        // No login here, so the screen comes up in its non-agent form.
        CommissionActivity activity = Robolectric.buildActivity(CommissionActivity.class).setup().get();
        assertEquals("加入分销商", title(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sv_join).getVisibility());
        ImageView pic = activity.findViewById(R.id.pic);
        // Both the click listener and the loaded image are awaited; a tap before that would not
        // reach the join logic.
        LiveServer.idleUntil(() -> pic.hasOnClickListeners() && pic.getDrawable() != null);

        pic.performClick();
        assertEquals("您还没有登录，请先去登录账号！", ShadowToast.getTextOfLatestToast());
        // Consuming the login intent here keeps it from being taken for the order screen below.
        follow(LoginActivity.class);

        // The default login, not the agent, so the tap places an order instead of being refused.
        LiveServer.login(app());
        pic.performClick();
        CoinOrderActivity order = follow(CoinOrderActivity.class);
        LiveServer.idleUntil(() -> "成为分销商".equals(text(order, R.id.tv_name)));
        assertEquals("￥99", text(order, R.id.tv_price));
        assertEquals("待支付", text(order, R.id.tv_status));

        // Child 3 of the nav bar is the right-hand action on this screen.
        TextView nav = (TextView) activity.getNavBar().getChildAt(3);
        assertEquals("查看佣金列表", nav.getText().toString());
        nav.performClick();
        follow(CommissionListActivity.class);
    }

    /** J48: the customers screen shows a tab per level with its count, and each tab its customers. */
    @Test
    public void customersShowByLevel() {
        // Two level-1 customers and one level-2 give the tab counts 2 and 1; 小王's sub_count of 1
        // fills tv_count, while 赵总's 0 is expected to leave it hidden.
        List<Map<String, Object>> customers = new ArrayList<>();
        customers.add(Map.of("avatar", "/static/img/cu0_120x120.png", "nickname", "小王", "time", "2024-05-01 10:00",
                "fee", "5.40", "level", 1, "sub_count", 1));
        customers.add(Map.of("avatar", "/static/img/cu1_120x120.png", "nickname", "李姐", "time", "2024-05-02 10:07",
                "fee", "10.80", "level", 1, "sub_count", 0));
        customers.add(Map.of("avatar", "/static/img/cu2_120x120.png", "nickname", "赵总", "time", "2024-05-06 10:35",
                "fee", "3.20", "level", 2, "sub_count", 0));
        // Replaces the server's list before the dashboard and the customer screen load.
        commission().put("customers", customers);

        CommissionCustomerActivity activity = entry(R.id.ll_commission_customer, CommissionCustomerActivity.class);
        assertEquals("我的客户", title(activity));
        CommonTabLayout tabs = ((MTabBarLayout) activity.findViewById(R.id.tab_bar_main)).getTabLayout();
        LiveServer.idleUntil(() -> tabs.getTabCount() == 2);
        assertEquals("一级客户（2）", tabs.getTitleView(0).getText().toString());
        assertEquals("二级客户（1）", tabs.getTitleView(1).getText().toString());

        // The list is looked up through the visible fragment, since each tab has its own.
        RecyclerView level1 = list(activity);
        LiveServer.idleUntil(() -> count(level1) == 2);
        View first = row(level1, 0);
        assertEquals("小王", cell(first, R.id.tv_nickname));
        assertEquals("2024-05-01 10:00", cell(first, R.id.tv_time));
        assertEquals("为我赚5.40元佣金", cell(first, R.id.tv_fee));
        assertEquals("为我发展1个二级客户", cell(first, R.id.tv_count));

        ((MTabBarLayout) activity.findViewById(R.id.tab_bar_main)).setCurrentItem(1);
        // list waits until only the level-2 fragment is visible, so the first tab's list cannot be
        // picked up during the switch.
        RecyclerView level2 = list(activity);
        LiveServer.idleUntil(() -> count(level2) == 1);
        View only = row(level2, 0);
        assertEquals("赵总", cell(only, R.id.tv_nickname));
        assertEquals("为我赚3.20元佣金", cell(only, R.id.tv_fee));
        assertNull(cell(only, R.id.tv_count));
    }

    /** The list of the customer tab shown now. */
    private static RecyclerView list(CommissionCustomerActivity activity) {
        List<RecyclerView> lists = new ArrayList<>();
        LiveServer.idleUntil(() -> {
            // Cleared on each poll so a pass that sees two visible fragments, or none, does not
            // leave stale entries.
            lists.clear();
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof CommissionCustomerFragment && f.isVisible()) lists.add(f.requireView().findViewById(R.id.rv_list));
            }
            // Exactly one visible customer fragment is required; zero or two mean the tab switch
            // has not settled.
            return lists.size() == 1;
        });
        return lists.get(0);
    }

    /** J49: 25 entries load as 20 and 5 more; a pull to refresh shows page 1 again, newest first. */
    @Test
    @SuppressWarnings("unchecked")
    public void logPagesAndRefreshes() {
        List<Map<String, Object>> log = (List<Map<String, Object>>) commission().get("log");
        // Tops the log up to 25 entries whatever it holds already, numbering new ones from size +
        // 1, so 客户25 is always the last added and, newest first, the top row.
        for (int i = log.size() + 1; i <= 25; i++) {
            log.add(Map.of("avatar", "/static/img/cu0_120x120.png", "nickname", "客户" + i, "time", "2024-06-01 12:00",
                    "type", "commission", "status", 1, "amount", i + ".00", "description", "好友购买VIP获得佣金"));
        }
        CommissionLogActivity activity = entry(R.id.ll_commission_log, CommissionLogActivity.class);
        assertEquals("佣金明细", title(activity));
        RecyclerView list = activity.findViewById(R.id.rv_list);
        LiveServer.idleUntil(() -> count(list) == 20);
        assertEquals("客户25", cell(row(list, 0), R.id.tv_nickname));
        // The entry's amount of 25.00 is shown as +25.00元.
        assertEquals("+25.00元", cell(row(list, 0), R.id.tv_price));
        // A commission row is expected to hide tv_status; only the withdrawal rows further down
        // show it.
        assertNull(cell(row(list, 0), R.id.tv_status));

        XRefreshView refresh = activity.findViewById(R.id.rl_list);
        // Loading more appends page 2, taking the count from 20 to 25; rows 17 to 19 and 24 come
        // from the seeded entries behind the added ones.
        refresh.startLoadMore();
        LiveServer.idleUntil(() -> count(list) == 25);
        View processing = row(list, 17);
        assertEquals("-20.00元", cell(processing, R.id.tv_price));
        assertEquals("正在处理中", cell(processing, R.id.tv_status));
        assertEquals("提现失败", cell(row(list, 18), R.id.tv_status));
        assertEquals("处理完成", cell(row(list, 19), R.id.tv_status));
        assertEquals("小王", cell(row(list, 24), R.id.tv_nickname));

        LiveServer.waitPastCache();
        refresh.startRefresh();
        // The wait covers both the count and the end of refreshing, so rows are not read
        // mid-reload; 20 rows means only page 1 is shown again.
        LiveServer.idleUntil(() -> count(list) == 20 && !refresh.isRefreshing());
        assertEquals("客户25", cell(row(list, 0), R.id.tv_nickname));
        assertEquals("处理完成", cell(row(list, 19), R.id.tv_status));
    }

    /** J50: the rates list one row per product: name, price and both commissions in 元. */
    @Test
    @SuppressWarnings("unchecked")
    public void ratesListEachProduct() {
        ((List<Object>) live.server.products().get("vip")).remove(3);
        // With the fourth vip product removed just above, three rows are expected.
        CommissionListActivity activity = entry(R.id.ll_commission_list, CommissionListActivity.class);
        assertEquals("佣金列表", title(activity));
        RecyclerView list = activity.findViewById(R.id.rv_list);
        LiveServer.idleUntil(() -> count(list) == 3);
        View month = row(list, 0);
        assertEquals("普通VIP月卡", cell(month, R.id.tv_name));
        assertEquals("18元", cell(month, R.id.tv_price));
        assertEquals("5.40元", cell(month, R.id.tv_commission_price1));
        assertEquals("1.80元", cell(month, R.id.tv_commission_price2));
        assertEquals("超级VIP年卡", cell(row(list, 2), R.id.tv_name));
    }

    /** J51: a long press asks first; cancel saves nothing, confirm puts the QR code into the gallery. */
    @Test
    public void qrCodeSavesToTheGallery() {
        CommissionErcodeActivity activity = entry(R.id.ll_commission_ercode, CommissionErcodeActivity.class);
        assertEquals("二维码推广", title(activity));
        ImageView pic = activity.findViewById(R.id.pic);
        // The image becomes long-clickable only after the QR code has loaded.
        LiveServer.idleUntil(pic::isLongClickable);

        pic.performLongClick();
        assertEquals("确定要将推广二维码保存到相册吗？", alert());
        // Cancel is followed by idling the looper, so any save that cancel wrongly started would
        // have posted its toast before the check.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());

        // Robolectric has no gallery provider: the gallery's next entry takes the image in a stream, as a device's would.
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // The id the shadow resolver is expected to give the next insert; with no earlier inserts
        // this is 1, and the stream is registered at that uri so the saved bytes land in gallery.
        int next = shadowOf(activity.getContentResolver()).getInsertStatements().size() + 1;
        shadowOf(activity.getContentResolver()).registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + next), gallery);
        pic.performLongClick();
        ok();
        LiveServer.idleUntil(() -> "图片已经保存到相册！".equals(ShadowToast.getTextOfLatestToast()));
        // The save must both insert under a media uri and write bytes into the registered stream.
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().stream()
                .anyMatch(insert -> insert.getUri().toString().startsWith("content://media/")));
        assertTrue(gallery.size() > 0);
    }

    /** J51: a QR address that is not an image, or that the server cannot find, is reported as not saved. */
    @Test
    public void qrCodeThatCannotBeFetchedIsNotReportedSaved() {
        LiveServer.login(app(), AGENT, "vip12345");
        // Each address gets a fresh screen after waitPastCache, so the second pass does not reuse
        // what the first one loaded.
        for (String url : new String[]{"/web/download", "/web/missing"}) {
            commission().put("qrcode_url", url);
            LiveServer.waitPastCache();
            CommissionErcodeActivity activity = Robolectric.buildActivity(CommissionErcodeActivity.class).setup().get();
            ImageView pic = activity.findViewById(R.id.pic);
            LiveServer.idleUntil(pic::isLongClickable);
            // Reset so a toast from the previous pass cannot satisfy the wait below.
            ShadowToast.reset();
            pic.performLongClick();
            ok();
            LiveServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            // The address is the assertion message, so a failure names the case that broke.
            assertEquals(url, "图片保存失败，请重试！", ShadowToast.getTextOfLatestToast());
        }
    }

    /** J52: the link screen shows the agent's own link, and a tap copies it. */
    @Test
    public void promotionLinkShowsAndCopies() {
        CommissionLinkActivity activity = entry(R.id.ll_commission_link, CommissionLinkActivity.class);
        assertEquals("链接推广", title(activity));
        // Expected link is built from the running server's base address; the query values are
        // compared exactly.
        String link = live.server.baseUrl() + "/web/invite?uid=10002&channel=official&app=10006";
        LiveServer.idleUntil(() -> link.equals(text(activity, R.id.tv_link)));
        // One tap is expected to both toast and fill the clipboard with the shown text.
        activity.findViewById(R.id.ll_link).performClick();
        assertEquals("推广链接复制成功！", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** J53: the six checks by their messages, then a withdrawal that the server takes; the payout fields stay for next time. */
    @Test
    public void withdrawalChecksThenSubmits() {
        // Balance 50 and minimum 10 decide the tries below: 60 exceeds the balance and 5 is under
        // the minimum.
        commission().put("balance", 50.0);
        commission().put("min_withdraw", 10);
        CommissionGetActivity activity = entry(R.id.tv_tixian, CommissionGetActivity.class);
        assertEquals("佣金提现", title(activity));
        LiveServer.idleUntil(() -> "50.00元".equals(text(activity, R.id.tv_money)));
        EditText money = activity.findViewById(R.id.et_get_money);
        assertEquals("最少提现10元", money.getHint().toString());
        // Tapping 全部 fills in the whole balance as 50.00.
        activity.findViewById(R.id.tv_get_money_all).performClick();
        assertEquals("50.00", money.getText().toString());

        // Each row gives the amount, the 支付宝 field and, in t[3], the expected alert; every row
        // fixes the previous row's problem, so the form's checks are met in order.
        String[][] tries = {{"", "", "", "请输入提现金额"}, {"abc", "", "", "请输入正确的提现金额"}, {"60", "", "", "账户余额不足"},
                {"5", "", "", "提现条件不满足要求"}, {"20", "", "", "必须要输入一项正确的提现方式"}, {"20", "a1", "", "必须要输入一项正确的联系方式"}};
        for (String[] t : tries) {
            money.setText(t[0]);
            ((EditText) activity.findViewById(R.id.et_get_zhifubao)).setText(t[1]);
            activity.findViewById(R.id.btn_get_money).performClick();
            assertEquals(t[3], alert());
            // Dismissing here is needed so alert() reads the next try's dialog and not this one.
            ok();
        }
        ((EditText) activity.findViewById(R.id.et_conn_qq)).setText("123");
        activity.findViewById(R.id.btn_get_money).performClick();
        LiveServer.idleUntil(() -> "提现申请已提交，请等待处理".equals(alert()));
        ok();
        assertTrue(activity.isFinishing());
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> log = (List<Map<String, Object>>) commission().get("log");
        // The server appends the withdrawal with a description built from the filled payout and
        // contact fields.
        assertEquals("提现支付宝：a1；联系QQ：123；", log.get(log.size() - 1).get("description"));

        LiveServer.waitPastCache();
        CommissionGetActivity again = Robolectric.buildActivity(CommissionGetActivity.class).setup().get();
        // 50 minus the 20 withdrawn leaves 30.00元; the new screen shows the saved 支付宝 and QQ and
        // leaves 微信 empty.
        LiveServer.idleUntil(() -> "30.00元".equals(text(again, R.id.tv_money)));
        assertEquals("a1", text(again, R.id.et_get_zhifubao));
        assertEquals("123", text(again, R.id.et_conn_qq));
        assertEquals("", text(again, R.id.et_get_weixin));
    }

    /** J46-J53: when the server no longer counts the user as an agent, the dashboard stays empty, no customer tabs show,
     *  the QR code and link screens close and the withdrawal form does nothing; with the server down the rates and the
     *  join offer close. */
    @Test
    public void failedLoadsLeaveScreensEmptyOrClosed() {
        LiveServer.login(app(), AGENT, "vip12345");
        // Set after login, so the login still succeeds while every commission load then treats the
        // user as a non-agent.
        live.server.user(AGENT).put("agent", false);
        CommissionActivity dashboard = Robolectric.buildActivity(CommissionActivity.class).setup().get();
        CommissionCustomerActivity customers = Robolectric.buildActivity(CommissionCustomerActivity.class).setup().get();
        CommissionErcodeActivity qr = Robolectric.buildActivity(CommissionErcodeActivity.class).setup().get();
        CommissionLinkActivity link = Robolectric.buildActivity(CommissionLinkActivity.class).setup().get();
        CommissionGetActivity get = Robolectric.buildActivity(CommissionGetActivity.class).setup().get();
        // Only the QR and link screens are expected to close; the others are checked once those
        // have.
        LiveServer.idleUntil(() -> qr.isFinishing() && link.isFinishing());
        assertEquals("我的分销", title(dashboard));
        assertEquals("", text(dashboard, R.id.tv_leiji));
        assertEquals("", text(dashboard, R.id.tv_customers));
        assertEquals(0, ((MTabBarLayout) customers.findViewById(R.id.tab_bar_main)).getTabLayout().getTabCount());
        assertFalse(customers.isFinishing());
        assertFalse(get.findViewById(R.id.btn_get_money).hasOnClickListeners());
        assertEquals("", text(get, R.id.tv_money));

        live.stop();
        // Logging out with the server stopped makes the dashboard request the join offer, whose
        // load then fails.
        AccountService.create(new AppContext(app())).logout();
        CommissionListActivity rates = Robolectric.buildActivity(CommissionListActivity.class).setup().get();
        CommissionActivity offer = Robolectric.buildActivity(CommissionActivity.class).setup().get();
        LiveServer.idleUntil(() -> rates.isFinishing() && offer.isFinishing());
    }

    /** J47, J53: refusals from the server reach the user: a refused order is toasted, a refused withdrawal alerted
     *  and the form stays open. */
    @Test
    @SuppressWarnings("unchecked")
    public void serverRefusalsReachTheUser() {
        LiveServer.login(app());
        CommissionActivity join = Robolectric.buildActivity(CommissionActivity.class).setup().get();
        ImageView pic = join.findViewById(R.id.pic);
        LiveServer.idleUntil(pic::hasOnClickListeners);
        ((Map<String, Object>) live.server.products().get("agent")).put("action", "agent_join_closed");
        pic.performClick();
        LiveServer.idleUntil(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The refused order must start no screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        CommissionGetActivity get = entry(R.id.tv_tixian, CommissionGetActivity.class);
        LiveServer.idleUntil(() -> "128.50元".equals(text(get, R.id.tv_money)));
        // Lowered after the form showed 128.50, so 100 passes the screen's own check and only the
        // server refuses it.
        commission().put("balance", 10.0);
        ((EditText) get.findViewById(R.id.et_get_money)).setText("100");
        ((EditText) get.findViewById(R.id.et_get_weixin)).setText("wx1");
        ((EditText) get.findViewById(R.id.et_conn_weixin)).setText("wx2");
        get.findViewById(R.id.btn_get_money).performClick();
        LiveServer.idleUntil(() -> "账户余额不足".equals(alert()));
        ok();
        assertFalse(get.isFinishing());
        // The refusal leaves the server balance untouched at 10.
        assertEquals(10.0, ((Number) commission().get("balance")).doubleValue(), 0);
    }
}

/*
 * Exercises framework helpers one at a time under Robolectric: RefreshManager paging, TaskRunner's
 * move between threads, placeholder formatting and short colour parsing, IntervalTimer restarts,
 * HttpClient query requests, touches on an empty MCropPictureView, and ImageLoader resizing. Tests
 * that wait on background or delayed work poll with LiveServer.idleUntil. The LiveServer rule
 * serves the article page and the image that the network tests fetch.
 */
package max.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.evtefen.aicreation.LiveServer;
import com.evtefen.aicreation.app.adapter.main.AiQuestionAdapter;
import com.evtefen.aicreation.app.view.main.JPFooterView;
import com.evtefen.aicreation.model.response.unmix.ArticleModel;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import max.main.android.widget.MCropPictureView;
import max.main.android.widget.refresh.MRefreshLayout;
import image.ImageSize;
import max.main.manager.HttpClient;
import max.main.manager.ImageLoader;
import max.main.manager.IntervalTimer;
import max.main.manager.RefreshManager;
import task.TaskRunner;
import util.StringChecker;
import utils.ColorManager;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {

    @Rule
    public LiveServer live = new LiveServer();

    /** A full page moves to the next page and keeps load more on; a short page ends it. */
    @Test
    public void refreshManagerPagesUntilAShortPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext context = new AppContext(activity);
        // The RecyclerView sits inside an MRefreshLayout so load more can be triggered through
        // startLoadMore.
        MRefreshLayout refreshLayout = new MRefreshLayout(activity, null);
        RecyclerView recycler = new RecyclerView(activity);
        refreshLayout.addView(recycler);
        // A one-element array lets the anonymous listener count its load-more calls.
        int[] loadMores = {0};
        // The page size is 2: a page holding 2 items counts as full and one holding fewer counts
        // as the last.
        RefreshManager<AiQuestionAdapter> manager = context.createRefreshManager(AiQuestionAdapter.class,
                context.element(recycler), 2, new RefreshManager.RefreshListener() {
                    @Override
                    public void onRefresh(RefreshManager m) {
                    }

                    @Override
                    public void onLoadMore(RefreshManager m) {
                        loadMores[0]++;
                    }
                }, new JPFooterView(activity));
        ArticleModel a = new ArticleModel(context);
        ArticleModel b = new ArticleModel(context);
        ArticleModel c = new ArticleModel(context);

        // A refresh with 2 of 2 items fills a page, so the next page becomes 2 and load more stays
        // on.
        manager.setData(true, Arrays.asList(a, b));
        assertEquals(2, manager.getPage());
        assertSame(manager.getAdapter(), recycler.getAdapter());
        // Triggering load more reaches onLoadMore once, which moves the counter to 1.
        refreshLayout.startLoadMore();
        assertEquals(1, loadMores[0]);

        // Appending 1 item (fewer than 2) adds it to the 2 already held, making 3, leaves the page
        // at 2 and turns load more off.
        manager.setData(false, Arrays.asList(c));
        assertEquals(3, manager.getAdapter().getDataSize());
        assertEquals(2, manager.getPage());
        // With load more off, a second trigger does not reach the listener, so the counter stays
        // at 1.
        refreshLayout.startLoadMore();
        assertEquals(1, loadMores[0]);

        // After resetting to page 1, a refresh replaces the data rather than appending (size 2,
        // not 4), and the full page moves it to page 2 again.
        manager.setPage(1);
        manager.setData(true, Arrays.asList(c, a));
        assertEquals(2, manager.getAdapter().getDataSize());
        assertEquals(2, manager.getPage());
    }

    /** Work runs off the main thread and its result is handed back on the main thread. */
    @Test
    public void taskRunnerDeliversOnTheMainThread() {
        // Arrays let the anonymous work record both threads and its result for the checks that
        // follow.
        Thread[] threads = new Thread[2];
        Object[] result = new Object[1];
        TaskRunner.getInstance().execute(new TaskRunner.AsyncWork() {
            @Override
            public Object run() {
                threads[0] = Thread.currentThread();
                return "done";
            }

            @Override
            public void onFinish(Object value) {
                threads[1] = Thread.currentThread();
                result[0] = value;
            }
        });
        LiveServer.idleUntil(() -> result[0] != null);
        assertEquals("done", result[0]);
        // The work must run on another thread, while onFinish runs on the main looper's thread.
        assertNotSame(Looper.getMainLooper().getThread(), threads[0]);
        assertSame(Looper.getMainLooper().getThread(), threads[1]);
    }

    /** {n} placeholders take the arguments in order; other braces stay; #rgb colours expand. */
    @Test
    public void formatsPlaceholdersAndParsesShortColours() {
        // {0} takes the long with no digit grouping, {TOKEN} is not a number and stays as it is,
        // and the space in "a b" is inserted without encoding.
        assertEquals("/p?id=1234567890123&t={TOKEN}&k=a b",
                StringChecker.getInstance().format("/p?id={0}&t={TOKEN}&k={1}", 1234567890123L, "a b"));
        // "#fff" expands to opaque white; "#BB000000" is read with the alpha byte first.
        assertEquals(Color.WHITE, ColorManager.getInstance().parse("#fff"));
        assertEquals(Color.argb(0xBB, 0, 0, 0), ColorManager.get().color("#BB000000"));
    }

    /** A timer stopped and started again within one interval ticks only for the new listener. */
    @Test
    public void intervalTimerRestartedKeepsOneChain() {
        IntervalTimer timer = IntervalTimer.create();
        int[] ticks = {0, 0};
        timer.start(100, t -> ticks[0]++);
        timer.stop();
        // Restarted at once within the 100 ms interval; the ticks of the first listener must never
        // fire afterwards.
        timer.start(100, t -> ticks[1]++);
        // Three ticks of the new listener give the old chain time to show itself if it were still
        // running.
        LiveServer.idleUntil(() -> ticks[1] >= 3);
        assertEquals(0, ticks[0]);
        // Stopped so the timer does not keep posting ticks after the test has ended.
        timer.stop();
    }

    /** The query of a WithQuery request is in the address the server gets. */
    @Test
    public void queryGoesIntoTheAddress() {
        HttpClient.HttpResult[] page = new HttpClient.HttpResult[1];
        HttpClient.getInstance(Robolectric.buildActivity(Activity.class).setup().get()).postFormWithQuery(
                live.server.baseUrl() + "/web/article", Collections.singletonMap("id", "6001"), null,
                HttpClient.RequestOptions.create(), new HttpClient.ResponseCallback() {
                    // Both callbacks store the result, so the wait ends whether the request
                    // succeeds or fails; the code check then tells the two apart.
                    @Override
                    public void onSuccess(HttpClient.HttpResult message) {
                        page[0] = message;
                    }

                    @Override
                    public void onFailure(HttpClient.HttpResult message) {
                        page[0] = message;
                    }
                });
        LiveServer.idleUntil(() -> page[0] != null);
        assertEquals(200, page[0].getCode());
        // The body holds the text of article 6001, which shows the id reached the server in the
        // address.
        assertTrue(page[0].getBody().contains("周报示例：春天"));
    }

    /** A touch on the crop view before it has drawn a picture is ignored. */
    @Test
    public void cropViewTouchedBeforeItsPicture() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The view is never laid out and has no picture; the test passes as long as the touch
        // sequence throws nothing.
        MCropPictureView crop = new MCropPictureView(activity, null);
        long now = SystemClock.uptimeMillis();
        // A down, move and up sequence with rising event times, as a real drag would send.
        crop.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        crop.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 40, 40, 0));
        crop.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 40, 40, 0));
    }

    /** A resized load sizes its own image only; the next load on the screen keeps its size. */
    @Test
    public void resizedLoadLeavesTheNextLoadAlone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView resized = new ImageView(activity);
        ImageView plain = new ImageView(activity);
        LinearLayout box = new LinearLayout(activity);
        // Both views are 100 by 100, so any width other than 100 can come only from the resize.
        box.addView(resized, 100, 100);
        box.addView(plain, 100, 100);
        activity.setContentView(box);
        AppContext context = new AppContext(activity);
        String url = live.server.baseUrl() + "/static/img/author_120x120.png";
        ImageLoader.of(context).loadResized(context.element(resized), url, new ImageSize(10, 10));
        ImageLoader.of(context).loadUrl(context.element(plain), url);
        LiveServer.idleUntil(() -> resized.getDrawable() != null && plain.getDrawable() != null);
        // The resized load decodes to 10 px, while the plain one has width 100, the size of its
        // view, so the earlier request's size did not carry over to it.
        assertEquals(10, resized.getDrawable().getIntrinsicWidth());
        assertEquals(100, plain.getDrawable().getIntrinsicWidth());
    }
}

package max.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.evtefen.aicreation.LiveServer;
import com.evtefen.aicreation.app.adapter.main.AiQuestionAdapter;
import com.evtefen.aicreation.app.view.main.JPFooterView;
import com.evtefen.aicreation.model.response.unmix.ArticleModel;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import max.main.android.widget.refresh.MRefreshLayout;
import max.main.manager.RefreshManager;
import task.TaskRunner;
import util.StringChecker;
import utils.ColorManager;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {

    /** A full page moves to the next page and keeps load more on; a short page ends it. */
    @Test
    public void refreshManagerPagesUntilAShortPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext context = new AppContext(activity);
        MRefreshLayout refreshLayout = new MRefreshLayout(activity, null);
        RecyclerView recycler = new RecyclerView(activity);
        refreshLayout.addView(recycler);
        int[] loadMores = {0};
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

        manager.setData(true, Arrays.asList(a, b));
        assertEquals(2, manager.getPage());
        assertSame(manager.getAdapter(), recycler.getAdapter());
        refreshLayout.startLoadMore();
        assertEquals(1, loadMores[0]);

        manager.setData(false, Arrays.asList(c));
        assertEquals(3, manager.getAdapter().getDataSize());
        assertEquals(2, manager.getPage());
        refreshLayout.startLoadMore();
        assertEquals(1, loadMores[0]);

        manager.setPage(1);
        manager.setData(true, Arrays.asList(c, a));
        assertEquals(2, manager.getAdapter().getDataSize());
        assertEquals(2, manager.getPage());
    }

    /** Work runs off the main thread and its result is handed back on the main thread. */
    @Test
    public void taskRunnerDeliversOnTheMainThread() {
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
        assertNotSame(Looper.getMainLooper().getThread(), threads[0]);
        assertSame(Looper.getMainLooper().getThread(), threads[1]);
    }

    /** {n} placeholders take the arguments in order; other braces stay; #rgb colours expand. */
    @Test
    public void formatsPlaceholdersAndParsesShortColours() {
        assertEquals("/p?id=1234567890123&t={TOKEN}&k=a b",
                StringChecker.getInstance().format("/p?id={0}&t={TOKEN}&k={1}", 1234567890123L, "a b"));
        assertEquals(Color.WHITE, ColorManager.getInstance().parse("#fff"));
        assertEquals(Color.argb(0xBB, 0, 0, 0), ColorManager.get().color("#BB000000"));
    }
}

/*
 * Drives AccountService against the live test server to check how it handles tokens. The first
 * half logs in, makes the server reject the saved token, and expects fetchUserInfo to recover and
 * load the user. The second half stores a token that is both unknown and due, and expects the
 * fetch to report the expired login and drop it.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evtefen.aicreation.LiveServer;
import com.evtefen.aicreation.manager.app.AppRatingManager;
import com.evtefen.aicreation.model.prop.AuthResultModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.http.ApiResult;
import max.main.AppContext;

@RunWith(RobolectricTestRunner.class)
public class AccountServiceTest {

    @Rule
    public LiveServer live = new LiveServer();

    /**
     * Turns the callback-based fetchUserInfo into a return value. The one-element array gives the
     * lambda somewhere to store the result, and idleUntil runs the main looper until it arrives,
     * failing after ten seconds.
     */
    private static ApiResult fetchUser(AccountService accounts) {
        ApiResult[] answer = new ApiResult[1];
        accounts.fetchUserInfo(result -> answer[0] = result);
        LiveServer.idleUntil(() -> answer[0] != null);
        return answer[0];
    }

    /** J4's rules: a token the server refuses is refreshed and the user fetched; a due token whose refresh is refused clears the login. */
    @Test
    public void refusedTokenIsRefreshedElseTheLoginIsCleared() {
        Context app = RuntimeEnvironment.getApplication();
        LiveServer.login(app);
        AccountService accounts = AccountService.create(new AppContext(app));
        AuthResultModel saved = accounts.getAuthResult();
        // Only the server forgets this token, so the first fetch is refused and the service has to
        // refresh before the user can load.
        live.server.expireToken(saved.getUserAuth().getToken());
        ApiResult refreshed = fetchUser(accounts);
        assertTrue(refreshed.getMessage(), refreshed.isSuccess());
        assertEquals("小明", accounts.getUser().getNickName());

        // The token is unknown to the server and has an expires of 0, which isAuthDue treats as
        // due. Saving it through AppRatingManager puts this bad login in the app's stored auth
        // before the second fetch.
        saved.getUserAuth().setToken("unknown");
        saved.getUserAuth().setExpires(0);
        AppRatingManager.getInstance(new AppContext(app)).saveAuthResult(saved);
        assertTrue(saved.isAuthDue());
        assertEquals("账号已经过期，请重新登录~", fetchUser(accounts).getMessage());
        assertFalse(accounts.isLoggedIn());
    }
}

/*
 * Loads menu items from MENU_URL, removes VIP entries for users who already hold VIP, and opens
 * the screen that an item's URL code names. loadMenu delivers a cached response first when one
 * parses as a success, then always requests the network and delivers again, so a callback may run
 * twice. A successful network body is stored with api.prop under the same URL that
 * ApiResponse.fromCache is given. openItem is independent of loading and dispatches on
 * item.getUrl().
 */
package account;

import com.evtefen.aicreation.app.activity.main.ArticleDetailActivity;
import com.evtefen.aicreation.app.activity.main.CoinChangeActivity;
import com.evtefen.aicreation.app.activity.main.CoinTaskActivity;
import com.evtefen.aicreation.app.activity.main.CommissionActivity;
import com.evtefen.aicreation.app.activity.main.LessonPlayHistoryActivity;
import com.evtefen.aicreation.app.activity.main.LessonPlayerActivity;
import com.evtefen.aicreation.app.activity.main.MainActivity;
import com.evtefen.aicreation.app.activity.main.ResourceActivity;
import com.evtefen.aicreation.app.activity.main.ServiceCustomerActivity;
import com.evtefen.aicreation.model.prop.UserModel;
import com.evtefen.aicreation.manager.app.AppManager;

import app.http.ApiResult;
import app.http.HttpApiClient;
import app.model.BannerItem;
import constants.ApiPaths;
import callback.ResultCallback;
import max.main.AppContext;
import max.main.manager.HttpClient;
import data.ApiResponse;

import java.util.ArrayList;
import java.util.List;

public class ShortcutManager extends HttpApiClient {

    public static ShortcutManager create(AppContext api) {
        return new ShortcutManager(api);
    }

    public ShortcutManager(AppContext api) {
        super(api);
    }

    /**
     * Returns the first item whose title equals the given one exactly. It returns null for a null
     * list, an empty list, or no match.
     */
    private BannerItem findItemByTitle(List<BannerItem> list, String title) {
        if (list != null && list.size() > 0) {
            for (BannerItem item : list) {
                if (item.getTitle().equals(title)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Items are gathered first and removed afterwards, because removing during the for-each would
     * throw ConcurrentModificationException. The list is changed in place and then delivered. For
     * a user with isVip or isNvip, URLs "vip" and "Vip" are both removed; for other users, and
     * with no login, nothing is removed.
     */
    void filterVipItems(List<BannerItem> list, ResultCallback callback) {
        List<BannerItem> toRemoveItems = new ArrayList<BannerItem>();

        UserModel model = AccountService.create(api).getUser();

        for (BannerItem item : list) {
            if (model != null) {
                if (model.isNvip() || model.isVip()) {
                    if (item.getUrl().toUpperCase().equals("VIP")) {
                        toRemoveItems.add(item);
                    }
                }
            }
        }

        for(BannerItem item : toRemoveItems) {
            list.remove(item);
        }

        deliverObject(callback, list);
    }

    /**
     * The count fills MENU_URL. A cache hit does not stop the network request that follows.
     */
    void loadMenu(final int count, final ResultCallback callback) {

        final String url = api.util().strings().format(ApiPaths.MENU_URL, count);

        ApiResponse response = ApiResponse.fromCache(api, url);
        if (response.isSuccess()) {

            List<BannerItem> list = response.getList(BannerItem.class);

            filterVipItems(list, callback);
        }

        getRequest(url, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(HttpClient.HttpResult result) {
                ApiResponse response2 = ApiResponse.fromString(api, result.getBody());
                if (response2.isSuccess()) {
                    // The raw body is cached only after it parses as a success.
                    api.prop(url, result.getBody());

                    List<BannerItem> list = response2.getList(BannerItem.class);

                    filterVipItems(list, callback);

                } else {
                    deliverError(callback, response2.getMessage());
                }
            }

            @Override
            public void onFailure(HttpClient.HttpResult result) {
                deliverNetworkError(callback);
            }
        });
    }

    public void loadHomeMenu(ResultCallback callback) {
        // The home menu asks for 30 items; the title and list menus ask for 2.
        loadMenu(30, callback);
    }

    /**
     * Inherits the double delivery from loadMenu, so a match can arrive from cache and again from
     * the network. No match or a failed load ends in deliverNetworkError.
     */
    public void loadMenuByTitle(String title, ResultCallback callback) {

        loadMenu(2, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {
                    List<BannerItem> list = result.getData(List.class);
                    BannerItem item = findItemByTitle(list, title);
                    if (item != null) {
                        deliverObject(callback, item);
                    } else {
                        deliverNetworkError(callback);
                    }
                } else {
                    deliverNetworkError(callback);
                }
            }
        });
    }

    public void loadListMenu(ResultCallback callback) {
        loadMenu(2, callback);
    }

    /**
     * "lessonlist" is ruled out first. Prefix codes take the part after the first "_" as an id:
     * "post_123" opens ArticleDetailActivity with "123", and "post" with no underscore does
     * nothing. The prefix tests run before the exact matches, so any URL starting with "post",
     * "file" or "lesson" never reaches them.
     */
    public void openItem(BannerItem item) {
        if (!item.getUrl().equals("lessonlist")) {
            if (item.getUrl().indexOf("post") == 0) {
                String[] parts = item.getUrl().split("_");
                if (parts.length >= 2) {
                    ArticleDetailActivity.open(parts[1]);
                }
            } else if (item.getUrl().indexOf("file") == 0) {
                String[] parts = item.getUrl().split("_");
                if (parts.length >= 2) {
                    ResourceActivity.open(parts[1]);
                }
            } else if (item.getUrl().indexOf("lesson") == 0) {
                String[] parts = item.getUrl().split("_");
                if (parts.length >= 2) {
                    LessonPlayerActivity.open(parts[1]);
                }
            } else if (item.getUrl().equals("connect_service")) {
                ServiceCustomerActivity.open();
            } else if (item.getUrl().equals("history")) {
                LessonPlayHistoryActivity.open();
            } else if (item.getUrl().equals("vip")) {
                // The vip and task screens open only when checkLogin returns true. The match here
                // is case-sensitive, unlike the VIP filter.
                if (AccountService.create(api).checkLogin()) {
                    CoinChangeActivity.openVip();
                }
            } else if (item.getUrl().equals("task")) {
                if (AccountService.create(api).checkLogin()) {
                    CoinTaskActivity.open();
                }
            } else if (item.getUrl().equals("jiqiao")) {

                // These codes act only while the current activity is MainActivity.
                if (api.getActivity() instanceof MainActivity) {
                    api.getActivity(MainActivity.class).showJiqaio();
                }

            } else if (item.getUrl().equals("commission")) {
                CommissionActivity.open();
            } else if (item.getUrl().equals("aichat")) {
                if (api.getActivity() instanceof MainActivity) {
                    api.getActivity(MainActivity.class).showAiChat();
                }
            } else if (api.util().strings().isResourceKey(item.getUrl())) {
                // A leading "B" marks a web link: "Bxyz" becomes "xyz", goes through
                // replaceTemplateTokens and is opened with openWebLink. Other resource keys go to
                // openUrl unchanged.
                if (item.getUrl().indexOf("B") == 0) {
                    String url = item.getUrl().substring(1, item.getUrl().length());

                    String fullUrl = ProfileService.create(api).replaceTemplateTokens(url);

                    AppManager.getInstance(api).openWebLink(fullUrl);
                } else {
                    AppManager.getInstance(api).openUrl(item.getUrl());
                }
            }
        }
    }

}

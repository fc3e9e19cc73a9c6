/*
 * Sends task requests to the server. completeTask passes the reply through handleResult.
 * loadGradeItems unwraps an ApiResponse nested in the result, hides the "store_grade" task unless
 * the app config supports store review, and delivers the list.
 */
package account;

import com.evtefen.aicreation.manager.app.AppManager;

import app.http.ApiResult;
import app.http.HttpApiClient;
import app.model.StoreGrade;
import app.model.AppConfig;
import constants.ApiPaths;
import callback.ResultCallback;
import max.main.AppContext;
import data.ApiResponse;

import java.util.List;

/**
 * Coin tasks: completing one by key, and the task lists by grade number.
 */
public class StoreManager extends HttpApiClient {

    public static StoreManager create(AppContext api) {
        return new StoreManager(api);
    }

    public StoreManager(AppContext api) {
        super(api);
    }

    /**
     * Field initializers run after super(api), so this sees whatever the superclass constructor
     * stored in api.
     */
    AccountService userManager = AccountService.create(api);

    /**
     * The key fills TASK_COMPLETE_URL, for example "share_article" from the share listeners.
     */
    public void completeTask(String key, final ResultCallback callback) {
        String url = api.util().strings().format(ApiPaths.TASK_COMPLETE_URL, key);
        get(url, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                handleResult(callback, result);
            }
        });
    }

    void loadGradeItems(int grade, final ResultCallback callback) {
        String url = api.util().strings().format(ApiPaths.TASK_LIST_URL, grade);
        get(url, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {
                    ApiResponse response = result.getData(ApiResponse.class);
                    // Success is checked twice: once for the request and once for the response
                    // nested in its data. Each failure forwards its own message.
                    if (response.isSuccess()) {
                        List<StoreGrade> list = response.getList(StoreGrade.class);

                        // 不显示应用评分
                        AppConfig config = AppManager.getInstance(api).getConfig();
                        // The task is hidden when no config is loaded or store review is
                        // unsupported. The loop keeps the last match, so at most one item is
                        // removed.
                        if (config == null || !config.isSupportAppStoreReview()) {
                            StoreGrade removeItem = null;
                            for (StoreGrade item : list) {
                                if (item.getKey().equals("store_grade")) {
                                    removeItem = item;
                                }
                            }

                            if (removeItem != null) {
                                list.remove(removeItem);
                            }
                        }

                        deliverObject(callback, list);
                    } else {
                        deliverError(callback, response.getMessage());
                    }
                } else {
                    deliverError(callback, result.getMessage());
                }
            }
        });
    }

    /**
     * Daily tasks are grade 1 and new-user tasks grade 3.
     */
    public void loadDailyTasks(ResultCallback callback) {
        loadGradeItems(1, callback);
    }

    public void loadNewUserTasks(ResultCallback callback) {
        loadGradeItems(3, callback);
    }

    /**
     * Completes the "store_grade" task, which loadGradeItems may hide from the grade list.
     */
    public void completeStoreGradeTask(ResultCallback callback) {
        completeTask("store_grade", callback);
    }
}

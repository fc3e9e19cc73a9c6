/*
 * Wraps order and shop endpoints: buying a post, applying, confirming, cancelling, querying and
 * creating orders, and loading exchange items, plans, addresses, offers, order details and other
 * shop lists. Write operations fill a string map and post it with a wrapping ResultCallback that
 * decides how the reply is parsed, from raw pass-through to typed OrderModel results. Read
 * operations issue getRequest and convert a successful body with deliverList or deliverTyped.
 * createOrder alone adds analytics reports on failure, and sendPostAction alone checks login
 * first.
 */
package account;

import app.http.ApiResult;
import app.http.HttpApiClient;
import app.model.AddressModel;
import app.model.OrderModel;
import app.model.CommentModel;
import app.model.RewardItem;
import app.model.UserProfile;
import com.evtefen.aicreation.manager.app.AnalyticsManager;
import constants.ApiPaths;
import java.util.HashMap;
import java.util.Map;
import callback.ResultCallback;
import max.main.AppContext;
import max.main.manager.HttpClient;
import data.ApiResponse;

/**
 * 订单 API。
 */
public class OrderApi extends HttpApiClient {

    public OrderApi(AppContext app) {
        super(app);
    }

    public static OrderApi newInstance(AppContext app) {
        return new OrderApi(app);
    }

    public void sendPostAction(String postId, ResultCallback cb) {
        // 未登录时不发送请求
        if (!AccountService.create(api).checkLogin()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("post_id", postId);
        post(ApiPaths.ARTICLE_BUY, params, new ResultCallback() {
            @Override
            public void onResult(ApiResult r) {
                // The reply is forwarded as is through deliverResult, with no model parsing.
                deliverResult(cb, r);
            }
        });
    }

    /**
     * Shared by the apply, confirm and cancel methods: the caller's postData becomes the action
     * field, and a fixed app value is added to every such post.
     */
    void sendAction(String path, String action, ResultCallback cb) {
        Map<String, String> params = new HashMap<>();
        params.put("action", action);
        params.put("app", "10006");
        post(path, params, new ResultCallback() {
            @Override
            public void onResult(ApiResult r) {
                // handleResult gets no model class, unlike queryOrder's handleTypedResult.
                handleResult(cb, r);
            }
        });
    }

    public void applyOrderAction(String postData, ResultCallback cb) {
        sendAction(ApiPaths.ORDER_APPLY, postData, cb);
    }

    public void confirmOrderAction(String postData, ResultCallback cb) {
        sendAction(ApiPaths.ORDER_CONFIRM, postData, cb);
    }

    public void cancelOrderAction(String postData, ResultCallback cb) {
        sendAction(ApiPaths.ORDER_CANCEL, postData, cb);
    }

    public void queryOrder(String postData, ResultCallback cb) {
        Map<String, String> params = new HashMap<>();
        // Unlike sendAction, no app field is sent, and the reply is read as an OrderModel.
        params.put("action", postData);
        post(ApiPaths.ORDER_QUERY, params, new ResultCallback() {
            @Override
            public void onResult(ApiResult r) {
                handleTypedResult(cb, OrderModel.class, r);
            }
        });
    }

    public void createPaidOrder(String action, ResultCallback cb) {
        createOrder(action, ApiPaths.ORDER_CREATE_PAID, cb);
    }

    public void createFreeOrder(String action, ResultCallback cb) {
        createOrder(action, ApiPaths.ORDER_EXCHANGE, cb);
    }

    /**
     * Paid and free orders differ only in path. Success needs two checks: the transport result,
     * then the ApiResponse inside it.
     */
    private void createOrder(String action, String path, ResultCallback cb) {
        Map<String, String> params = new HashMap<>();
        params.put("action", action);
        post(path, params, new ResultCallback() {
            @Override
            public void onResult(ApiResult r) {
                if (r.isSuccess()) {
                    ApiResponse response = r.getData(ApiResponse.class);
                    if (response.isSuccess()) {
                        // A fresh ApiResult wraps the OrderModel and the server message and goes
                        // through dispatch instead of a deliver helper.
                        dispatch(cb, ApiResult.create(response.getObject(OrderModel.class), response.getMessage(), 1));
                    } else {
                        // A server-side rejection and a transport failure report different codes,
                        // each before the error reaches cb.
                        AnalyticsManager.getInstance(api).report("6006", "创建订单失败");
                        deliverError(cb, response.getMessage());
                    }
                } else {
                    AnalyticsManager.getInstance(api).report("6007", "创建订单加载失败");
                    deliverError(cb, r.getMessage());
                }
            }
        });
    }

    /**
     * A failed request ends in deliverNetworkError, never deliverError; the same holds for every load
     * method below.
     */
    public void loadExchangeItems(ResultCallback cb) {
        getRequest(ApiPaths.EXCHANGE_ITEMS, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(HttpClient.HttpResult r) {
                // Exchange items and VIP plans are both parsed as RewardItem lists.
                deliverList(cb, RewardItem.class, r);
            }

            @Override
            public void onFailure(HttpClient.HttpResult r) {
                deliverNetworkError(cb);
            }
        });
    }

    public void loadVipPlans(ResultCallback cb) {
        getRequest(ApiPaths.VIP_PLANS, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(HttpClient.HttpResult r) {
                deliverList(cb, RewardItem.class, r);
            }

            @Override
            public void onFailure(HttpClient.HttpResult r) {
                deliverNetworkError(cb);
            }
        });
    }

    public void loadAddresses(ResultCallback cb) {
        getRequest(ApiPaths.ADDRESSES, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(HttpClient.HttpResult r) {
                deliverList(cb, AddressModel.class, r);
            }

            @Override
            public void onFailure(HttpClient.HttpResult r) {
                deliverNetworkError(cb);
            }
        });
    }

    /**
     * The agent offer goes through deliverTyped, not deliverList as the shop lists do.
     */
    public void loadAgentOffer(ResultCallback cb) {
        getRequest(ApiPaths.AGENT_OFFER, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(HttpClient.HttpResult r) {
                deliverTyped(cb, RewardItem.class, r);
            }

            @Override
            public void onFailure(HttpClient.HttpResult r) {
                deliverNetworkError(cb);
            }
        });
    }

    public void loadOrderDetail(String orderId, ResultCallback cb) {
        // orderId is formatted into the detail path and the reply is read as a single OrderModel.
        getRequest(api.util().strings().format(ApiPaths.ORDER_DETAIL, orderId), new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(HttpClient.HttpResult r) {
                deliverTyped(cb, OrderModel.class, r);
            }

            @Override
            public void onFailure(HttpClient.HttpResult r) {
                deliverNetworkError(cb);
            }
        });
    }

    /**
     * Coin packs bought with money: a List of RewardItem.
     */
    public void loadCoinPacks(ResultCallback cb) {
        loadList(ApiPaths.COIN_PACKS, RewardItem.class, cb);
    }

    /**
     * VIP testimonials: a List of UserProfile.
     */
    public void loadVipReviews(ResultCallback cb) {
        loadList(ApiPaths.VIP_REVIEWS, UserProfile.class, cb);
    }

    /**
     * Recent VIP buyers: a List of CommentModel.
     */
    public void loadVipBuyers(ResultCallback cb) {
        loadList(ApiPaths.VIP_BUYERS, CommentModel.class, cb);
    }

    /**
     * Package-private generic form of the list loads above; the raw Class lets any model be
     * passed, e.g. loadVipReviews passes UserProfile.class.
     */
    void loadList(String url, final Class clazz, final ResultCallback cb) {
        getRequest(url, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(HttpClient.HttpResult r) {
                deliverList(cb, clazz, r);
            }

            @Override
            public void onFailure(HttpClient.HttpResult r) {
                deliverNetworkError(cb);
            }
        });
    }
}

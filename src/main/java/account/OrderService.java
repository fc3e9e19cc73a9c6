package account;

import app.http.HttpApiClient;
import app.model.OrderModel;
import callback.ResultCallback;
import constants.ApiPaths;
import max.main.AppContext;

/**
 * The user's orders, page by page.
 */
public class OrderService extends HttpApiClient {

    public OrderService(AppContext api) {
        super(api);
    }

    public static OrderService get(AppContext api) {
        return new OrderService(api);
    }

    /**
     * Delivers a List of OrderModel, newest first; page counts from 1.
     */
    public void fetchOrders(int page, int pageSize, ResultCallback callback) {
        String url = api.util().strings().format(ApiPaths.ORDER_LIST, page, pageSize);
        getTypedList(url, OrderModel.class, false, callback);
    }
}

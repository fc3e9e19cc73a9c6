/*
 * Reads and acts on an agent's commission data from the server. The summary and the account are
 * each read as one typed model, and the products, log and customers are read as typed lists. A
 * withdrawal is posted as a form. Most calls use HttpApiClient's typed helpers; loadList alone
 * issues the raw GET and wires its callback by hand. Every factory call returns a new instance
 * that holds only the AppContext.
 */
package account;

import app.http.HttpApiClient;
import app.model.CommissionCustomer;
import app.model.CommissionItem;
import app.model.CommissionLog;
import callback.ResultCallback;
import constants.ApiPaths;
import max.main.AppContext;
import max.main.manager.HttpClient;
import model.CommissionInfo;
import model.CommissionInfoModel;

import java.util.HashMap;
import java.util.Map;

/**
 * The distribution programme of an agent: summary, account, products, log, customers and
 * withdrawals.
 */
public class CommissionManager extends HttpApiClient {

    public CommissionManager(AppContext api) {
        super(api);
    }

    public static CommissionManager getInstance(AppContext api) {
        return new CommissionManager(api);
    }

    public static CommissionManager create(AppContext api) {
        return getInstance(api);
    }

    /**
     * The summary comes from COMMISSION_INFO as a CommissionInfoModel, while loadInfo reads
     * COMMISSION_ACCOUNT into a CommissionInfo; these are two separate requests with different
     * types.
     */
    public void loadCommissionInfo(ResultCallback callback) {
        getTyped(ApiPaths.COMMISSION_INFO, CommissionInfoModel.class, false, callback);
    }

    public void loadInfo(ResultCallback callback) {
        getTyped(ApiPaths.COMMISSION_ACCOUNT, CommissionInfo.class, false, callback);
    }

    /**
     * Public list (no login needed): a List of CommissionItem.
     */
    public void loadList(final ResultCallback callback) {
        // The raw request lets this method map the outcome itself. A response is parsed into a
        // CommissionItem list, and any failure ends in deliverNetworkError, whatever the HTTP
        // result held.
        getRequest(ApiPaths.COMMISSION_PRODUCTS, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(HttpClient.HttpResult result) {
                deliverList(callback, CommissionItem.class, result);
            }

            @Override
            public void onFailure(HttpClient.HttpResult result) {
                deliverNetworkError(callback);
            }
        });
    }

    public void loadLog(int page, int pageSize, ResultCallback callback) {
        String url = api.util().strings().format(ApiPaths.COMMISSION_LOG, page, pageSize);
        getTypedList(url, CommissionLog.class, false, callback);
    }

    /**
     * level 1 or 2; delivers a List of CommissionCustomer.
     */
    public void loadCustomers(int level, int page, int pageSize, ResultCallback callback) {
        // The arguments reach the formatter in the order level, page, pageSize, which must match
        // the placeholders of COMMISSION_CUSTOMERS.
        String url = api.util().strings().format(ApiPaths.COMMISSION_CUSTOMERS, level, page, pageSize);
        getTypedList(url, CommissionCustomer.class, false, callback);
    }

    /**
     * money is sent as typed; extra holds the payout and contact text. Success carries the server
     * message.
     */
    public void withdraw(String money, String extra, ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        // The amount is not parsed or range-checked here, so a blank or malformed value is left to
        // the server's answer.
        params.put("money", money);
        params.put("extra", extra);
        postAndDeliver(ApiPaths.COMMISSION_WITHDRAW, params, callback);
    }
}

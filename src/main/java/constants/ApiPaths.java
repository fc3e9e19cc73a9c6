package constants;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Every server address of the app, as a template on the host of the system property api.host
 * (default http://127.0.0.1:8080): {0}, {1}, … are filled by StringChecker.format, {TOKEN} by
 * HttpApiClient.request.
 */
public class ApiPaths {

    /**
     * Upper-case file extensions that open as a spreadsheet.
     */
    public static final Set<String> EXCEL_EXTENSIONS = new HashSet<>(Arrays.asList("XLS", "XLSX", "CSV"));

    /**
     * The fields are not final so that init can reassign them. A caller that copied a value
     * earlier keeps the old host after a later init.
     */
    public static String LOGIN_PASSWORD, REGISTER, BIND_ACCOUNT, VERIFY_TOKEN;
    public static String REFRESH_TOKEN, THIRD_PARTY_USER_INFO, UPDATE_USER, PROFILE;
    public static String FETCH_DATA, UPLOAD_IMAGE, CONFIG_URL, CONFIG_CACHE_KEY;
    public static String CREATION_ADD, CREATION_SAVE, CREATION_UPDATE, CREATION_DELETE;
    public static String CREATION_PAGE, CREATION_ITEM, CREATION_FORM, CREATION_CATEGORIES;
    public static String TASK_COMPLETE_URL, TASK_LIST_URL, UPLOAD_VOICE_URL, EXCHANGE_ITEMS;
    public static String VIP_PLANS, AGENT_OFFER, ADDRESSES, ORDER_DETAIL;
    public static String ORDER_CREATE_PAID, ORDER_EXCHANGE, ORDER_QUERY, ORDER_APPLY;
    public static String ORDER_CONFIRM, ORDER_CANCEL, ARTICLE_BUY, ARTICLE_CATEGORIES;
    public static String TYPED_ARTICLE, TYPED_ARTICLE_ENCRYPTED, ARTICLE_LIST, ARTICLE_LIST_ENCRYPTED;
    public static String ARTICLE_PING, ARTICLES_BY_TYPE, ARTICLE_DETAIL, SHARE_BY_TYPE_URL;
    public static String SHARE_CATEGORY_URL, SHARE_ARTICLE_URL, MARK_SHARED_URL, MENU_URL;
    public static String AI_CREATE, APP_CONFIG, SEND_CODE, COLLECT_ADD;
    public static String COLLECT_REMOVE, COLLECT_LIST, COMMISSION_INFO, COMMISSION_ACCOUNT;
    public static String COMMISSION_PRODUCTS, COMMISSION_LOG, COMMISSION_WITHDRAW, COMMISSION_CUSTOMERS;
    public static String COIN_SPEND, OCR_TABLE, OCR_TEXT, USAGE_CHECK;
    public static String USAGE_TRACK, ORDER_LIST, COIN_PACKS, VIP_REVIEWS;
    public static String VIP_BUYERS, FEEDBACK, DOC_LIST, DOC_CREATE;
    public static String DOC_UPLOAD, WEB_AGREEMENT, WEB_PRIVACY, WEB_THIRD_PARTY;
    public static String WEB_USER_INFO, WEB_RECORD, WEB_KEFU, WEB_DOWNLOAD;
    public static String WEB_ARTICLE, WEB_FILE, WEB_LESSON, WEB_SHARE_TIP;
    public static String SHARE_IMAGE;

    static {
        // Calling init here fills every field on the class's first use, so no reader ever sees
        // them null.
        init();
    }

    /**
     * Builds every address from api.host; call again after changing it.
     */
    public static void init() {
        // The property is read again on each init, so changing api.host and then calling init
        // moves every address to the new host.
        String host = System.getProperty("api.host", "http://127.0.0.1:8080");
        // The numbering does not follow URL order: {2} and {3} come before {1}. The format
        // arguments are therefore account, password, app, channel.
        LOGIN_PASSWORD = host + "/api/user/login?account={0}&app={2}&channel={3}&password={1}";
        REGISTER = host + "/api/user/third_login";
        BIND_ACCOUNT = host + "/api/user/bind?uid={0}";
        // The token here is the positional {0}, not {TOKEN}, so the caller passes it itself.
        // REFRESH_TOKEN, THIRD_PARTY_USER_INFO and FETCH_DATA work the same way.
        VERIFY_TOKEN = host + "/api/user/verify?token={0}";
        REFRESH_TOKEN = host + "/api/user/refresh?token={0}";
        THIRD_PARTY_USER_INFO = host + "/api/user/info?token={0}&type={1}";
        UPDATE_USER = host + "/api/user/update?token={TOKEN}";
        PROFILE = host + "/api/user/stats?token={TOKEN}";
        FETCH_DATA = host + "/api/user/data?app={0}&token={1}";
        UPLOAD_IMAGE = host + "/api/upload/image";
        CONFIG_URL = host + "/api/config/post?name={0}&version={1}&channel={2}";
        // This differs from CONFIG_URL only by the trailing &token={TOKEN}. Once filled, its value
        // depends on the user's token, while CONFIG_URL's does not.
        CONFIG_CACHE_KEY = host + "/api/config/post?name={0}&version={1}&channel={2}&token={TOKEN}";
        CREATION_ADD = host + "/api/creation/log";
        CREATION_SAVE = host + "/api/creation/save?token={TOKEN}";
        CREATION_UPDATE = host + "/api/creation/update?token={TOKEN}";
        CREATION_DELETE = host + "/api/creation/delete?id={0}&token={TOKEN}";
        // Page comes first, then size. For example, formatting with 2 and 20 gives page=2&size=20,
        // with the token added separately.
        CREATION_PAGE = host + "/api/creation/list?page={0}&size={1}&token={TOKEN}";
        CREATION_ITEM = host + "/api/creation/item?id={0}&token={TOKEN}";
        CREATION_FORM = host + "/api/creation/form?cid={0}";
        CREATION_CATEGORIES = host + "/api/creation/hot";
        TASK_COMPLETE_URL = host + "/api/task/complete?key={0}&token={TOKEN}";
        TASK_LIST_URL = host + "/api/task/list?grade={0}&token={TOKEN}";
        UPLOAD_VOICE_URL = host + "/api/voice/recognize?token={TOKEN}";
        EXCHANGE_ITEMS = host + "/api/shop/exchange_items";
        VIP_PLANS = host + "/api/shop/vip_plans";
        AGENT_OFFER = host + "/api/shop/agent_offer";
        ADDRESSES = host + "/api/shop/addresses";
        ORDER_DETAIL = host + "/api/order/detail?order_id={0}";
        ORDER_CREATE_PAID = host + "/api/order/create?token={TOKEN}";
        ORDER_EXCHANGE = host + "/api/order/exchange?token={TOKEN}";
        ORDER_QUERY = host + "/api/order/query?token={TOKEN}";
        ORDER_APPLY = host + "/api/order/apply?token={TOKEN}";
        ORDER_CONFIRM = host + "/api/order/confirm?token={TOKEN}";
        ORDER_CANCEL = host + "/api/order/cancel?token={TOKEN}";
        ARTICLE_BUY = host + "/api/portal/buy?token={TOKEN}";
        ARTICLE_CATEGORIES = host + "/api/portal/categories?parent={0}&version={1}&channel={2}";
        TYPED_ARTICLE = host + "/api/portal/article?id={0}&version={1}&channel={2}";
        TYPED_ARTICLE_ENCRYPTED = host + "/api/portal/article/secure?id={0}&version={1}&channel={2}&token={TOKEN}";
        ARTICLE_LIST = host + "/api/portal/list?page={0}&size={1}&cid={2}&type={3}&keyword={4}";
        // The token sits before keyword here, but the numbering matches ARTICLE_LIST, so the same
        // five arguments fill either address.
        ARTICLE_LIST_ENCRYPTED = host + "/api/portal/list/secure?page={0}&size={1}&cid={2}&type={3}&token={TOKEN}&keyword={4}";
        ARTICLE_PING = host + "/api/portal/hit?id={0}";
        ARTICLES_BY_TYPE = host + "/api/portal/by_type?type={0}&count={1}&cid={2}";
        ARTICLE_DETAIL = host + "/api/portal/detail?id={0}&cid={1}";
        SHARE_BY_TYPE_URL = host + "/api/share/info?uid={0}&type={1}";
        SHARE_CATEGORY_URL = host + "/api/share/category?cid={0}&token={TOKEN}";
        SHARE_ARTICLE_URL = host + "/api/share/article?id={0}&token={TOKEN}";
        MARK_SHARED_URL = host + "/api/share/mark?id={0}&token={TOKEN}";
        MENU_URL = host + "/api/menu/list?id={0}";
        AI_CREATE = host + "/api/ai/create?token={TOKEN}";
        // AppManager.fetchAppConfig fills {0} with the app version, {1} with getChannel()
        // ("official") and {2} with a fixed app code.
        APP_CONFIG = host + "/api/app/config?version={0}&channel={1}&app={2}";
        SEND_CODE = host + "/api/user/send_code";
        COLLECT_ADD = host + "/api/collect/add?token={TOKEN}";
        COLLECT_REMOVE = host + "/api/collect/remove?token={TOKEN}";
        COLLECT_LIST = host + "/api/collect/list?page={0}&size={1}&token={TOKEN}";
        COMMISSION_INFO = host + "/api/commission/info?token={TOKEN}";
        COMMISSION_ACCOUNT = host + "/api/commission/account?token={TOKEN}";
        COMMISSION_PRODUCTS = host + "/api/commission/products";
        COMMISSION_LOG = host + "/api/commission/log?page={0}&size={1}&token={TOKEN}";
        COMMISSION_WITHDRAW = host + "/api/commission/withdraw?token={TOKEN}";
        // This one takes three arguments, level, page and size, so the paging numbers shift by one
        // compared with the other lists.
        COMMISSION_CUSTOMERS = host + "/api/commission/customers?level={0}&page={1}&size={2}&token={TOKEN}";
        COIN_SPEND = host + "/api/coin/spend?token={TOKEN}";
        OCR_TABLE = host + "/api/ocr/table?token={TOKEN}";
        OCR_TEXT = host + "/api/ocr/text?token={TOKEN}";
        USAGE_CHECK = host + "/api/usage/check?key={0}&token={TOKEN}";
        USAGE_TRACK = host + "/api/usage/track?key={0}&token={TOKEN}";
        ORDER_LIST = host + "/api/order/list?page={0}&size={1}&token={TOKEN}";
        COIN_PACKS = host + "/api/shop/coin_packs";
        VIP_REVIEWS = host + "/api/shop/vip_reviews";
        VIP_BUYERS = host + "/api/shop/vip_buyers";
        FEEDBACK = host + "/api/feedback/add";
        DOC_LIST = host + "/api/doc/list?page={0}&size={1}&token={TOKEN}";
        DOC_CREATE = host + "/api/doc/create?token={TOKEN}";
        DOC_UPLOAD = host + "/api/doc/upload?token={TOKEN}";
        // The /web pages carry no token. AppManager.openUrl passes them straight to the browser
        // for the agreement, privacy, third-party and user-info links.
        WEB_AGREEMENT = host + "/web/agreement";
        WEB_PRIVACY = host + "/web/privacy";
        WEB_THIRD_PARTY = host + "/web/third_party";
        WEB_USER_INFO = host + "/web/user_info";
        WEB_RECORD = host + "/web/record";
        WEB_KEFU = host + "/web/kefu";
        WEB_DOWNLOAD = host + "/web/download";
        WEB_ARTICLE = host + "/web/article?id={0}";
        WEB_FILE = host + "/web/file?id={0}";
        WEB_LESSON = host + "/web/lesson?id={0}";
        // This takes two arguments, uid then pid.
        WEB_SHARE_TIP = host + "/web/share_tip?uid={0}&pid={1}";
        // This is a plain static image address with no placeholders, used as-is without
        // formatting.
        SHARE_IMAGE = host + "/static/img/share.png";
    }
}

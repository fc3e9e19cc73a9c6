package callback;

import com.evtefen.aicreation.model.prop.ThirdAuthResultModel;

/**
 * The answer of a third-party sign-in: responseCode 1 success, 0 cancelled, anything else an error.
 */
public interface AuthCallback {
    void onAuthResult(int responseCode, ThirdAuthResultModel data);
}

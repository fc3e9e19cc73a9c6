/*
 * Collects a code, an account and a password through setters and turns them into a string map with
 * toParams; only the account can be read back.
 */
package request;

import java.util.HashMap;
import java.util.Map;

import base.BaseModel;
import max.main.AppContext;

/**
 * The form of a registration with a code (BIND_ACCOUNT); the keys are the field names.
 */
public class RegisterCodeRequest extends BaseModel {

    String code;
    String account;
    String password;

    public RegisterCodeRequest(AppContext api) {
        super(api);
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAccount() {
        return account;
    }

    /**
     * A new map on each call; fields never set go in as null values rather than being left out.
     */
    public Map<String, String> toParams() {
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("account", account);
        params.put("password", password);
        return params;
    }
}

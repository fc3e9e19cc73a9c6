/*
 * Gathers a third-party sign-in profile through setters and turns it into a string map with
 * toParams, one entry per field.
 */
package request;

import java.util.HashMap;
import java.util.Map;

import base.BaseModel;
import max.main.AppContext;

/**
 * The form of a third-party sign-in (REGISTER); the keys are the field names.
 */
public class RegisterRequest extends BaseModel {

    String account;
    String nickname;
    String phone;
    String avatar;
    /**
     * Defaults to 0 when never set, and that 0 is still sent.
     */
    int sex;

    public RegisterRequest(AppContext api) {
        super(api);
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public Map<String, String> toParams() {
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("nickname", nickname);
        params.put("phone", phone);
        params.put("avatar", avatar);
        // sex is the only number, sent as its decimal text, so 1 becomes "1". String fields never
        // set go in as null values.
        params.put("sex", String.valueOf(sex));
        return params;
    }
}

/*
 * Edits the signed-in user's profile by two paths that end in the same place. The save button
 * sends the screen's texts to the profile service. An avatar tap picks an image and uploads it.
 * Each path holds a loading indicator until its request answers and then calls afterUpdate. On
 * success, afterUpdate fetches the user again and repaints the screen through showUser. The two
 * services are created once in onInit and shared by every callback.
 */
package com.evtefen.aicreation.app.activity.main;

import android.net.Uri;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.app.activity.base.BaseFeatureActivity;
import com.evtefen.aicreation.model.prop.UserModel;

import account.AccountService;
import account.OcrRepository;
import account.ProfileService;
import app.http.ApiResult;
import callback.ResultCallback;

/**
 * Profile: avatar, nickname, phone and e-mail. Saving sends the non-empty fields; a tap on the
 * avatar picks an image and uploads it. After either succeeds the user is fetched again and shown.
 * The caller checks the login.
 */
public class SettingUserActivity extends BaseFeatureActivity {
    //头像
    Element iv_avatar;
    Element et_nickname;
    Element et_phone;
    Element et_email;
    Element btn_save;

    AccountService accountService;
    ProfileService profileService;

    public static void open() {
        open(SettingUserActivity.class);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_setting_user;
    }

    @Override
    protected void onInit() {
        showNavBar("个人资料", true);
        // Both services must exist before showUser and the click handlers run, because each of
        // them calls into these fields.
        accountService = AccountService.create(appContext);
        profileService = ProfileService.create(appContext);
        showUser();

        btn_save.click(v -> {
            appContext.openLoading();
            // The first, fifth and sixth arguments are passed as null. The three texts are read
            // from the fields at the moment of the tap, not when the screen opened.
            profileService.updateProfile(null, et_nickname.text(), et_phone.text(), et_email.text(), null, null, new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    appContext.closeLoading();
                    afterUpdate(result);
                }
            });
        });

        iv_avatar.click(v -> OcrRepository.create(appContext).requestPick(new OcrRepository.Options(), new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                // A failed or cancelled pick stops here with its message, before any loading
                // indicator is opened, so no close is owed.
                if (!result.isSuccess()) {
                    appContext.toast(result.getMessage());
                    return;
                }
                appContext.openLoading();
                profileService.uploadAvatar(result.getData(Uri.class), new ResultCallback() {
                    @Override
                    public void onResult(ApiResult uploadResult) {
                        appContext.closeLoading();
                        afterUpdate(uploadResult);
                    }
                });
            }
        }));
    }

    /**
     * A refusal is toasted; a success fetches the user again and shows it.
     */
    void afterUpdate(ApiResult result) {
        if (!result.isSuccess()) {
            appContext.toast(result.getMessage());
            return;
        }
        appContext.toast("保存成功！");
        accountService.fetchUserInfo(new ResultCallback() {
            @Override
            public void onResult(ApiResult userResult) {
                // userResult is not checked: after a failed fetch, showUser repaints from whatever
                // user the account service still holds.
                showUser();
            }
        });
    }

    void showUser() {
        UserModel user = accountService.getUser();
        // Without a user the views keep their current contents.
        if (user == null) {
            return;
        }
        loadAvatar(iv_avatar, user.getAvatar());
        et_nickname.text(user.getNickName());
        et_phone.text(user.getMobile());
        et_email.text(user.getEmail());
    }
}

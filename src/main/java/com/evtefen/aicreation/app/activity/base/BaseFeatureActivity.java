/*
 * Gives feature screens a shared base that gates actions behind login, VIP status, server free-use
 * checks and coin spending, requests runtime and all-files permissions, and runs an app-store
 * rating flow. Each gate takes a Runnable and either runs it at once or shows a dialog that leads
 * to the login, VIP, recharge or task screens. The free-use check goes through op, then
 * DataCheckResultListener, then DataCheckFinishListener. Permission methods report through a
 * ResultCallback, and build their own ApiResult with code 1 when access is already held. The
 * rating flow shares appRatingCalendar, count and onAppStoreRatingListener across
 * goAppStoreRating, onResume and the back-key handling.
 */
package com.evtefen.aicreation.app.activity.base;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.Settings;
import android.view.KeyEvent;

import androidx.core.content.ContextCompat;

import com.gyf.barlibrary.ImmersionBar;
import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.activity.main.CoinRechargeActivity;
import com.evtefen.aicreation.app.activity.main.CoinTaskActivity;
import com.evtefen.aicreation.app.activity.main.LoginActivity;
import com.evtefen.aicreation.app.activity.main.MainActivity;
import com.evtefen.aicreation.app.activity.main.VipActivity;
import com.evtefen.aicreation.app.view.main.CustomLoadingView;
import com.evtefen.aicreation.manager.app.AppManager;
import com.evtefen.aicreation.manager.app.AppRatingManager;
import com.evtefen.aicreation.model.prop.UserModel;

import java.util.Calendar;
import java.util.Random;

import account.AccountService;
import account.CoinSpendService;
import account.ServerDataService;
import account.StoreManager;
import callback.ResultCallback;
import dialog.ConfirmDialog;
import app.http.ApiResult;
import image.ImageOptions;
import max.main.AppContext;
import max.main.ImageLoader;
import max.main.android.activity.ActivityHelper;
import max.main.manager.LoadingManager;

public abstract class BaseFeatureActivity extends NavBarActivity {
    /**
     * Minimum seconds the user must stay away after goAppStoreRating for onResume to count the
     * return as a rating; it is compared against the elapsed milliseconds divided by 1000.
     */
    static final int APP_STORE_RATING_WAIT_TIME = 10;
    /**
     * Context of the most recently resumed instance, replaced in every onResume; static open()
     * goes through it, so some BaseFeatureActivity must have resumed before open() is called.
     */
    public static AppContext curr_max;
    /**
     * When true, the back key goes to confirmFinish and finish switches the animation type; set by
     * setPressBackTwiceFinishApp or forced on by setPressBackReviewFinishApp.
     */
    boolean isPressBackTwiceFinishApp = false;
    /**
     * When true, the back key shows the rate-before-exit dialog; setPressBackReviewFinishApp
     * clears it again if the user is already marked as rated.
     */
    boolean isPressBackReviewFinishApp = false;
    /**
     * Moment goAppStoreRating sent the user to the store; non-null means onResume still has to
     * judge the return, and onResume clears it before judging so each jump is judged once.
     */
    Calendar appRatingCalendar;
    /**
     * Counts calls to confirmGoAppStoreRating, one per resume of a non-main screen with no pending
     * rating; only every third call may show the prompt, and declining resets it to 0.
     */
    int count = 0;
    /**
     * Told the rating outcome in onResume; it is dropped after a success but kept after a failure,
     * so it can receive several onFail calls.
     */
    AppStoreRatingListener onAppStoreRatingListener;

    /**
     * 打开指定活动
     */
    public static void open(Class aClass) {
        // Resolves the starting activity through curr_max, so the call needs no instance and uses
        // the screen that resumed last.
        curr_max.getActivity(NavBarActivity.class).startActivityAnimate(aClass);
    }

    /**
     * 检查 excel 功能使用免费次数，超过免费次数弹出 vip 提示
     */
    public void checkExcelFreeUse(Runnable run) {
        // Uses the "open_excel" usage key, keeps the screen open when the dialog is dismissed, and
        // shows the standard VIP hint.
        checkExcelFreeUse(run, "open_excel", false, "本功能需要开通VIP后才可以使用！");
    }

    /**
     * 检查 excel 功能使用免费次数，超过免费次数弹出 vip 提示
     */
    public void checkExcelFreeUse(Runnable run, String useNum, boolean finishOnCancel, String hint) {
        // A null action makes the gate do nothing, with no dialog shown.
        if (run == null) {
            return;
        }

        AppManager appManager = AppManager.getInstance(appContext);
        AccountService account = AccountService.create(appContext);

        // Three outcomes: a logged-in VIP (either flag) runs the action at once, a logged-in
        // non-VIP goes to the server free-use check in op, and a guest gets a login prompt.
        if (account.isLoggedIn()) {
            UserModel user = account.getUser();
            if (user.isNvip() || user.isVip()) {
                run.run();
            } else {
                op(run, finishOnCancel, useNum, hint, account);
            }
        } else {
            appContext.alert("登录后才可以使用！", new ConfirmDialog.ClickCallback() {
                @Override
                public void onClick() {
                    // The alert's button opens the login screen; with finishOnCancel the current
                    // screen also closes, so callers must not expect it to stay open.
                    LoginActivity.open();
                    if (finishOnCancel) {
                        finish();
                    }
                }
            });
        }
    }

    /**
     * 检查 excel 功能使用免费次数，超过免费次数弹出 vip 提示
     */
    public void checkExcelFreeUse(Runnable run, boolean finishOnCancel) {
        // The hint stays null here, and it is the message DataCheckFinishListener shows when the
        // server says the use is not free.
        checkExcelFreeUse(run, finishOnCancel, null);
    }

    /**
     * 检查 excel 功能使用免费次数，超过免费次数弹出 vip 提示
     */
    public void checkExcelFreeUse(Runnable run, boolean finishOnCancel, String hint) {
        checkExcelFreeUse(run, "open_excel", finishOnCancel, hint);
    }

    /**
     * 检查 excel 功能使用免费次数，超过免费次数弹出 vip 提示
     */
    public void checkExcelFreeUse(String useNum, Runnable run) {
        // Same as the one-argument form, but checks a caller-chosen usage key instead of
        // "open_excel".
        checkExcelFreeUse(run, useNum, false, "本功能需要开通VIP后才可以使用！");
    }

    /**
     * 检查 OCR 功能使用免费次数，超过免费次数弹出 vip 提示
     */
    public void checkOCRFreeUse(Runnable run, String useNum, boolean finishOnCancel, String hint) {
        if (run == null) {
            return;
        }

        AppManager appManager = AppManager.getInstance(appContext);
        AccountService account = AccountService.create(appContext);

        if (account.isLoggedIn()) {
            UserModel user = account.getUser();
            // Unlike the Excel gate, a VIP is not let straight through: the action runs at once
            // only if the coin info reports enough, and otherwise the remaining OCR count decides.
            if (user.isNvip() || user.isVip()) {
                //VIP 获取剩余免费次数
                AccountService service = AccountService.create(appContext);
                if (appManager.getCoinInfo().isEnough()) {
                    run.run();
                } else {
                    appContext.openLoading();
                    // The ApiResult is not inspected; the count is read from service.getUser()
                    // whatever the fetch outcome.
                    service.fetchUserInfo(new ResultCallback() {
                        @Override
                        public void onResult(ApiResult result) {
                            appContext.closeLoading();

                            int freeNum = service.getUser().getOcrNum();
                            // With one or more recognitions left, the user confirms and the action
                            // runs, and cancel does nothing. At zero or below, a three-button
                            // dialog offers spending coins, recharging, or earning coins through
                            // tasks.
                            if (freeNum > 0) {
                                appContext.confirm("尊敬的VIP，您还剩余" + freeNum + "次识别次数，是否继续？", new ConfirmDialog.ClickCallback() {
                                    @Override
                                    public void onClick() {
                                        run.run();
                                    }
                                }, new ConfirmDialog.ClickCallback() {
                                    @Override
                                    public void onClick() {

                                    }
                                });
                            } else {
                                // 尝试消耗学习币
                                AlertDialog.Builder builder = new AlertDialog.Builder(appContext.getContext());
                                builder.setTitle("尊敬的VIP：")
                                        .setMessage("您的识别次数已耗尽，您可以消耗100学习币继续识别！")
                                        .setPositiveButton("消耗100学习币", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                appContext.openLoading();
                                                CoinSpendService spendService = CoinSpendService.create(appContext);
                                                // The action runs only after the spend call reports
                                                // success; on failure the server message is toasted
                                                // and the action is skipped.
                                                spendService.spend(new ResultCallback() {
                                                    @Override
                                                    public void onResult(ApiResult result) {
                                                        appContext.closeLoading();
                                                        if (result.isSuccess()) {
                                                            run.run();
                                                        } else {
                                                            appContext.toast(result.getMessage());
                                                        }
                                                    }
                                                });
                                            }
                                        }).setNeutralButton("充值学习币", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                CoinRechargeActivity.open();
                                            }
                                        }).setNegativeButton("做任务免费领取学习币", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                CoinTaskActivity.open();
                                            }
                                        });
                                AlertDialog dialog = builder.create();
                                dialog.show();
                            }
                        }
                    });
                }

            } else {
                // Non-VIP users go through the same server free-use check as the Excel gate.
                op(run, finishOnCancel, useNum, hint, account);
            }
        } else {
            appContext.alert("登录后才可以使用！", new ConfirmDialog.ClickCallback() {
                @Override
                public void onClick() {
                    LoginActivity.open();
                    if (finishOnCancel) {
                        finish();
                    }
                }
            });
        }
    }

    /**
     * 检查使用次数，超过免费次数弹出 vip 提示
     */
    void op(Runnable run, boolean finishOnCancel, String useNum, String hint, AccountService account) {
        // The loading indicator opened here is closed by DataCheckResultListener when the server
        // answers.
        appContext.openLoading();
        ServerDataService service = ServerDataService.getInstance(appContext);
        // Carries the action, hint and finishOnCancel through the asynchronous check so they are
        // available when the answer arrives.
        DataCheckResultListener listener = new DataCheckResultListener(this, run, hint, finishOnCancel);
        service.checkData(useNum, listener);
    }

    /**
     * 检查 vip 功能使用权限，非 vip 用户弹出 vip 提示
     */
    public void checkVipUse(Runnable run) {
        // Default gate: the screen stays open on dismissal and the standard VIP hint is shown.
        checkVipUse(run, false, "本功能需要开通VIP后才可以使用！");
    }

    /**
     * 检查 vip 功能使用权限，非 vip 用户弹出 vip 提示
     */
    public void checkVipUse(Runnable run, boolean finishOnCancel, String hint) {
        if (run == null) {
            return;
        }

        AppManager appManager = AppManager.getInstance(appContext);
        AccountService account = AccountService.create(appContext);

        if (account.isLoggedIn()) {
            UserModel user = account.getUser();
            // Unlike checkExcelFreeUse, non-VIPs get no free uses here; they only see the hint and
            // a path to the VIP screen.
            if (user.isNvip() || user.isVip()) {
                run.run();
            } else {
                appContext.alert(hint, new ConfirmDialog.ClickCallback() {
                    @Override
                    public void onClick() {
                        VipActivity.open();
                        if (finishOnCancel) {
                            finish();
                        }
                    }
                });
            }
        } else {
            appContext.alert("登录后才可以使用！", new ConfirmDialog.ClickCallback() {
                @Override
                public void onClick() {
                    LoginActivity.open();
                    if (finishOnCancel) {
                        finish();
                    }
                }
            });
        }
    }

    /**
     * 清除进入应用商店评分存储
     */
    void clearAppStoreRating() {
        // With the timestamp gone, the next onResume skips the rating judgement and falls into the
        // prompt path instead.
        appRatingCalendar = null;
    }

    public void closeLoading() {
        appContext.closeLoading();
    }

    /**
     * 提醒用户开启权限,弹出对话框提示用户基础使用权限
     *
     * @param prompt 提示内容
     */
    public void confirmEnablePermission(String prompt, Runnable onClose) {
        // Both buttons run onClose, the positive one after opening this app's settings page, so
        // onClose fires whichever button is chosen.
        appContext.confirm("", prompt, "设置", "取消", new ConfirmDialog.ClickCallback() {
            @Override
            public void onClick() {
                gotoAppDetailIntent();
                if (onClose != null) {
                    onClose.run();
                }
            }
        }, new ConfirmDialog.ClickCallback() {
            @Override
            public void onClick() {
                if (onClose != null) {
                    onClose.run();
                }
            }
        });
    }

    /**
     * 提醒用户开启权限,弹出对话框提示用户基础使用权限
     */
    public void confirmEnableStorageAndCameraPermission() {
        confirmEnablePermission("需要开启存储和相机权限才可以使用，您可在设置 > 应用 > 权限中手动开启。", null);
    }

    /**
     * 提醒用户开启权限,弹出对话框提示用户基础使用权限
     */
    public void confirmEnableStoragePermission() {
        confirmEnableStoragePermission(null);
    }

    /**
     * 提醒用户开启权限,弹出对话框提示用户基础使用权限
     */
    public void confirmEnableStoragePermission(Runnable onClose) {
        confirmEnablePermission("需要开启存储权限才可以使用，您可在设置 > 应用 > 权限中手动开启。", onClose);
    }

    /**
     * 应用商店评分确认
     */
    public void confirmGoAppStoreRating() {
        // The pre-increment makes the third call the first eligible one: counts 1 and 2 skip, 3
        // draws, 4 and 5 skip, 6 draws.
        if (++count % 3 == 0) {
            //获取1到10的随机整数
            int num = new Random().nextInt(10) % 10 + 1;
            // Only num == 10 passes, about a one-in-ten chance per draw, and no draw passes once
            // the user is marked as rated.
            if (num > 9 && !AppRatingManager.getInstance(appContext).isRated()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("应用评价：")
                        .setMessage("软件好用吗？去应用商店给一个评分吧！");
                // Not cancelable, so the dialog closes only through one of its two buttons.
                builder.setCancelable(false);
                builder.setPositiveButton("去评价", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goAppStoreRating();
                        AppRatingManager.getInstance(appContext).setRated(true);
                    }
                });
                builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining restarts the three-call cycle and stores rated=false
                        // explicitly.
                        count = 0;
                        AppRatingManager.getInstance(appContext).setRated(false);
                    }
                });
                builder.show();
            }
        }
    }

    @Override
    public void finish() {
        // Either back-exit mode sets NavBarActivity's animation type to 5 before finishing; any
        // other finish keeps the current type.
        if (this.isPressBackTwiceFinishApp || this.isPressBackReviewFinishApp) {
            NavBarActivity.setAnimateType(5);
        }
        super.finish();
    }

    /**
     * 获取麦克风权限
     */
    public void gainRecordAudioPermissions(String prompt, ResultCallback callback) {
        String[] permissions = {
                Manifest.permission.RECORD_AUDIO,
        };

        // Only PERMISSION_DENIED counts as missing; if the permission is already granted, the
        // callback gets a code 1 result at once with no dialog.
        boolean isReject = ContextCompat.checkSelfPermission(appContext.getContext(), permissions[0]) == PackageManager.PERMISSION_DENIED;
        //存在未授予的权限
        if (isReject) {
            appContext.alert(prompt, new ConfirmDialog.ClickCallback() {
                @Override
                public void onClick() {
                    // The explanation alert comes before the system request, and the request's
                    // result is passed on unchanged.
                    AppManager.getInstance(appContext).requestPermissions(permissions, new ResultCallback() {
                        @Override
                        public void onResult(ApiResult result) {
                            callback.onResult(result);
                        }
                    });
                }
            });
        } else {
            ApiResult result = new ApiResult();
            result.setCode(1);
            result.setMessage("用户已经同意获取麦克风权限");
            callback.onResult(result);
        }
    }

    /**
     * 获取麦克风权限
     */
    public void gainRecordAudioPermissions(ResultCallback callback) {
        gainRecordAudioPermissions("需要获取麦克风权限！", callback);
    }

    /**
     * 获取存储及相机权限
     */
    public void gainStorageAndTakePhotoPermissions(String prompt, ResultCallback inCallback) {
        // Below Android 11, storage write and camera are both runtime permissions; from Android 11
        // on, storage means all-files access, which is granted from a settings screen.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            String[] permissions = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
            };

            boolean isReject = false;
            // The loop stops at the first denied permission, so isReject ends true if any
            // permission is missing; for example, storage granted and camera denied gives false,
            // then true, and the loop ends.
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                isReject = ContextCompat.checkSelfPermission(appContext.getContext(), permission) == PackageManager.PERMISSION_DENIED;
                if (isReject) {
                    break;
                }
            }
            //存在未授予的权限
            if (isReject) {
                appContext.alert(prompt, new ConfirmDialog.ClickCallback() {
                    @Override
                    public void onClick() {
                        AppManager.getInstance(appContext).requestPermissions(permissions, new ResultCallback() {
                            @Override
                            public void onResult(ApiResult result) {
                                inCallback.onResult(result);
                            }
                        });
                    }
                });
            } else {
                ApiResult result = new ApiResult();
                result.setCode(1);
                result.setMessage("用户已经同意获取存储和拍照权限");
                inCallback.onResult(result);
            }
        } else {
            // Android 11 以上权限设置
            if (Environment.isExternalStorageManager()) {
                // With all-files access present, only the camera check remains, and its result
                // goes to the caller.
                gainTakePhotoPermissions(prompt, inCallback);
            } else {
                // StorageSettingsClickListener opens the settings screen, and
                // StorageResultListener carries on with the camera check once the user returns.
                appContext.alert(prompt, new StorageSettingsClickListener(this, inCallback));
            }
        }
    }

    /**
     * 获取存储及相机权限
     */
    public void gainStorageAndTakePhotoPermissions(ResultCallback callback) {
        gainStorageAndTakePhotoPermissions("需要获取相机和读写文件权限！", callback);
    }

    /**
     * 获取存储权限
     */
    public void gainStoragePermissions(String prompt, ResultCallback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11 以上权限设置
            if (Environment.isExternalStorageManager()) {
                ApiResult result = new ApiResult();
                result.setCode(1);
                result.setMessage("用户已经同意获取存储权限");
                callback.onResult(result);
            } else {
                appContext.alert(prompt, new ConfirmDialog.ClickCallback() {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        intent.setData(Uri.parse("package:" + appContext.packageName()));
                        // 555 is the request code matched below; StorageSettingsClickListener and
                        // StorageResultListener use the same code.
                        appContext.startActivityResult(intent, 555);
                        // Registered after the settings screen is started; on return it checks
                        // isExternalStorageManager again and reports code 1 or code 0 from that,
                        // ignoring resultCode.
                        appContext.getActivity(ActivityHelper.class).setActivityResult(new ActivityHelper.ActivityResultListener() {
                            @Override
                            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                                if (requestCode == 555) {
                                    if (Environment.isExternalStorageManager()) {
                                        ApiResult result = new ApiResult();
                                        result.setCode(1);
                                        result.setMessage("用户已经同意获取存储权限");
                                        callback.onResult(result);
                                    } else {
                                        ApiResult result = new ApiResult();
                                        result.setCode(0);
                                        result.setMessage("用户没有获取存储权限");
                                        callback.onResult(result);
                                    }
                                }
                            }
                        });
                    }
                });
            }
        } else {
            String[] permissions = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            };

            // Below Android 11, only the write-storage runtime permission is checked.
            boolean isReject = ContextCompat.checkSelfPermission(appContext.getContext(), permissions[0]) == PackageManager.PERMISSION_DENIED;
            //存在未授予的权限
            if (isReject) {
                appContext.alert(prompt, new ConfirmDialog.ClickCallback() {
                    @Override
                    public void onClick() {
                        AppManager.getInstance(appContext).requestPermissions(permissions, new ResultCallback() {
                            @Override
                            public void onResult(ApiResult result) {
                                callback.onResult(result);
                            }
                        });
                    }
                });
            } else {
                ApiResult result = new ApiResult();
                result.setCode(1);
                result.setMessage("用户已经同意获取存储权限");
                callback.onResult(result);
            }
        }
    }

    /**
     * 获取存储权限
     */
    public void gainStoragePermissions(ResultCallback callback) {
        gainStoragePermissions("需要允许读取和编辑文件权限！", callback);
    }

    /**
     * 获取相机权限
     */
    public void gainTakePhotoPermissions(String prompt, ResultCallback callback) {
        String[] permissions = {
                Manifest.permission.CAMERA,
        };

        boolean isReject = ContextCompat.checkSelfPermission(appContext.getContext(), permissions[0]) == PackageManager.PERMISSION_DENIED;
        //存在未授予的权限
        if (isReject) {
            appContext.alert(prompt, new ConfirmDialog.ClickCallback() {
                @Override
                public void onClick() {
                    AppManager.getInstance(appContext).requestPermissions(permissions, new ResultCallback() {
                        @Override
                        public void onResult(ApiResult result) {
                            callback.onResult(result);
                        }
                    });
                }
            });
        } else {
            ApiResult result = new ApiResult();
            result.setCode(1);
            result.setMessage("用户已经同意获取拍照权限");
            callback.onResult(result);
        }
    }

    /**
     * 获取相机权限
     */
    public void gainTakePhotoPermissions(ResultCallback callback) {
        gainTakePhotoPermissions("需要获取相机权限！", callback);
    }

    /**
     * 获得进程名
     */
    protected String getProcessName(Context context) {
        // A null context gives null, and so does a process list with no entry for this pid.
        if (context == null) return null;

        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        // Finds this process's entry by comparing each running process's pid with myPid.
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == android.os.Process.myPid()) {
                return info.processName;
            }
        }
        return null;
    }

    /**
     * 跳到商店评分页面
     */
    public void goAppStoreRating() {
        //记录跳转评分的时间
        AccountService account = AccountService.create(appContext);
        // Only logged-in users get a timestamp; for guests it is cleared, so onResume judges
        // nothing when they come back.
        if (account.isLoggedIn()) {
            appRatingCalendar = appContext.util().getTimeHelper().getCalendar();
        } else {
            clearAppStoreRating();
        }
        // Opens the store's details page for this package through the market scheme, and NEW_TASK
        // starts it in a separate task.
        Uri uri = Uri.parse("market://details?id=" + appContext.packageName());
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityAnimate(it);
    }

    /**
     * 打开app设置界面
     */
    public void gotoAppDetailIntent() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Points the settings screen at this app's own details page through its package URI.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    /**
     * 是否按 2 次返回键关闭应用程序
     */
    @Override
    public boolean isPressBackTwiceFinishApp() {
        return isPressBackTwiceFinishApp;
    }

    /**
     * 加载头像图片
     */
    public void loadAvatar(ImageLoader imageLoader, String url) {
        // Circle-cropped at appContext.px(64), with the default avatar as both placeholder and
        // error image, and a fade duration of 500.
        ImageOptions options = new ImageOptions(url);
        options.setCircle(true);
        options.setPlaceholder(R.mipmap.avatar_default);
        options.setErrorImage(R.mipmap.avatar_default);
        options.setSize(appContext.px(64.0F));
        options.setFadeDuration(500);
        imageLoader.loadImage(options);
    }

    /**
     * 加载网格图片
     */
    public void loadGridImage(ImageLoader imageLoader, String url) {
        // Grid cells load a cropped image at px(80) and list rows one at px(200); neither sets a
        // placeholder or an error image.
        ImageOptions options = new ImageOptions(url);
        options.setCrop(true);
        options.setSize(appContext.px(80.0F));
        imageLoader.loadImage(options);
    }

    /**
     * 加载列表图片
     */
    public void loadListImage(ImageLoader imageLoader, String url) {
        ImageOptions options = new ImageOptions(url);
        options.setCrop(true);
        options.setSize(appContext.px(200.0F));
        imageLoader.loadImage(options);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The navigation bar is painted white only from Lollipop on, where setNavigationBarColor
        // exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.WHITE);
        }

        //策略在 detectFileUriExposure 之前构建，因此不检测文件 Uri 暴露
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        //加载图标
        LoadingManager.LoadingOptions options = new LoadingManager.LoadingOptions();
        // Installs the default loading options on appContext: the custom loading view, style 0,
        // and dismissal by back key or outside touch.
        options.setView(new CustomLoadingView(appContext.getContext()));
        options.setStyle(0);
        options.setCancelable(true);
        options.setCanceledOnTouchOutside(true);
        appContext.loadingOption(options);

        // White bars with dark status-bar icons, so the icons stay visible against the white
        // background.
        ImmersionBar.with(this).barColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back-key ACTION_DOWN is handled; double-back mode takes precedence over review
        // mode, and with neither mode set the key goes to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (this.isPressBackTwiceFinishApp) {
                confirmFinish();
                return true;
            } else if (this.isPressBackReviewFinishApp) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                builder.setTitle("确认退出：").setMessage("临走之前，麻烦去应用商店给我们一个评分好不好？");
                builder.setNeutralButton("去评分", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The user is marked as rated before leaving, so a later
                        // setPressBackReviewFinishApp(true) switches to double-back mode.
                        AppRatingManager.getInstance(appContext).setRated(true);
                        goAppStoreRating();
                        finish();
                    }
                });
                // Leaving without rating keeps the rated flag unchanged, so the review dialog can
                // appear again on a later exit.
                builder.setPositiveButton("去意已决", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                // The empty handler only closes the dialog, and the screen stays open.
                builder.setNegativeButton("再逛逛", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
                // Returning true consumes the key, so the superclass does not handle back as well.
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回或 activity 被后台打开时，检测应用商店评分查看用户是否执行评分操作
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Refreshed on every resume, so static open() uses the last resumed screen.
        curr_max = new AppContext(this);

        if (appRatingCalendar != null) {
            Calendar curr = appContext.util().getTimeHelper().getCalendar();

            // Elapsed seconds by integer division: a return after 9,900 ms gives 9 and counts as a
            // failure, while 10 or more counts as a rating.
            long indent = (curr.getTimeInMillis() - appRatingCalendar.getTimeInMillis()) / 1000;
            // Cleared before either branch, so a later resume cannot judge the same jump again.
            clearAppStoreRating();
            if (indent >= APP_STORE_RATING_WAIT_TIME) {
                StoreManager man = StoreManager.create(appContext);
                // Either outcome thanks the user, but only a successful task completion marks the
                // user as rated.
                man.completeStoreGradeTask(new ResultCallback() {
                    @Override
                    public void onResult(ApiResult result) {
                        // The success alert and the listener's onSuccess both follow a successful
                        // store-grade task completion. The listener is then dropped, so it fires at
                        // most once.
                        if (result.isSuccess()) {
                            AppRatingManager.getInstance(appContext).setRated(true);
                            appContext.alert("恭喜您评分成功，谢谢您的宝贵建议，首评金币已奉上，请您查收！");
                            if (onAppStoreRatingListener != null) {
                                onAppStoreRatingListener.onSuccess();
                            }
                            onAppStoreRatingListener = null;
                        } else {
                            appContext.alert("评分成功，谢谢您的宝贵建议！");
                        }
                    }
                });
            } else {
                // Under 10 seconds the return is taken as no real rating; onFail fires, but the
                // listener stays set.
                appContext.alert("评论失败，请您认真填写评分内容！");
                if (onAppStoreRatingListener != null) {
                    onAppStoreRatingListener.onFail();
                }
            }
        } else {
            // MainActivity never gets the random rating prompt on resume, while every other screen
            // advances count on each resume without a pending rating.
            if (!(this instanceof MainActivity)) {
                confirmGoAppStoreRating();
            }
        }
    }

    /**
     * 打开加载图标
     */
    public void openLoading() {
        //加载图标
        LoadingManager.LoadingOptions options = new LoadingManager.LoadingOptions();
        // Uses the same options as the onCreate default, but builds a new CustomLoadingView and
        // passes the options on each call.
        options.setView(new CustomLoadingView(appContext.getContext()));
        options.setStyle(0);
        options.setCanceledOnTouchOutside(true);
        options.setCancelable(true);
        appContext.openLoading(options);
    }

    /**
     * 提醒用户 App 商店评分
     */
    public void popAppStoreRating() {
        // Accepting goes to the store and starts the timed check in onResume; declining clears any
        // pending timestamp.
        appContext.confirm("温馨提示：",
                "觉得我们的APP怎么样？给我们一个棒棒的评分吧！首次评分成功后将会送出大量金币哦！",
                "现在就去APP商店评分",
                "以后再说吧",
                new ConfirmDialog.ClickCallback() {
                    @Override
                    public void onClick() {
                        goAppStoreRating();
                    }
                }, new ConfirmDialog.ClickCallback() {
                    @Override
                    public void onClick() {
                        clearAppStoreRating();
                    }
                });
    }

    public void setOnAppStoreRatingListener(AppStoreRatingListener onAppStoreRatingListener) {
        this.onAppStoreRatingListener = onAppStoreRatingListener;
    }

    /**
     * 设置返回退出应用，退出前询问用户是否给评分
     */
    public void setPressBackReviewFinishApp(boolean pressBackReviewFinishApp) {
        this.isPressBackReviewFinishApp = pressBackReviewFinishApp;
        // Users already marked as rated never see the exit review dialog: asking for it switches
        // to double-back mode instead, overwriting whatever setPressBackTwiceFinishApp set.
        if (this.isPressBackReviewFinishApp && AppRatingManager.getInstance(appContext).isRated()) {
            this.isPressBackTwiceFinishApp = true;
            this.isPressBackReviewFinishApp = false;
        }
    }

    /**
     * 控制按 2 次返回键关闭应用程序
     */
    @Override
    public void setPressBackTwiceFinishApp(boolean pressBackTwiceFinishApp) {
        this.isPressBackTwiceFinishApp = pressBackTwiceFinishApp;
    }

    /**
     * Receives the outcome of the timed rating check that onResume makes after goAppStoreRating;
     * it is set with setOnAppStoreRatingListener.
     */
    public interface AppStoreRatingListener {
        void onFail();

        void onSuccess();
    }
}

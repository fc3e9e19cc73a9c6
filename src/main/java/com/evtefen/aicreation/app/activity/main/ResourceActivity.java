/*
 * Loads one resource by the id in its intent and shows it. The download button drives a chain: a
 * login check, a purchase through OrderApi if coins are still needed, a reload, then the download
 * or the opening of the file. The field resource is set only by load's callback and is read by
 * download and downloadFile, so download does nothing until the first load succeeds. Saving goes
 * through ImageDownloader, after which the file is moved to the model's path and opened.
 */
package com.evtefen.aicreation.app.activity.main;

import android.content.Intent;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.app.activity.base.BaseFeatureActivity;
import com.evtefen.aicreation.model.realm.DownloadResourceModel;
import com.evtefen.aicreation.model.response.unmix.ResourceModel;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import account.AccountService;
import account.ArticleApi;
import account.ImageDownloader;
import account.OrderApi;
import app.http.ApiResult;
import callback.ResultCallback;
import files.FileOpener;
import files.FileNameUtils;

/**
 * A downloadable resource: title, file size and price. Download buys it first when its file is
 * still hidden (not bought), then, with the storage permission, saves the file to its
 * DownloadResourceModel path and opens it; a file already there is opened at once.
 */
public class ResourceActivity extends BaseFeatureActivity {
    /**
     * Intent extra key for the resource id. open writes it, and load reads it on every fetch,
     * including the reload after a purchase.
     */
    static final String KEY_ID = "id";

    Element tv_title;
    Element tv_size;
    Element tv_cost;
    Element btn_download;

    /**
     * Null until the first successful load; each later load replaces it.
     */
    ResourceModel resource;

    public static void open(String id) {
        Intent intent = new Intent(curr_max.getContext(), ResourceActivity.class);
        intent.putExtra(KEY_ID, id);
        curr_max.getActivity(BaseFeatureActivity.class).startActivityAnimate(intent);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_resource;
    }

    @Override
    protected void onInit() {
        showNavBar("资源详情", true);
        // The click is wired before the load finishes; until then download returns early because
        // resource is still null.
        btn_download.click(view -> download());
        // With false, the first load only fills the screen.
        load(false);
    }

    /** Loads the resource; with thenDownload, a successful load goes on to the download. */
    void load(boolean thenDownload) {
        openLoading();
        ArticleApi.newInstance(appContext).fetchTypedArticle(getIntent().getStringExtra(KEY_ID), false, ResourceModel.class, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                closeLoading();
                // A failed fetch closes the screen, even when it was the reload after a purchase.
                if (!result.isSuccess()) {
                    appContext.toast(result.getMessage());
                    finish();
                    return;
                }
                resource = result.getData(ResourceModel.class);
                tv_title.text(resource.getTitle());
                tv_size.text("文件大小：" + resource.getFileSize());
                // For example, consume coin 0 shows 免费下载. Coins 10 with VIP 5 show
                // 下载需要10学习币，VIP需要5学习币.
                if (resource.getConsumeCoin() == 0) {
                    tv_cost.text("免费下载");
                } else {
                    tv_cost.text("下载需要" + resource.getConsumeCoin() + "学习币，VIP需要" + resource.getVipConsumeCoin() + "学习币");
                }
                // Only the reload after a purchase passes true, so opening the screen never starts
                // a download by itself.
                if (thenDownload) {
                    downloadFile();
                }
            }
        });
    }

    void download() {
        // A missing resource or a failed login check ends here; this method shows nothing in
        // either case.
        if (resource == null || !AccountService.create(appContext).checkLogin()) {
            return;
        }
        // A resource that needs no consuming skips the order and goes straight to the file.
        if (!resource.isNeedConsumeResource()) {
            downloadFile();
            return;
        }
        openLoading();
        // The server message is toasted whatever the result.
        OrderApi.newInstance(appContext).sendPostAction(resource.getId(), new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                closeLoading();
                appContext.toast(result.getMessage());
                // Bought: the reloaded resource carries its file url.
                if (result.isSuccess()) {
                    load(true);
                }
            }
        });
    }

    void downloadFile() {
        // Covers the reload path: if the fetched resource still needs consuming, there is no file
        // to fetch.
        if (resource.isNeedConsumeResource()) {
            appContext.toast("文件不存在");
            return;
        }
        DownloadResourceModel model = resource.getDownloadModel();
        File target = new File(model.getPath());
        // A file already marked as downloaded opens at once, with no permission request.
        if (!model.isNeedDownload()) {
            FileOpener.openFile(appContext.getContext(), target);
            return;
        }
        // The file is written to shared storage: ask for the permission first.
        gainStoragePermissions(granted -> {
            if (granted.isSuccess()) {
                // saveFile runs only on a granted result; a refusal only toasts the message.
                saveFile(model, target);
            } else {
                appContext.toast(granted.getMessage());
            }
        });
    }

    void saveFile(DownloadResourceModel model, File target) {
        String url = model.getUrl();
        // The downloader saves under the app's files directory; the file then moves to the path.
        String name = FileNameUtils.fileName(url) + "." + FileNameUtils.fileExtension(url);
        openLoading();
        ImageDownloader.create(appContext).download(url, name, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                closeLoading();
                if (!result.isSuccess()) {
                    appContext.toast(result.getMessage());
                    return;
                }
                // The downloader's result data is the path of the file it saved.
                File saved = new File(result.getData(String.class));
                try {
                    // Parent folders of the target are created first, and REPLACE_EXISTING lets
                    // the move overwrite an older copy at the path.
                    target.getParentFile().mkdirs();
                    Files.move(saved.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException e) {
                    // On a failed move the download id is not saved, so the download is not marked
                    // done.
                    appContext.toast("文件保存失败");
                    return;
                }
                // Any id but 0 marks the download as done.
                model.saveDownloadId(1);
                FileOpener.openFile(appContext.getContext(), target);
            }
        });
    }
}

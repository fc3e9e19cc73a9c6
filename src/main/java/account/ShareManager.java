/*
 * Fetches share content from the server and opens either ShareSDK's OnekeyShare dialog or a file
 * action sheet. For remote shares, shareRemote shows a loading indicator and calls shareByType;
 * the ShareInfo it returns goes to shareWithImage, which may download an image first, and then to
 * shareWithContent, which configures and shows the dialog. shareArticle and shareTip build the
 * dialog directly and use reward listeners that complete a coin task after a successful share.
 * File sharing copies the file into a cache folder and shows an ActionSheetDialog kept in the
 * dialog field, which its button listeners dismiss.
 */
package account;

import android.graphics.Bitmap;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.evtefen.aicreation.model.prop.UserModel;
import com.evtefen.aicreation.model.response.unmix.ArticleModel;

import app.http.ApiResult;
import app.http.HttpApiClient;
import app.model.ShareInfo;
import app.model.VideoArticle;
import actionsheet.ActionSheetDialog;
import constants.ApiPaths;
import callback.ResultCallback;
import max.main.AppContext;
import max.main.manager.HttpClient;
import files.FileOpener;
import files.FileUtil;

import java.io.File;
import java.util.HashMap;

public class ShareManager extends HttpApiClient {

    public static ShareManager create(AppContext api) {
        return new ShareManager(api);
    }

    public ShareManager(AppContext api) {
        super(api);
    }

    /**
     * Sends no request when nobody is logged in; the caller gets the not-logged-in error instead.
     * A reply is parsed into ShareInfo by handleTypedResult.
     */
    public void shareByCategory(int cid, final ResultCallback callback) {

        UserModel model = AccountService.create(api).getUser();
        if (model != null) {
            String url = api.util().strings().format(ApiPaths.SHARE_CATEGORY_URL, cid);
            get(url, new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    handleTypedResult(callback, ShareInfo.class, result);
                }
            });
        } else {
            deliverError(callback, "你还没有登录！");
        }
    }

    /**
     * Same login rule as shareByCategory; only the URL template differs.
     */
    public void shareByArticle(int articleId, final ResultCallback callback) {
        UserModel model = AccountService.create(api).getUser();
        if (model != null) {
            String url = api.util().strings().format(ApiPaths.SHARE_ARTICLE_URL, articleId);
            get(url, new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    handleTypedResult(callback, ShareInfo.class, result);
                }
            });
        } else {
            deliverError(callback, "你还没有登录！");
        }
    }

    /**
     * Unlike the category and article variants, this works without login: the user id slot is
     * filled with 0. For example, type "app" with no user gives format(SHARE_BY_TYPE_URL, 0,
     * "app"). It uses the raw getRequest, so success is parsed with deliverTyped.
     */
    public void shareByType(String type, final ResultCallback callback) {

        UserModel user = AccountService.create(api).getUser();
        String defaultUrl = api.util().strings().format(ApiPaths.SHARE_BY_TYPE_URL, 0, type);

        String url = user != null ? api.util().strings().format(ApiPaths.SHARE_BY_TYPE_URL,
                user.getId(), type) : defaultUrl;
        getRequest(url, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(HttpClient.HttpResult result) {
                deliverTyped(callback, ShareInfo.class, result);
            }

            @Override
            public void onFailure(HttpClient.HttpResult result) {
                // A transport failure is passed on through deliverNetworkError, not deliverError.
                deliverNetworkError(callback);
            }
        });
    }

    /**
     * Shared by showShareSheet and its button listeners, which read it only when clicked, after it
     * has been assigned below. Each showShareSheet call overwrites it.
     */
    ActionSheetDialog dialog = null;

    /**
     * Same as showShareSheet with no clipboard button and share wording instead of export wording.
     */
    public void showShareDialog(String filePath, String filename, String fileExtName, String title, String content) {
        showShareSheet(filePath, filename, fileExtName, title, content, null, false);
    }

    public void showShareSheet(String filePath, String filename, String fileExtName, String title
            , String content, final String copyText, boolean isExport) {
        // File.delete removes a directory only if it is empty, and mkdir then makes sure the
        // folder exists before the copy below.
        final String dirPath = api.dirCache() + "/share_file/";
        File dir = new File(dirPath);
        dir.delete();
        dir.mkdir();

        // For filename "notes", device id "D" and extension "txt", this gives
        // <cache>/share_file/notes_D.txt.
        final String tempFilePath = dirPath + filename + "_" + api.util().device().getDeviceId() + "." + fileExtName;

        // The copy is skipped when the source already sits at the temp path.
        if (!tempFilePath.equals(filePath)) {
            FileUtil.copy(filePath, tempFilePath);
        }

        String weChatText = "分享到微信";
        String qqText = "分享到QQ";
        String sheetTitle = "选择分享的方式";

        // Export mode changes only the wording; the buttons do the same things.
        if (isExport) {
            sheetTitle = "选择导出的方式";
            weChatText = "导出到微信";
            qqText = "导出到QQ";
        }

        ActionSheetDialog.ShareDialogBuilder dialogBuilder = new ActionSheetDialog.ShareDialogBuilder(api.getContext()).setTitle(sheetTitle);
        // The listener reads the dialog field at click time, so it dismisses the dialog created
        // below.
        dialogBuilder.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The clipboard button comes first, and only when copyText is non-null and non-empty.
        if (copyText != null && copyText.length() > 0) {
            dialogBuilder.addButton("复制到剪贴板", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    api.clipboardText(copyText);
                    api.toast("内容已复制");
                    dialog.dismiss();
                }
            });
        }

        // Both buttons act on the temp copy: the QQ button opens it with FileOpener.openFile, and
        // the WeChat button hands it to FileOpener.shareFile.
        dialog = dialogBuilder.addButton(qqText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileOpener.openFile(api.getContext(), new File(tempFilePath));
                dialog.dismiss();
            }
        }).addButton(weChatText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileOpener.shareFile(api.getContext(), new File(tempFilePath));
                dialog.dismiss();
            }
        }).create();

        dialog.show();
    }

    public void shareApp(final ResultCallback callback) {
        shareRemote("app", callback);
    }

    /**
     * Needs no server request. The article's detail URL serves as both title URL and link, and the
     * excerpt serves as both text and comment. ArticleShareListener reports the outcome and asks
     * for the reward.
     */
    public void shareArticle(ArticleModel model, ResultCallback callback) {
        OnekeyShare oks = new OnekeyShare();

        oks.setTitle(model.getTitle());
        oks.setTitleUrl(model.getDetailUrl());
        oks.setUrl(model.getDetailUrl());
        oks.setText(model.getExcerpt());
        oks.setCallback(new ArticleShareListener(this, callback));
        oks.setImageUrl(ApiPaths.SHARE_IMAGE);
        oks.setComment(model.getExcerpt());

        oks.show(api.getContext());
    }

    public void shareInvite(final ResultCallback callback) {
        shareRemote("invate", callback);
    }

    /**
     * With a logged-in user, the link goes through replaceTemplateTokens; otherwise the raw link
     * is used. Link fields are set only when the result is non-null. The listener closes the
     * loading indicator on every outcome and requests no reward.
     */
    void shareWithContent(final OnekeyShare oks, final ShareInfo info, final ResultCallback callback) {
        oks.setTitle(info.getTitle());

        String url = info.getLink();

        UserModel model = AccountService.create(api).getUser();
        if (model != null) {
            url = ProfileService.create(api).replaceTemplateTokens(info.getLink());
        }

        if (url != null) {
            oks.setTitleUrl(url);
            oks.setUrl(url);
        }

        oks.setText(info.getContent());
        oks.setTitle(info.getTitle());

        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                api.closeLoading();
                deliverString(callback, "分享成功！");
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                api.closeLoading();
                deliverError(callback, "分享出错");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                api.closeLoading();
                deliverError(callback, "取消分享");
            }
        });

        oks.show(api.getContext());

    }

    /**
     * The loading indicator opened here is closed on the failure branch, or later by
     * shareWithImage or the share listener.
     */
    public void shareRemote(String type, final ResultCallback callback) {
        api.openLoading();

        shareByType(type, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {
                    ShareInfo info = result.getData(ShareInfo.class);
                    shareWithImage(info, callback);
                } else {
                    api.closeLoading();
                    deliverError(callback, result.getMessage());
                }
            }
        });
    }

    /**
     * An image URL that isStringResourceKey accepts is downloaded and decoded into bitmap data
     * before sharing; any other value shares with no image. If fileName returns "cover", savePath
     * is "/share_img_cover.jpg", and the bitmap is read from saveDir plus that path.
     */
    public void shareWithImage(final ShareInfo info, final ResultCallback callback) {

        final OnekeyShare oks = new OnekeyShare();

        if (api.util().strings().isResourceKey(info.getImageUrl())) {
            String saveDir = api.getContext().getExternalFilesDir("").getPath();
            String savePath = "/share_img_" + api.util().files().fileName(info.getImageUrl()) + ".jpg";

            ImageDownloader.create(api).download(info.getImageUrl(), savePath, new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    // Loading is closed here, before the share dialog opens.
                    api.closeLoading();
                    Bitmap bitmap = api.util().images().decode(saveDir + savePath);
                    oks.setImageData(bitmap);
                    shareWithContent(oks, info, callback);
                }
            });
        } else {
            shareWithContent(oks, info, callback);
        }
    }

    /**
     * The caller gets an empty success, or the server message on failure.
     */
    public void markShared(String id, final ResultCallback callback) {

        String url = api.util().strings().format(ApiPaths.MARK_SHARED_URL, id);
        get(url, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {
                    deliverEmpty(callback);
                } else {
                    deliverError(callback, result.getMessage());
                }
            }
        });

    }

    /**
     * Without login, uid stays empty and the article is not marked as shared. The URL carries the
     * uid and article id, and ShareRewardListener handles the outcome and the reward.
     */
    public void shareTip(VideoArticle article, ResultCallback callback) {

        OnekeyShare oks = new OnekeyShare();

        oks.setTitle(article.getTitle());

        String uid = "";

        UserModel model = AccountService.create(api).getUser();
        if (model != null) {
            uid = model.getId();

            // The reply is ignored, so the share dialog opens without waiting for it.
            markShared(article.getId(), new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {

                }
            });
        }

        String url = api.util().strings().format(ApiPaths.WEB_SHARE_TIP, uid,
                article.getId());

        oks.setTitleUrl(url);
        oks.setUrl(url);
        oks.setText(article.getExcerpt());
        oks.setCallback(new ShareRewardListener(this, callback));
        oks.setImageUrl(article.getVideoImage());
        oks.setComment(article.getExcerpt());
        oks.show(api.getContext());
    }


    /**
     * Writes the content to <cache>/temp_file/<filename>.txt. showShareSheet then copies it to
     * share_file, because the two paths differ, and opens the sheet in export mode with the
     * content offered for the clipboard.
     */
    public void shareTextFile(String filename, String content) {

        final String dirPath = api.dirCache() + "/temp_file/";
        File dir = new File(dirPath);
        dir.delete();
        dir.mkdir();

        final String fileExtName = "txt";
        final String tempFilePath = dirPath + filename + "." + fileExtName;

        FileUtil.writeText(tempFilePath, content);

        showShareSheet(tempFilePath, filename, fileExtName, "分享内容", filename, content, true);
    }
}

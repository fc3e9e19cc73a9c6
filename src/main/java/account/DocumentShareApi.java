package account;

import app.http.ApiResult;
import app.http.HttpApiClient;
import app.model.FileItem;
import constants.ApiPaths;
import callback.ResultCallback;
import max.main.AppContext;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 文档分享 API：下载文件后调起分享。
 */
public class DocumentShareApi extends HttpApiClient {

    public DocumentShareApi(AppContext api) {
        super(api);
    }

    public static DocumentShareApi newInstance(AppContext api) {
        return new DocumentShareApi(api);
    }

    /**
     * An empty url ends in an error. Any earlier file with the same name is deleted first, and the
     * timestamp makes every download URL distinct. A failed download delivers its error; otherwise
     * the share dialog opens and filePath is delivered.
     */
    public void shareDocument(FileItem document, ResultCallback callback) {
        String url = document.getFileUrl();
        if (api.util().strings().isNotEmpty(url)) {
            // The name is fixed per type, so each share overwrites the previous file; getType must
            // not be null.
            String fileName = "share_document." + document.getType().toLowerCase();
            final String filePath = api.getContext().getExternalFilesDir("") + "/" + fileName;
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
            ImageDownloader.getInstance(api).download(
                    url + "?time=" + api.util().date().timestamp(),
                    fileName,
                    new ResultCallback() {
                        @Override
                        public void onResult(ApiResult result) {
                            if (!result.isSuccess()) {
                                deliverError(callback, result.getMessage());
                                return;
                            }
                            ShareManager.create(api).showShareDialog(
                                    filePath,
                                    document.getName(),
                                    document.getType().toLowerCase(),
                                    "分享文件",
                                    document.getName());
                            deliverObject(callback, filePath);
                        }
                    });
        } else {
            deliverError(callback, "文件不存在");
        }
    }

    /**
     * The user's cloud documents: a List of FileItem, newest first; page counts from 1.
     */
    public void loadDocuments(int page, int size, ResultCallback callback) {
        String url = api.util().strings().format(ApiPaths.DOC_LIST, page, size);
        getTypedList(url, FileItem.class, false, callback);
    }

    /**
     * A new blank document; type is "xlsx", "docx" or "pptx", name may be empty. Delivers the
     * FileItem.
     */
    public void createDocument(String type, String name, ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("name", name == null ? "" : name);
        postTyped(ApiPaths.DOC_CREATE, params, FileItem.class, callback);
    }

    /**
     * Stores a local file (its bytes as Base64) as a new document. Delivers the FileItem.
     */
    public void uploadDocument(String name, String base64, ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("file", base64);
        postTyped(ApiPaths.DOC_UPLOAD, params, FileItem.class, callback);
    }
}

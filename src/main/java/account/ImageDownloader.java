package account;

import app.http.HttpApiClient;
import callback.ResultCallback;
import max.main.AppContext;
import task.TaskRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Saves the file at a URL under the app's external files folder.
 */
public class ImageDownloader extends HttpApiClient {

    public ImageDownloader(AppContext api) {
        super(api);
    }

    public static ImageDownloader create(AppContext api) {
        return new ImageDownloader(api);
    }

    public static ImageDownloader getInstance(AppContext api) {
        return create(api);
    }

    /**
     * name is taken relative to getExternalFilesDir(""), with or without a leading "/". Success
     * delivers the saved path; a failed download delivers an error.
     */
    public void download(final String url, String name, final ResultCallback callback) {
        final File file = new File(api.getContext().getExternalFilesDir(""), name);
        api.util().taskRunner().execute(new TaskRunner.AsyncWork() {
            @Override
            public Object run() {
                try (InputStream in = new URL(url).openStream()) {
                    Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    return file.getPath();
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            public void onFinish(Object result) {
                if (result != null) {
                    deliverObject(callback, result);
                } else {
                    deliverError(callback, "下载失败");
                }
            }
        });
    }
}

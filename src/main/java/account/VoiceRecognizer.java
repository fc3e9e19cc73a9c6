/*
 * Reads a local audio file on a background task, Base64-encodes it, encrypts the text, and posts
 * it with the file length to UPLOAD_VOICE_URL, parsing the reply as VoiceResult. A missing file, a
 * failure to open it, or a failed read each ends in deliverError before any request.
 */
package account;

import app.http.HttpApiClient;
import app.model.VoiceResult;
import constants.ApiPaths;
import task.TaskRunner;
import callback.ResultCallback;
import max.main.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

public class VoiceRecognizer extends HttpApiClient {

    public static VoiceRecognizer create(AppContext api) {
        return new VoiceRecognizer(api);
    }

    public VoiceRecognizer(AppContext api) {
        super(api);
    }

    public void recognizeVoice(String localFile, final ResultCallback callback) {
        File file = new File(localFile);
        if (file.exists()) {

            // This is the raw file size in bytes, taken before reading; it is sent as "len", not
            // the encoded size.
            final long length = file.length();

            try {
                // The stream is opened on the calling thread, so failing to open it is caught
                // below. Only the read and encoding run in the worker.
                final FileInputStream is = new FileInputStream(file);

                api.util().tasks().execute(new TaskRunner.AsyncWork() {
                    @Override
                    public Object run() {
                        try {
                            return api.util().base64().encode(api.util().io().readBytes(is));
                        } catch (IOException e) {
                            // Null signals a failed read, and onFinish turns it into the
                            // corrupted-file error.
                            return null;
                        }
                    }

                    @Override
                    public void onFinish(Object result) {
                        if (result != null) {
                            String encoded = result.toString();
                            String url = ApiPaths.UPLOAD_VOICE_URL;
                            HashMap<String, String> params = new HashMap<String, String>();
                            // The Base64 text is encrypted before it is placed under "file".
                            params.put("file", api.util().encryptor().encrypt(encoded));
                            params.put("len", "" + length);
                            api.util().logger().info(VoiceRecognizer.class, "" + length);
                            postTyped(url, params, VoiceResult.class, callback);

                        } else {
                            deliverError(callback, "语音识别失败，文件已损坏");
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                deliverError(callback, "语音识别失败");
            }

        } else {
            deliverError(callback, "文件不存在");
        }

    }
}

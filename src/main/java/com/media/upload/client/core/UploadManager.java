/*
 * Reads a local file whole, sends it Base64-encoded inside a JSON body to the server's upload path
 * with the saved token, and hands the URL from the reply to an UploadCallback. One shared instance
 * serves every caller, and initialize only reports success to its callback. The callback methods
 * run on the main thread, where EasyHttp delivers results.
 */
package com.media.upload.client.core;

import android.util.Base64;

import com.blankj.utilcode.util.FileIOUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.torteren.secondmoveliveproject.utils.MediaUploadHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** The app's media upload client: sends a file to the server, which keeps it and answers its URL. */
public class UploadManager {

    private static final UploadManager INSTANCE = new UploadManager();

    public static UploadManager getInstance() {
        return INSTANCE;
    }

    /** Starts the client; uploading to the app's own server needs no set-up. */
    public static void initialize(MediaUploadHelper.InitCallback callback) {
        callback.initSucess();
    }

    /** Uploads the file at {@code path} under {@code prefix} ("image/"); the URL goes to the callback. */
    public void upload(String prefix, String path, UploadCallback callback) {
        // A null result means the file couldn't be read; it fails at once, with no request sent.
        byte[] bytes = FileIOUtils.readFile2BytesByStream(path);
        if (bytes == null) {
            callback.failure();
            return;
        }
        Map<String, String> body = new HashMap<>();
        body.put("prefix", prefix);
        body.put("name", new File(path).getName());
        // NO_WRAP keeps the encoded data free of line breaks inside the JSON string.
        body.put("data", Base64.encodeToString(bytes, Base64.NO_WRAP));
        EasyHttp.post(BaseNetWorkAllApi.UPLOAD_FILE).accessToken(true).upJson(new Gson().toJson(body))
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JsonObject json = JsonParser.parseString(response).getAsJsonObject();
                        // A reply whose code isn't 0 counts as failure even though the HTTP call
                        // succeeded; the URL is read from data only when code is 0.
                        if (json.get("code").getAsInt() != 0) {
                            callback.failure();
                            return;
                        }
                        // Progress is reported once, as 100, right before success; no partial
                        // progress is ever sent.
                        callback.progress(100);
                        callback.success(json.get("data").getAsString());
                    }

                    @Override
                    public void onError(ApiException e) {
                        callback.failure();
                    }
                });
    }

    public interface UploadCallback {
        void progress(int progress);

        void success(String url);

        void failure();
    }
}

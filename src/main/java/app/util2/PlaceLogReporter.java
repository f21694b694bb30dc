/*
 * Sends a place-visit event to a remote log endpoint as a JSON POST. reportPlaceEvent builds a map
 * of app key, user agent, device id, OS type, log type and place id. It turns the map into JSON
 * and starts a new thread that calls reportPlaceLog, which forwards to the blocking postPlaceLog.
 * An IOException in that thread is printed and dropped, so the caller never learns whether the
 * upload worked.
 */
package app.util2;

import app.base.common.device.DeviceInfo;
import app.log.LogUtil;
import app.network.ApiClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * @description: app上报工具类
 */
public class PlaceLogReporter {

    /**
     * 上报访问记录
     */
    public static void reportPlaceLog(String content) throws IOException {
        postPlaceLog(content);
    }

    /**
     * Blocking call, so it must run off the main thread, which is why reportPlaceEvent uses its
     * own thread. Connection failures throw IOException. A non-2xx reply is only logged and closed. A new
     * OkHttpClient is made per call.
     */
    public static void postPlaceLog(String json) throws IOException {
        // The fixed URL is passed through ApiClient.hostUrl before use.
        final String url = ApiClient.hostUrl("https://saas.hixiaoman.com/userLog/placeLogReport");
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        OkHttpClient client = new OkHttpClient();
        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder().url(url).post(body).build();
        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            // string() reads the whole body and closes it, so the success path needs no separate
            // close.
            LogUtil.INSTANCE.debugWithTag("XM", response.body().string());
        } else {
            LogUtil.INSTANCE.debugWithTag("XM", "Unexpected code " + response);
            response.close();
        }
    }


    public static void reportPlaceEvent(final int logType, String placeId) {
        LogUtil.INSTANCE.debug("小满上报" + placeId);
        // 上报
        Map<String, String> param = new HashMap<>();
        param.put("appKey", "YOUR_APP_KEY");
        // 获取UA
        String ua = System.getProperty("http.agent");
        param.put("ua", ua);
        // 获取DeviceId
        String deviceId = DeviceInfo.getDeviceId();
        param.put("deviceId", deviceId);
        param.put("osType", "android");
        // logType is sent as decimal text, e.g. 3 becomes "3".
        param.put("logType",logType + "");
        param.put("placeId", placeId);
        final JSONObject json = new JSONObject(param);
        // 开辟线程上报访问
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    PlaceLogReporter.reportPlaceLog(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

}

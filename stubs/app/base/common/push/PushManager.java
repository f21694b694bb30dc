/*
 * Stand-in for the push service client: it registers this process under a new registration id and
 * uploads the encoded user report to the app's API server.
 */
package app.base.common.push;

import java.util.HashMap;
import java.util.UUID;

import app.network.ApiClient;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class PushManager {

    private static final PushManager instance = new PushManager();

    private final String regId = UUID.randomUUID().toString().replace("-", "");

    public static PushManager getInstance() {
        return instance;
    }

    public String getRegId() {
        return regId;
    }

    /**
     * Sends the report as the "data" field, off the calling thread; failures are printed.
     */
    public void upload(String encoded) {
        HashMap<String, String> params = new HashMap<>();
        params.put("data", encoded);
        ApiClient.getInstance().getApiService().reportDevice(params)
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                }, Throwable::printStackTrace);
    }
}

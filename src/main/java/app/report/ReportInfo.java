/*
 * Collects device, app, user and push identifiers into a flat JSON object and sends it, encoded,
 * through the push manager. collectCommonInfo reads every value first and only then puts them, so
 * a failed lookup leaves the object empty instead of partly filled. reportUser wraps that object
 * under the "common" key, logs the plain and encoded forms under the "report_user" tag, and passes
 * the encoded string to upload.
 */
package app.report;

import android.os.Build;

import app.AppContextHolder;
import app.base.common.device.DeviceInfo;
import app.codec.StringEncoder;
import app.log.LogUtil;
import app.base.common.push.PushManager;
import app.base.common.user.UserIdHelper;

import org.json.JSONObject;

public class ReportInfo {

    /**
     * Null lookups become "unknown" for cid and n_cid and "" for the other fields, so after a
     * successful run all ten keys are present. If anything throws, the stack trace is printed and
     * the object is returned as it stands, so the result is never null.
     */
    public static JSONObject collectCommonInfo() {

        JSONObject param = new JSONObject();
        try {
            String n_cid = DeviceInfo.getNCid();
            String cid = DeviceInfo.getCid();
            String channel = DeviceInfo.getPackageName(AppContextHolder.getContext());
            String v_name = AppContextHolder.getContext().getVersionName();
            String v_code = AppContextHolder.getContext().getVersionCode()+"";
            // os and v_os both hold the SDK level as text, e.g. API 33 gives "33".
            String os = Build.VERSION.SDK_INT+"";
            String brand = Build.BRAND;
            if(brand==null){
                brand = "unknown";
            }
            String uid = UserIdHelper.getUserId();
            String v_os = Build.VERSION.SDK_INT+"";
            String regId = PushManager.getInstance().getRegId();
            if(n_cid==null){
                n_cid = "unknown";
            }
            if(v_name==null){
                v_name = "";
            }
            if(v_code==null){
                v_code = "";
            }
            if(os==null){
                os = "";
            }
            if(brand==null){
                brand = "";
            }
            if(uid==null){
                uid = "";
            }
            if(v_os==null){
                v_os = "";
            }
            if(regId==null){
                regId = "";
            }
            if(cid==null){
                cid = "unknown";
            }
            if(channel==null){
                channel = "";
            }
            param.put("cid", cid);
            param.put("n_cid", n_cid);
            // The "pg" key carries the package name that was read into channel.
            param.put("pg", channel);
            param.put("v_name", v_name);
            param.put("v_code", v_code);
            param.put("os", os);
            param.put("v_os", v_os);
            param.put("brand", brand);
            param.put("uid", uid);
            param.put("reg_id", regId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return param;
    }


    public static void reportUser(){
        try {
            JSONObject param = new JSONObject();
            JSONObject common = collectCommonInfo();
            if (common!=null) {
                param.put("common",common);
            }
            LogUtil.INSTANCE.debugWithTag("report_user",param.toString());
            // upload receives the encoded string, not the raw JSON that is logged just above.
            String encoded = StringEncoder.encode(param.toString());
            LogUtil.INSTANCE.debugWithTag("report_user",encoded);
            PushManager.getInstance().upload(encoded);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

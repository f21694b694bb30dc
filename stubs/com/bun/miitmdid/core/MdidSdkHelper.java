/*
 * Stand-in for the MSA (OAID) SDK: it always answers, with ids made once per install and kept in its
 * own preferences file.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.util.UUID;

/**
 * The real MSA SDK reads these ids from the phone's system service, so one OAID is shared by every
 * app on the device, and it may report no support.
 */
public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean logEnabled, IIdentifierListener listener) {
        SharedPreferences preferences = context.getSharedPreferences("msa_ids", Context.MODE_PRIVATE);
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public boolean isSupported() {
                return true;
            }

            @Override
            public String getOAID() {
                return id("oaid");
            }

            @Override
            public String getVAID() {
                return id("vaid");
            }

            @Override
            public String getAAID() {
                return id("aaid");
            }

            private String id(String key) {
                String id = preferences.getString(key, null);
                if (id == null) {
                    id = UUID.randomUUID().toString();
                    preferences.edit().putString(key, id).apply();
                }
                return id;
            }
        });
        return 0;
    }
}

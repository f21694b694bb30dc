package com.fennovel.kmwnl.bean

import android.content.Context
import android.os.Build
import app.util2.DeviceInfo
import com.bun.supplier.IdSupplier

/**
 * The device facts uploaded once the advertising ids are known.
 */
class PhoneInfoBean(
    val oaid: String?,
    val vaid: String?,
    val aaid: String?,
    val androidId: String,
    val imei: String?,
    val mac: String?,
    val brand: String,
    val model: String,
    val os: Int
) {
    companion object {
        /**
         * A null supplier (no id service on the device) leaves the three advertising ids null.
         */
        fun create(context: Context, supplier: IdSupplier?) = PhoneInfoBean(
            supplier?.getOAID(), supplier?.getVAID(), supplier?.getAAID(),
            DeviceInfo.getAndroidId(context), DeviceInfo.getImei(context),
            DeviceInfo.getMacAddress(context), Build.BRAND, Build.MODEL, Build.VERSION.SDK_INT
        )
    }
}

/*
 * Singleton that requests device identifiers through MdidSdkHelper and forwards the resulting
 * IdSupplier to one listener. requestAppIds stores the listener and starts the SDK with this
 * object as its callback; the SDK later calls OnSupport, which records the OAID, logs the ids and
 * passes the supplier on. On Android P and below, or if starting the SDK throws, the listener gets
 * null at once.
 */
package app.util2

import android.content.Context
import android.os.Build
import android.util.Log
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.supplier.IIdentifierListener
import com.bun.supplier.IdSupplier

class AppIdsManager private constructor() : IIdentifierListener {
    interface IdsListener {
        fun onIdsAvailable(idSupplier: IdSupplier?)
    }

    private val tag = "AppIdsManager"
    /**
     * Only the latest listener is kept; a second request before the SDK answers replaces the
     * first.
     */
    private var idsListener: IdsListener? = null

    /** The OAID of the last answer, or null until the SDK has answered. */
    var oaid: String? = null
        private set
    fun requestAppIds(cxt: Context, appIdsUpdater: IdsListener) {
        // The listener is answered with null without being stored, so a later OnSupport cannot
        // reach it.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            appIdsUpdater.onIdsAvailable(null)
            return
        }
        idsListener = appIdsUpdater
        try {
            MdidSdkHelper.InitSdk(cxt, false, this)
        } catch (ex: Exception) {
            appIdsUpdater.onIdsAvailable(null)
            ex.printStackTrace()
        }
    }

    override fun OnSupport(isSupport: Boolean, idSupplier: IdSupplier?) {
        try {
            val support = idSupplier != null && idSupplier.isSupported
            val oaid = idSupplier?.oaid
            // Recorded before logging, so the OAID is kept even if no listener is set.
            this.oaid = oaid
            var vaid = idSupplier?.vaid
            var aaid = idSupplier?.aaid
            val idsBuilder = StringBuilder(
                """
                 support: ${if (support) "true" else "false"}
                 p0:$isSupport
                 OAID: $oaid
                 VAID: $vaid
                 AAID: $aaid
                 """.trimIndent()
            )
            Log.d(tag, "onSupport: ids: \n$idsBuilder")
            idsListener?.onIdsAvailable(idSupplier)
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure while reading or logging the ids still answers the listener, with null.
            idsListener?.onIdsAvailable(null)
        }
    }

    companion object {
        /**
         * Created on first access to instance.
         */
        val instance: AppIdsManager by lazy { AppIdsManager() }
    }
}

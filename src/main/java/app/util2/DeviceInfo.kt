/*
 * Collects device and network identifiers (Android ID, user agent, IMEI, IP address and Wi-Fi MAC
 * address), catching errors and returning an empty string or null instead of throwing.
 * getWifiIpAddress prefers the Wi-Fi manager's address and falls back to scanning network
 * interfaces. getMacAddress picks its source by API level: WifiInfo below M, the sysfs file for
 * wlan0 on M, and the wlan0 network interface from N on.
 */
package app.util2

import android.content.Context
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import app.log.LogUtil
import java.io.IOException
import java.io.InputStreamReader
import java.io.LineNumberReader
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Collections
import java.util.Locale

object DeviceInfo {
    fun getAndroidId(context: Context): String {
        var androidId = ""
        try {
            // Any exception during the lookup leaves the result as "".
            androidId = Settings.System.getString(context.contentResolver, Settings.System.ANDROID_ID)
        } catch (e: Exception) {
        }
        return androidId
    }

    val userAgent: String
        get() {
            return try {
                // Gives "" when the property is unset or reading it throws.
                System.getProperty("http.agent", "")
            } catch (e: Exception) {
                ""
            }
        }
    fun getImei(context: Context): String? {
        var imei = ""
        try {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // From Lollipop the IMEI comes from calling getImei by reflection, and a non-String
            // result becomes null; where that method is absent the exception is caught and ""
            // returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val method = tm.javaClass.getMethod("getImei")
                return method.invoke(tm) as? String
            }
            // The older deviceId path is used only below Lollipop.
            val deviceId = tm.deviceId
            if (deviceId != null) {
                imei = deviceId
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return imei
    }

    /**
     * 获取局域网ip
     */
    val localIpAddress: String
        get() {
            try {
                val en = NetworkInterface
                    .getNetworkInterfaces()
                // Returns the first non-loopback address in enumeration order, IPv4 or IPv6, or ""
                // when none exists or the scan fails.
                while (en.hasMoreElements()) {
                    val intf = en.nextElement()
                    val enumIpAddr = intf
                        .inetAddresses
                    while (enumIpAddr.hasMoreElements()) {
                        val inetAddress = enumIpAddr.nextElement()
                        if (!inetAddress.isLoopbackAddress) {
                            return inetAddress.hostAddress.toString()
                        }
                    }
                }
            } catch (ex: SocketException) {
                LogUtil.errorWithTag("WifiPreference IpAddress", ex.toString())
            }
            return ""
        }

    fun getWifiIpAddress(context: Context): String {
        try {
            val wifiManager = context
                .getSystemService(Context.WIFI_SERVICE) as WifiManager
            val i = wifiManager.connectionInfo.ipAddress
            // 0 is taken as no Wi-Fi address, so the interface scan is used instead; any exception
            // gives "".
            return if (i == 0) {
                localIpAddress
            } else formatIpAddress(i)
        } catch (e: Exception) {
        }
        return ""
    }

    fun getMacAddress(context: Context): String? {
        val sdkVersion = Build.VERSION.SDK_INT
        return if (sdkVersion < Build.VERSION_CODES.M) {
            getMacFromWifiInfo(context)
        } else if (sdkVersion < Build.VERSION_CODES.N) {
            macFromSysfs
        } else if (sdkVersion >= Build.VERSION_CODES.N) {
            macFromInterfaces
        } else {
            ""
        }
    }

    val macFromSysfs: String?
        get() {
            try {
                // Reads the first line a cat process prints; no output or an IOException gives
                // null.
                val pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address")
                val ir = InputStreamReader(pp.inputStream)
                val input = LineNumberReader(ir)
                val line = input.readLine() ?: return null
                var i = 0
                var startFound = false
                var j = line.length - 1
                // Trim characters <= ' ' from both ends of the line
                while (i <= j) {
                    // Until startFound, i scans forward past leading spaces; once a non-space is
                    // found, j scans backward.
                    val code = if (startFound) {
                        line[j]
                    } else {
                        line[i]
                    }.toInt()

                    val isSpace = code - 32 <= 0
                    if (!startFound) {
                        if (!isSpace) {
                            startFound = true
                        } else {
                            i++
                        }
                    } else {
                        if (!isSpace) {
                            break
                        }
                        j--
                    }
                }
                // Example: " aa:bb " has i stop at 1 and j at 5, giving "aa:bb"; an all-space line
                // runs i past j and gives "".
                return line.subSequence(i, j + 1).toString()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return null
        }

    fun getMacFromWifiInfo(context: Context?): String? {
        // A null context gives "", while a missing connection info gives null.
        if (context == null) {
            return ""
        }
        val wifiMan = context.applicationContext
            .getSystemService(Context.WIFI_SERVICE) as WifiManager
        var info: WifiInfo? = null
        try {
            info = wifiMan.connectionInfo
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (info == null) {
            return null
        }
        // A null MAC becomes "", and a non-empty one is uppercased, so "0a:1b" becomes "0A:1B".
        var macAddress: String = info.macAddress ?: ""
        macAddress = if (!TextUtils.isEmpty(macAddress)) {
            macAddress
                .uppercase(Locale.ENGLISH)
        } else {
            macAddress
        }
        return macAddress
    }

    val macFromInterfaces: String
        get() {
            try {
                val interfaces = Collections.list<NetworkInterface>(
                    NetworkInterface.getNetworkInterfaces()
                )
                for (netIface in interfaces) {
                    // Only the interface named wlan0, in any case, is read; one without a hardware
                    // address gives "".
                    if (!netIface.name.equals("wlan0", ignoreCase = true)) {
                        continue
                    }
                    val addr = netIface.hardwareAddress ?: return ""
                    val res1 = StringBuilder()
                    for (b in addr) {
                        // Each byte becomes two uppercase hex digits and a colon, negative bytes
                        // included: 0x0A and 0xFF give "0A:FF:".
                        res1.append(String.format("%02X:", b))
                    }
                    if (!TextUtils.isEmpty(res1)) {
                        // Drops the trailing colon, so "0A:FF:" becomes "0A:FF".
                        res1.deleteCharAt(res1.length - 1)
                    }
                    return res1.toString()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ""
        }

    fun formatIpAddress(ipAdress: Int): String {
        return (ipAdress and 0xFF).toString() + "." +
                (ipAdress shr 8 and 0xFF) + "." + (ipAdress shr 16 and 0xFF) + "." +
                (ipAdress shr 24 and 0xFF)
    }
}

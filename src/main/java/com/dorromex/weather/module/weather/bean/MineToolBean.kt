/*
 * Gson-mapped entry for one common tool: a name, icon, route path, login flag and nullable ad
 * parameters, with JSON keys mapped through SerializedName.
 */
package com.dorromex.weather.module.weather.bean

import com.google.gson.annotations.SerializedName
import com.dorromex.baselib.base.bean.BaseBean

/**
 * 常用工具
 */
data class MineToolBean(
    val name: String,
    val icon: String,
    val type: Int = 0,
    @SerializedName("url")
    val routePath: String,
    @SerializedName("check_login")
    val checkLogin: Int,
    @SerializedName("params")
    val paramsData: ParamsData?
    ) : BaseBean() {

        /**
         * Any nonzero check_login counts as requiring login, so 1 or 2 gives true and only 0 gives
         * false.
         */
        fun isCheckLogin() = checkLogin != 0

       /**
        * Holds the ad settings nested under the params object's ad key.
        */
       data class ParamsData(@SerializedName("ad") val ad: XmAdData): BaseBean(){
           data class XmAdData(
               @SerializedName("img_url")
               val imgUrl: String?,
               @SerializedName("url")
               val url: String,
               @SerializedName("interact_id")
               val interactId: String,
               @SerializedName("ad_use_type")
               val adUseType: Int,
               @SerializedName("reward_video")
               val rewardVideo: String,
               @SerializedName("interstitial")
               val intersTitial: String
               ): BaseBean() {
                   /**
                    * Gives the ad use type as a decimal string, so 3 gives "3".
                    */
                   val adUseTypeStr
                   get() = adUseType.toString()
           }
       }
}

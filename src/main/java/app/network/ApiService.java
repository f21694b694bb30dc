/*
 * Declares the Retrofit endpoints of the calendar backend, each returning an RxJava 3 Observable
 * of the Gson-parsed body. Every response except post is wrapped in BaseResponse. Paths start with
 * a slash, so Retrofit resolves them from the host root of the base URL set in ApiClient. The
 * adapter is made with create(), so a call runs on the thread that subscribes to it.
 */
package app.network;

import com.fennovel.kmwnl.module.almanac.bean.LuckyDayBean;
import com.fennovel.kmwnl.module.calculate.bean.CalculateBean;
import com.fennovel.kmwnl.module.calendar.bean.CalendarItemBean;
import com.fennovel.kmwnl.module.calendar.bean.ConstellationBean;
import com.fennovel.kmwnl.module.calendar.bean.DetitleBean;
import com.fennovel.kmwnl.module.calendar.bean.HolidaysBean;
import com.fennovel.kmwnl.module.calendar.bean.PageData;
import com.fennovel.kmwnl.module.calendar.bean.RemindDetilte;
import com.fennovel.kmwnl.module.calendar.bean.RemindListBean;
import com.fennovel.kmwnl.module.calendar.bean.RemindViewBean;
import com.fennovel.kmwnl.module.calendar.bean.SeachListBean;
import com.fennovel.kmwnl.module.calendar.bean.SeachSortListBean;
import com.fennovel.kmwnl.module.calendar.bean.SeachViewBeanV2;
import com.fennovel.kmwnl.module.calendar.bean.ThatYearTodayBean;
import com.dorromex.baselib.base.http.BaseResponse;
import com.dorromex.weather.module.home.bean.BottomTabBean;
import com.dorromex.weather.module.weather.bean.FloatAppData;
import com.dorromex.weather.module.weather.bean.WeatherCityListBean;
import com.fennovel.kmwnl.module.calendar.bean.ShareBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * A POST with no body parameters; the uid goes only in the header, and Retrofit leaves the
     * header out when uid is null.
     */
    @POST("/calendar/v1/schedule/list")
    Observable<BaseResponse<List<RemindListBean>>> getScheduleList(@Header("uid") String uid);

    /**
     * Form-encoded: each map entry becomes one form field, and Retrofit rejects a null key or
     * value in the map. The other schedule calls use the same map-plus-uid-header shape.
     */
    @FormUrlEncoded
    @POST("/calendar/v1/schedule/info")
    Observable<BaseResponse<RemindDetilte>> getScheduleInfo(@FieldMap Map<String,String> map,@Header("uid") String uid);

    /**
     * Takes no parameters, so every call sends the same request.
     */
    @GET("/calendar/v1/calculate")
    Observable<BaseResponse<List<CalculateBean>>> getCalculate();

    @GET("/calendar/v1/almanacPage")
    Observable<BaseResponse<PageData>> getAlmanacPage();

    @GET("/calendar/v1/config")
    Observable<BaseResponse<BottomTabBean>> getConfig(@QueryMap Map<String, String> map);

    @GET("/common/v1/app/download")
    Observable<BaseResponse<FloatAppData>> getAppDownload();

    @FormUrlEncoded
    @POST("/calendar/v1/schedule/edit")
    Observable<BaseResponse<Object>> editSchedule(@FieldMap Map<String,String> map,@Header("uid") String uid);

    /**
     * A null category makes Retrofit omit the query parameter entirely.
     */
    @GET("/calendar/v1/dream/getListByCategory")
    Observable<BaseResponse<SeachSortListBean>> getDreamListByCategory(@Query("category") String category);

    @GET("/calendar/v2/dream/homePage")
    Observable<BaseResponse<SeachViewBeanV2>> getDreamHomePage();

    @FormUrlEncoded
    @POST("/calendar/v1/schedule/del")
    Observable<BaseResponse<Object>> deleteSchedule(@FieldMap Map<String,String> map,@Header("uid") String uid);

    /**
     * Retrofit URL-encodes the title into the query string.
     */
    @GET("/calendar/v1/dream/dreamInfo")
    Observable<BaseResponse<DetitleBean>> getDreamInfo(@Query("title") String title);

    @GET("/calendar/v1/dream/searchList")
    Observable<BaseResponse<SeachListBean>> searchDream(@Query("title") String title);

    @FormUrlEncoded
    @POST("/common/v1/user/device")
    Observable<BaseResponse<Object>> reportDevice(@FieldMap Map<String, String> params);

    @GET("/calendar/v1/home")
    Observable<BaseResponse<List<CalendarItemBean>>> getHomeCalendar(@QueryMap Map<String,String> map);

    @FormUrlEncoded
    @POST("/calendar/v1/schedule/getRemind")
    Observable<BaseResponse<RemindViewBean>> getRemind(@FieldMap Map<String,String> map,@Header("uid") String uid);

    @FormUrlEncoded
    @POST("/calendar/v1/schedule/delay")
    Observable<BaseResponse<Object>> delaySchedule(@FieldMap Map<String,String> map,@Header("uid") String uid);

    /**
     * The timestamp is sent exactly as the caller formats it.
     */
    @GET("/calendar/v1/history/thatYearToday")
    Observable<BaseResponse<ThatYearTodayBean>> getThatYearToday(@Query("timestamp") String timestamp);

    @GET("/calendar/v1/luckyDay")
    Observable<BaseResponse<LuckyDayBean>> getLuckyDay();

    @GET("/calendar/v2/constellation/info")
    Observable<BaseResponse<ConstellationBean>> getConstellationInfo(@Query("xz") String xz);

    @GET("/calendar/v1/vacation/list")
    Observable<BaseResponse<HolidaysBean>> getVacationList();

    @FormUrlEncoded
    @POST("/calendar/v1/schedule/add")
    Observable<BaseResponse<Object>> addSchedule(@FieldMap Map<String,String> map,@Header("uid") String uid);

    @FormUrlEncoded
    @POST
    Observable<Object> post(@Url String url, @FieldMap Map<String, String> fields);

    @GET("/calendar/v1/share")
    Observable<BaseResponse<ShareBean>> getShareData();

    /**
     * data is the encoded JSON list of the cities' WeatherCityRequest.
     */
    @FormUrlEncoded
    @POST("/calendar/v1/weather/cityList")
    Observable<BaseResponse<WeatherCityListBean>> getWeatherCityList(@Field("data") String data);
}

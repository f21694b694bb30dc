/*
 * Builds, posts or cancels a persistent notification that shows the day's calendar: the date with
 * its lunar date, a line with week, lunar year and zodiac, and the suitable and avoid texts.
 * refreshNotification reads an int flag from tray preferences, which setResidentFlag writes. Flag
 * 1 runs showResidentNotification, which gets data from buildCalendarInfo, fills a RemoteViews
 * layout, makes sure a low-importance channel exists, and stores the result in the shared
 * notification field. Any other flag clears that field. refreshNotification then posts the field
 * under id 1111, or cancels that id when the field is null.
 */
package app.util2;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.fennovel.kmwnl.core.db.mdoel.DBTabooModel;
import com.fennovel.kmwnl.core.db.mdoel.api.ApiAllCalendarModel;
import com.fennovel.kmwnl.core.db.mdoel.api.ApiLunarDateModel;
import com.fennovel.kmwnl.push.NotificationReceiver;
import com.qiguan.qifwnl.R;
import com.dorromex.weather.mid.notification.NotificationBuilderCompact;

import app.AppContextHolder;
import app.data.DataStore;
import modules.calendar.app.date.repository.CalendarRepository;
import app.prefs.TokenManager;

import net.grandcentrix.tray.AppPreferences;

/**
 * 通知工具
 */
public class NotificationHelper {

    /**
     * Set by showResidentNotification and refreshNotification, then read by refreshNotification to
     * choose between notify and cancel. If building throws inside showResidentNotification, the
     * field keeps its earlier value.
     */
    public Notification notification;

    /**
     * Created eagerly and neither final nor private. getInstance just returns it, so all callers
     * share one notification field.
     */
    public static NotificationHelper instance = new NotificationHelper();

    public static NotificationHelper getInstance() {
        return instance;
    }

    /**
     * Returns null when there is no calendar data for the cached date, or when any step throws.
     * date is the getMonthDay string plus " " and the lunar date. lunar joins week, year and
     * zodiac, e.g. "周一", "甲辰", "龙" give "周一 甲辰年[龙] ".
     */
    public final CalendarInfo buildCalendarInfo() {
        try {
            String date = TokenManager.getInstance().getMonthDay();
            DataStore dataCache = TokenManager.getInstance().getCache();
            // The lookup uses the cache's date key, while the shown date text comes from
            // getMonthDay. Both come from TokenManager.
            ApiAllCalendarModel dataModel = CalendarRepository.getInstance().getCalendar(dataCache.getDateKey());
            if (null != dataModel) {
                ApiLunarDateModel lunarModel = dataModel.getLunar();
                StringBuilder lunar = new StringBuilder();
                if (null != lunarModel) {
                    String lunarDate = lunarModel.getLunarDate();
                    date += " " + lunarDate;
                    if (!TextUtils.isEmpty(lunarModel.getWeek())) {
                        lunar.append(lunarModel.getWeek()).append(" ");
                    }
                    if (lunarModel.getLunarYear() != null) {
                        lunar.append(lunarModel.getLunarYear()).append("年");
                    }
                    // 生肖
                    if (lunarModel.getZodiac() != null) {
                        lunar.append("[").append(lunarModel.getZodiac()).append("]").append(" ");
                    }
                }

                DBTabooModel tabooModel = dataModel.getTaboo();
                // "无" is shown only when there is no taboo model at all. A present model whose
                // getters return null yields null fields, and showResidentNotification then skips
                // those views.
                String yi = "无";
                String ji = "无";
                if (null != tabooModel) {
                    yi = tabooModel.getAppropriate();
                    ji = tabooModel.getTaboo();
                }
                // lunar is "" when the lunar model is missing, and date is then just the
                // getMonthDay text.
                return new CalendarInfo(date, lunar.toString(), yi, ji);
            }
        } catch (Exception e) {

        }
        return null;
    }

    @SuppressLint("NotificationTrampoline")
    public final void showResidentNotification(Context context) {
        int sdkVersion = Build.VERSION.SDK_INT;
        CalendarInfo data = buildCalendarInfo();
        // No data means no notification, so a following refreshNotification cancels id 1111.
        if (data == null) {
            notification = null;
            return;
        }

        RemoteViews rv = new RemoteViews(AppContextHolder.getApplication().getPackageName(), R.layout.title_type_view);
        // Null fields leave whatever text the layout itself defines in that view.
        if (CalendarInfo.getDate(data) != null) {
            rv.setTextViewText(R.id.tv_time, CalendarInfo.getDate(data));
        }
        if (CalendarInfo.getLunar(data) != null) {
            rv.setTextViewText(R.id.tv_nl_time, CalendarInfo.getLunar(data));
        }
        if (CalendarInfo.getSuitable(data) != null) {
            rv.setTextViewText(R.id.tv_yi, CalendarInfo.getSuitable(data));
        }
        if (CalendarInfo.getTaboo(data) != null) {
            rv.setTextViewText(R.id.tv_ji, CalendarInfo.getTaboo(data));
        }
        try {
            // Create in case of targeting Android O
            if (sdkVersion >= Build.VERSION_CODES.O && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O) {
                try {
                    NotificationChannel channel = new NotificationChannel("pmt_channel_1", "pmt_channel_1",
                            NotificationManager.IMPORTANCE_LOW);
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    if (notificationManager != null) {
                        notificationManager.createNotificationChannel(channel);
                    }
                } catch (Throwable ignored) {

                }
            }

            NotificationBuilderCompact notificationBuilderCompact = new NotificationBuilderCompact(context);
            notificationBuilderCompact.setPriority(2);
            // Must match the id of the channel created above, or the notification is not tied to
            // that channel.
            notificationBuilderCompact.setChannelId("pmt_channel_1");

            if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN) {
                // The same RemoteViews is used for both the expanded and the collapsed views.
                notificationBuilderCompact.setCustomBigContentView(rv);
            }

            notificationBuilderCompact.setContent(rv);
            notificationBuilderCompact.setSmallIcon(R.mipmap.ic_launcher);
            // With ongoing set and auto-cancel off, a tap does not clear the notification and the
            // user cannot swipe it away.
            notificationBuilderCompact.setOngoing(true);
            notificationBuilderCompact.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
            notificationBuilderCompact.setAutoCancel(false);

            Intent intent = new Intent(context, NotificationReceiver.class);
            intent.setAction("notification_clicked");
            // A tap broadcasts "notification_clicked" to NotificationReceiver. Newer Android
            // targets require a mutability flag. Request code 0 with the same intent makes each
            // refresh reuse one PendingIntent.
            PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            notificationBuilderCompact.setContentIntent(pending);
            notification = notificationBuilderCompact.build();
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns 0 when the key is missing or the read throws. Only the value 1 turns the
     * notification on.
     */
    public int getResidentFlag(Context context) {
        int flag = 0;
        try {
            AppPreferences appPreferences = new AppPreferences(context);
            flag = appPreferences.getInt("SP_NOTIFY_RESIDENT", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public void refreshNotification(Context context) {
        try {
            int flag = getResidentFlag(context);

            Log.e("NotificationHelper","NotificationHelper 读取 resident:"+flag);

            // Every value other than 1, including the default 0, clears the field so that the code
            // below cancels the notification.
            if (flag == 1) {
                showResidentNotification(context);
            } else {
                notification = null;
            }

            NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notification != null) {
                // notify and cancel use the same id, so a new post replaces the earlier one in
                // place.
                nManager.notify(1111, notification);
            } else {
                nManager.cancel(1111);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Only stores the flag. The notification changes only on the next refreshNotification call.
     */
    public void setResidentFlag(Context context,int flag) {
        try {
            AppPreferences appPreferences = new AppPreferences(context);
            appPreferences.put("SP_NOTIFY_RESIDENT", flag);

            Log.e("NotificationHelper","NotificationHelper 写入 resident:"+flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A plain holder with public fields. Its static getters take the instance as an argument
     * instead of being instance methods.
     */
    public static final class CalendarInfo {
        public String date;

        /**
         * 星期+农历年+生肖
         */
        public String lunar;

        /**
         * 宜
         */
        public String suitable;

        /**
         * 忌
         */
        public String taboo;

        public CalendarInfo(String date, String lunar, String suitable, String taboo) {
            this.date = date;
            this.lunar = lunar;
            this.suitable = suitable;
            this.taboo = taboo;
        }

        public static String getDate(CalendarInfo calendarInfo) {
            return calendarInfo.date;
        }

        public static String getLunar(CalendarInfo calendarInfo) {
            return calendarInfo.lunar;
        }

        public static String getSuitable(CalendarInfo calendarInfo) {
            return calendarInfo.suitable;
        }

        public static String getTaboo(CalendarInfo calendarInfo) {
            return calendarInfo.taboo;
        }
    }
}

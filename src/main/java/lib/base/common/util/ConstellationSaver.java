/*
 * Stores the bean as JSON under one preference key, then posts the same bean object on EventHub.
 */
package lib.base.common.util;

import com.fennovel.kmwnl.module.calendar.bean.ConstellationBean;

import app.common.base.util.EventHub;
import app.util.JsonUtils;
import app.util2.PreferenceUtils;

/**
 * 保存取回的运势，并发出它，让日历页重新加载。
 */
public class ConstellationSaver {
    public static final ConstellationSaver instance = new ConstellationSaver();

    public static ConstellationSaver getInstance() {
        return instance;
    }

    public void save(ConstellationBean bean) {
        PreferenceUtils.putString("sp_key_constellation_info", JsonUtils.toJson(bean));
        // The bean is written before it is posted, so a subscriber that reads the preference on
        // this event finds the new data.
        EventHub.getInstance().post(bean);
    }
}

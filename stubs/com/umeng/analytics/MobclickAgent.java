/*
 * Stand-in for the Umeng analytics SDK: events are kept in memory, in the order they came.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    /**
     * Each event as its id and a copy of its map.
     */
    public static final List<Map.Entry<String, Map<String, String>>> events = Collections.synchronizedList(new ArrayList<>());

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        events.add(new AbstractMap.SimpleEntry<>(eventId, new HashMap<>(map)));
    }
}

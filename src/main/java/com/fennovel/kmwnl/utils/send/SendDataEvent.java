package com.fennovel.kmwnl.utils.send;

import java.util.Map;

/**
 * The report upload's payload: one entry per event id with its key-value data. The field names
 * are the JSON the server reads.
 */
public class SendDataEvent {
    private final SendDataSub[] list;

    public SendDataEvent(SendDataSub[] list) {
        this.list = list;
    }

    public static class SendDataSub {
        private final String id;
        private final Map<String, Object> data;

        public SendDataSub(String id, Map<String, Object> data) {
            this.id = id;
            this.data = data;
        }
    }
}

/*
 * EventBuilder collects an event name and ordered parameters, and send() writes them as one log
 * line.
 */
package com.talvavia.snake.helper.stats.event;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Usage events; this build has no statistics service, so an event goes to the log.
 */
public class StatsLogger {

    public static class EventBuilder {
        private String name = "";
        /**
         * LinkedHashMap keeps the parameters in insertion order in the logged text; a repeated key
         * replaces its value but keeps its first place.
         */
        private final Map<String, String> params = new LinkedHashMap<>();

        public EventBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public EventBuilder put(String key, String value) {
            params.put(key, value);
            return this;
        }

        public void send() {
            // For example, setName("login").put("type", "qq") logs "stat login {type=qq}" after
            // the arrow; an unnamed event logs an empty name.
            Log.i("999", "------>stat " + name + " " + params);
        }

        /**
         * setEventName, addParam, report and log are aliases for setName, put and send.
         */
        public EventBuilder setEventName(String name) {
            return setName(name);
        }

        public EventBuilder addParam(String key, String value) {
            return put(key, value);
        }

        public void report() {
            send();
        }

        public void log() {
            send();
        }
    }

    /**
     * One event with one parameter.
     */
    public static void log(String name, String key, String value) {
        new EventBuilder().setName(name).put(key, value).send();
    }
}

package com.talvavia.snake.model.manager.clan;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talvavia.snake.config.ClanConfig;
import com.talvavia.snake.config.Config;
import com.talvavia.snake.entity.ClanRaceInfo;
import com.talvavia.snake.module.account.AccountManager;
import com.talvavia.snake.module.net.ApiClient;
import com.talvavia.snake.module.net.handler.BaseHandler;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The clan race: its weekly times (race_time_config of the server config) and the logged-in
 * player's race info (rewards, chances left), fetched from the server and kept.
 */
public class ClanRaceManager {
    public static final String URL_RACE_INFO = "clan/raceInfo";
    private static final long WEEK_MS = 7 * 24 * 3600 * 1000L;
    private static ClanRaceManager instance;
    private static ArrayList<ClanConfig.Race> races = new ArrayList<>();

    private ClanRaceInfo raceInfo;
    private boolean requesting;

    public static synchronized ClanRaceManager getInstance() {
        if (instance == null) {
            instance = new ClanRaceManager();
        }
        return instance;
    }

    /** Takes the race times of the current server config. */
    public static void updateRaceInfo() {
        Config config = AccountManager.getInstance().config;
        races = config == null || config.clanConfig == null || config.clanConfig.raceTime == null
                ? new ArrayList<ClanConfig.Race>() : config.clanConfig.raceTime;
    }

    public static boolean isRaceTime() {
        return getRaceEndDelay() > 0;
    }

    public static boolean isRacing() {
        return isRaceTime();
    }

    /** ms until the running race ends; 0 when none runs. */
    public static long getRaceEndDelay() {
        updateRaceInfo();
        long now = System.currentTimeMillis();
        for (ClanConfig.Race race : races) {
            long start = nextTime(race, now) - WEEK_MS;
            long end = start + duration(race);
            if (now < end) return end - now;
        }
        return 0;
    }

    /** ms until the next race starts; 0 while one runs, -1 with no race in the config. */
    public static long getRaceStartDelay() {
        if (isRaceTime()) return 0;
        ClanConfig.Race next = getNextRace();
        return next == null ? -1 : nextTime(next, System.currentTimeMillis()) - System.currentTimeMillis();
    }

    /** The race that starts next; null with none in the config. */
    public static ClanConfig.Race getNextRace() {
        updateRaceInfo();
        long now = System.currentTimeMillis();
        ClanConfig.Race next = null;
        long best = Long.MAX_VALUE;
        for (ClanConfig.Race race : races) {
            long t = nextTime(race, now);
            if (t < best) {
                best = t;
                next = race;
            }
        }
        return next;
    }

    /** The race's next start after now. */
    private static long nextTime(ClanConfig.Race race, long now) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now);
        c.set(Calendar.DAY_OF_WEEK, race.getDayOfWeekInCalendar());
        c.set(Calendar.HOUR_OF_DAY, race.getSomeOneTimeValue(true, 0));
        c.set(Calendar.MINUTE, race.getSomeOneTimeValue(true, 1));
        c.set(Calendar.SECOND, race.getSomeOneTimeValue(true, 2));
        c.set(Calendar.MILLISECOND, 0);
        long t = c.getTimeInMillis();
        while (t <= now) t += WEEK_MS;
        while (t - WEEK_MS > now) t -= WEEK_MS;
        return t;
    }

    private static long duration(ClanConfig.Race race) {
        long start = ((race.getSomeOneTimeValue(true, 0) * 60L + race.getSomeOneTimeValue(true, 1)) * 60 + race.getSomeOneTimeValue(true, 2)) * 1000;
        long end = ((race.getSomeOneTimeValue(false, 0) * 60L + race.getSomeOneTimeValue(false, 1)) * 60 + race.getSomeOneTimeValue(false, 2)) * 1000;
        return Math.max(0, end - start);
    }

    /** The kept race info (may be null); fetches it when there is none or force is set. */
    public ClanRaceInfo getRaceInfo(boolean force, BaseHandler.Callback<ClanRaceInfo> callback) {
        if (force || raceInfo == null) requestRaceInfo(force, callback);
        return raceInfo;
    }

    public void refreshRaceInfo(BaseHandler.Callback<ClanRaceInfo> callback) {
        requestRaceInfo(true, callback);
    }

    /** Whether a race reward waits; fetches the info first when none is kept (callback then). */
    public boolean hasRaceTip(BaseHandler.Callback<ClanRaceInfo> callback) {
        if (raceInfo == null) {
            requestRaceInfo(false, callback);
            return false;
        }
        return raceInfo.hasReward();
    }

    public void requestRaceInfo(boolean force, final BaseHandler.Callback<ClanRaceInfo> callback) {
        if (requesting && !force && callback == null) return;
        requesting = true;
        ApiClient.request(URL_RACE_INFO, null, new BaseHandler() {
            @Override
            public void onOk(JsonObject jsonObject) {
                requesting = false;
                raceInfo = new Gson().fromJson(jsonObject.get("data"), ClanRaceInfo.class);
                if (callback != null) callback.onSuccess(raceInfo, jsonObject.get("msg").getAsString());
            }

            @Override
            public void onFail(String msg, JsonObject jsonObject) {
                requesting = false;
                if (callback != null) callback.onFail(msg);
            }
        });
    }
}

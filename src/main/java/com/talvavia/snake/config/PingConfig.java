/*
 * Parses ping_config into a strategy, a probe count and one IpInfo per entry of the ping_ip_list
 * object, using the entry key as location and its string value as ip. IpInfo.getRtt picks between
 * the stored average and minimum by asking the game config held by the AccountManager singleton,
 * not the PingConfig it came from, so it depends on that singleton already holding a parsed
 * pingConfig.
 */
package com.talvavia.snake.config;

import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talvavia.snake.module.account.AccountManager;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

/**
 * ping 配置
 */
public class PingConfig {
    /**
     * Strategy value that selects average ping; any other ping_strategy, such as 2, makes getRtt
     * return the minimum.
     */
    private static final int PING_AVERAGE = 1;
    public int ping_strategy = 1; // 策略
    public int ping_count=20;

    public ArrayList<IpInfo> ipInfos;


    public static class IpInfo {

        public String location = "BJ";
        public String ip = "";
        public int rtt = 1000;

        public int average;
        public int minValue;
        public int getRtt() {
            if(AccountManager.getInstance().gameConfig.pingConfig.isUseAveragePing()){
                return average;
            }
            return minValue;
        }
    }

    public boolean isUseAveragePing(){
        return ping_strategy == PING_AVERAGE;

    }
    public static PingConfig parseFromConfigJson(JsonObject config){
        JsonObject pingJsonConfig = config.get("ping_config").getAsJsonObject();
        int pingStrategy = pingJsonConfig.get("ping_strategy").getAsInt();
        int pingCount = pingJsonConfig.get("ping_count").getAsInt();
        ArrayList<IpInfo> pingIpList = new ArrayList<IpInfo>();
        JsonObject pingIpObj = pingJsonConfig.getAsJsonObject("ping_ip_list");
        Set<Map.Entry<String, JsonElement>> entrySet = pingIpObj.entrySet();
        // Order follows the JSON object's entry set; rtt, average and minValue keep their defaults
        // here and are filled elsewhere.
        for (Map.Entry<String, JsonElement> e : entrySet) {
            String location = e.getKey();
            String ip = e.getValue().getAsString();
            IpInfo ipInfo = new IpInfo();
            ipInfo.location = location;
            ipInfo.ip = ip;
            pingIpList.add(ipInfo);
        }

        PingConfig pingConfig = new PingConfig();
        pingConfig.ping_strategy = pingStrategy;
        pingConfig.ping_count = pingCount;
        pingConfig.ipInfos = pingIpList;
        Log.e("999", "------->parseConfig PingConfig, ping_strategy="+pingConfig.ping_strategy+" ping_count="+pingConfig.ping_count+" size="+pingConfig.ipInfos.size());
        return pingConfig;
    }

}

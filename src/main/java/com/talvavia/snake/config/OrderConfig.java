/*
 * Reads the order_config object into payment settings: the switch value, contact string and
 * diamond_goods_list are required, each goods element is mapped to an AppleInfo by the given Gson,
 * and alive_life_popup_order_list is optional.
 */
package com.talvavia.snake.config;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talvavia.snake.model.entity.AppleInfo;

import java.util.ArrayList;

/**
 * order_config 节点
 */
public class OrderConfig {
    public int iapppay_switch; // 开关
    public ArrayList<AppleInfo> appleInfos = new ArrayList<AppleInfo>(); // 列表
    public String service_contact; // 联系方式
    public ArrayList<Integer> aliveLifePopupOrderList = new ArrayList<Integer>(); // 生存模式复活包弹出顺序，-1为不弹

    public static OrderConfig parseFromConfigJson(JsonObject config, Gson gson) {
        JsonObject orderConfigJson = config.get("order_config").getAsJsonObject();
        OrderConfig obj = new OrderConfig();
        obj.iapppay_switch = orderConfigJson.get("iapppay_switch").getAsInt();
        obj.service_contact = orderConfigJson.get("service_contact").getAsString();

        JsonArray array = orderConfigJson.get("diamond_goods_list").getAsJsonArray();
        ArrayList<AppleInfo> list = new ArrayList<AppleInfo>();
        // Elements are converted one by one, keeping the JSON order.
        for (JsonElement ele : array) {
          list.add( gson.fromJson(ele,AppleInfo.class));
        }
        obj.appleInfos = list;
        // When the key is absent the popup order list stays empty, as initialized at the field.
        if (orderConfigJson.has("alive_life_popup_order_list")) {
            for (JsonElement ele : orderConfigJson.get("alive_life_popup_order_list").getAsJsonArray()) {
                obj.aliveLifePopupOrderList.add(ele.getAsInt());
            }
        }
        Log.e("999", "------->parseConfig OrderConfig, service_contact="+obj.service_contact+" size="+obj.appleInfos.size());
        return obj;
    }
}

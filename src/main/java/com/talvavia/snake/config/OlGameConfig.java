/*
 * Holds the online-match settings read from the ol_game_config object of a larger config JSON, and
 * answers lookups against them. parseFromConfigJson builds a new instance: the win length, fly
 * food address and three lists are required keys, while the predict counts, match host and port,
 * and the up-action flag keep their field defaults when absent. The lookup methods read the lists
 * that parsing fills, so they are meant for a parsed instance; on a freshly constructed one
 * team_neck_urls and both skin arrays are still null.
 */
package com.talvavia.snake.config;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * ol_game_config 节点
 */
public class OlGameConfig {

    public String fly_food_url = "http://img.example/snake/fly_food_1476847774035";
    public ArrayList<String> team_neck_urls;

    public int[] no_team_skin_id_list;
    public int[] no_team_second_head_point_skins;
    public int team_mode_win_length = 3000;

    public int ol_up_action_double = 1;

    /**
     * An index at or past the end of the parsed list falls back to a fixed address, e.g. with two
     * neck URLs a teamIndex of 2 gets the default.
     */
    public String getTeamNeck(int teamIndex) {
        if (teamIndex < team_neck_urls.size()) {
            return team_neck_urls.get(teamIndex);
        }
        return "http://img.example/Fg6gGK7B0LE4-v6bRb9hdsL7phb_";
    }

    /**
     * Only the value 1 counts as on; the field default is 1, so a config without
     * ol_up_action_double yields true.
     */
    public boolean isUpActionDouble(){
        return ol_up_action_double == 1;
    }
    /**
     * Linear scan of the parsed skin ids that stops at the first match; an empty list gives false.
     */
    public boolean isNoTeamSkin(int skinId) {
        boolean isNoTeamSkin = false;
        for (int id : no_team_skin_id_list) {
            if (skinId == id) {
                isNoTeamSkin = true;
                break;
            }
        }
        return isNoTeamSkin;
    }

    /**
     * Same membership test as isNoTeamSkin, against the second-head-point skin list.
     */
    public boolean isNoSecondSkin(int skinId) {
        boolean isNo = false;
        for (int id : no_team_second_head_point_skins) {
            if (skinId == id) {
                isNo = true;
                break;
            }
        }
        return isNo;
    }

    // 匹配服务器地址
    public String match_host = "";
    public int match_port;

    public int ol_game_predict_data_count = 0;
    public int ol_game_predict_data_count_new = 12;

    public static OlGameConfig parseFromConfigJson(JsonObject config) {
        JsonObject json = config.get("ol_game_config").getAsJsonObject();

        OlGameConfig obj = new OlGameConfig();

        obj.team_mode_win_length = json.get("team_mode_win_length").getAsInt();
        obj.fly_food_url = json.get("fly_food_url").getAsString();

        if(json.has("ol_game_predict_data_count")){
            obj.ol_game_predict_data_count = json.get("ol_game_predict_data_count").getAsInt();
        }
        if(json.has("ol_game_predict_data_count_new")){
            obj.ol_game_predict_data_count_new = json.get("ol_game_predict_data_count_new").getAsInt();
        }

        // match_port is read only when match_host exists, and then it must be present too;
        // otherwise match_host stays empty and match_port stays 0.
        if (json.has("match_host")) {
            obj.match_host = json.get("match_host").getAsString();
            obj.match_port = json.get("match_port").getAsInt();
        }

        if(json.has("ol_up_action_double")){
            obj.ol_up_action_double = json.get("ol_up_action_double").getAsInt();
        }

        // team_neck_urls and both skin lists are required: for a missing key Gson's get returns
        // null and the following call throws.
        JsonArray teamNeckJson = json.get("team_neck_urls").getAsJsonArray();
        ArrayList<String> neckUrls = new ArrayList<>();
        for (JsonElement urlEle : teamNeckJson) {
            neckUrls.add(urlEle.getAsString());
        }
        obj.team_neck_urls = neckUrls;

        // Copies the JSON array into an int array of the same length, keeping order; each element
        // must be numeric.
        JsonArray noTeamSkinIds = json.get("no_team_skin_id_list").getAsJsonArray();
        int noTeamSkinIdLen = noTeamSkinIds.size();
        int[] skinIds = new int[noTeamSkinIdLen];
        for (int idx = 0; idx < noTeamSkinIdLen; idx++) {
            int skinId = noTeamSkinIds.get(idx).getAsInt();
            skinIds[idx] = skinId;
        }
        obj.no_team_skin_id_list = skinIds;


        noTeamSkinIds = json.get("no_team_second_head_point_skins").getAsJsonArray();
        noTeamSkinIdLen = noTeamSkinIds.size();
        skinIds = new int[noTeamSkinIdLen];
        for (int idx = 0; idx < noTeamSkinIdLen; idx++) {
            int skinId = noTeamSkinIds.get(idx).getAsInt();
            skinIds[idx] = skinId;
        }
        obj.no_team_second_head_point_skins = skinIds;

        // Logs the parsed sizes at error level under the tag 999.
        Log.e("999", "------->parseConfig OlGameConfig, team_mode_win_length=" + obj.team_mode_win_length
                + " neck urls size=" + obj.team_neck_urls.size()
                + " no_team_skin_id_list.len=" + obj.no_team_skin_id_list.length
                + " no_team_second_head_point_skins.len=" + obj.no_team_second_head_point_skins.length);

        return obj;
    }
}

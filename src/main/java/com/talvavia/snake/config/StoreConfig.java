/*
 * Builds the store configuration from one root JSON object. parseFromConfigJson reads the version,
 * then the regular skin, kill-style and prop lists, the gift list and the optional happy lists,
 * each through its own static parser, and keeps the whole root as a string. Kill styles go through
 * setKillEffects, which also sums their use_probability weights so getRandomKillEffectId can draw
 * one by weight. After parsing, the happy and regular skins and kill styles are merged into the
 * combined lists, with happy entries first.
 */
package com.talvavia.snake.config;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.talvavia.snake.config.gift.GiftModel;
import com.talvavia.snake.config.skin.SkinConfig;
import com.talvavia.snake.config.skin.SkinResourceConfig;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * store 相关的configuration
 */
public class StoreConfig {


    /**
     * Taken from store_version, else from the older skin_version key, else left at 0.
     */
    public int store_version;

    public ArrayList<SkinConfig> skinInfos = new ArrayList<>();

    /**
     * 击杀动效配置
     */
    public ArrayList<KillStyleConfig> killStyles = new ArrayList<>();


    public ArrayList<PropConfig> propConfigs = new ArrayList<>();

    /**
     * 礼物配置
     */
    public List<GiftModel> giftConfigs = new ArrayList<>();


    /**
     * Holds the entire root object turned back into text, not only the store keys.
     */
    public String store_json;


    // happy 配置 -------------------------------------start
    public ArrayList<SkinConfig> happySkinInfos = new ArrayList<>();

    public ArrayList<KillStyleConfig> happyKillStyles = new ArrayList<>();

    public ArrayList<PropConfig> happyPropConfigs = new ArrayList<>();
    // happy 配置 -------------------------------------end


    // all skin configs
    public ArrayList<SkinConfig> allSkinConfigs = new ArrayList<>();

    /**
     * Unlike getRandomKillEffectId, which draws only from killStyles, this list also holds the
     * happy kill styles.
     */
    public ArrayList<KillStyleConfig> allKsConfigs = new ArrayList<>();


    /**
     * Sum of use_probability over killStyles, kept in step only when the list is set through
     * setKillEffects; assigning the public killStyles field directly leaves this sum stale. Starts
     * at 1, so an unset config draws nextInt(1) and returns 0.
     */
    private int kill_effect_total_weight = 1;

    /**
     * Picks a kill style id by cumulative weight: with weights 30, 50 and 20 (total 100), a draw
     * of 0–29 gives the first id, 30–79 the second and 80–99 the third. Returns 0 when the total
     * is zero or below, or when no entry is reached.
     */
    public int getRandomKillEffectId(Random random) {

        int kill_effect_id = 0;
        // nextInt throws on a bound of zero or less, so this guard must come before the draw.
        if (kill_effect_total_weight <= 0) {
            return kill_effect_id;
        }
        int rand = random.nextInt(kill_effect_total_weight);

        int num = 0;
        for (int i = 0; i < killStyles.size(); i++) {
            KillStyleConfig ksInfo = killStyles.get(i);
            if (rand < (num + ksInfo.mKillStyleGameConfig.use_probability)) {
                kill_effect_id = ksInfo.ks_id;
                break;
            }
            num = num + ksInfo.mKillStyleGameConfig.use_probability;
        }

        return kill_effect_id;
    }

    /**
     * Replaces the list and recomputes the total weight that the random draw depends on; an empty
     * list gives a total of 0, so later draws return 0.
     */
    public void setKillEffects(ArrayList<KillStyleConfig> list) {
        this.killStyles = list;

        int weight = 0;

        for (KillStyleConfig killStyleConfig : list) {
            KillStyleConfig.KillStyleGameConfig gameConfig = killStyleConfig.mKillStyleGameConfig;
            weight += gameConfig.use_probability;
        }

        this.kill_effect_total_weight = weight;
    }

    /**
     * 获取击杀动效配置
     *
     * @return ArrayList<KillStyleConfig>
     */
    public ArrayList<KillStyleConfig> getKillEffects() {
        return killStyles;
    }


    /**
     * The skins, kill_styles and prop_list keys are read without a has check, so the root must
     * contain them; the happy lists are optional and stay empty when absent. Each call returns a
     * new instance, so the combined lists start empty and are filled once.
     */
    public static StoreConfig parseFromConfigJson(JsonObject rootData, Gson gson) {
        StoreConfig store_config = new StoreConfig();

        //version
        if (rootData.has("store_version")) {
            store_config.store_version = rootData.get("store_version").getAsInt();
        } else if (rootData.has("skin_version")) {//废弃 兼容历史
            store_config.store_version = rootData.get("skin_version").getAsInt();
        }

        //皮肤配置
        JsonArray jsonArray = rootData.get("skins").getAsJsonArray();
        store_config.skinInfos = parseSkins(jsonArray, gson);

        //动效配置
        JsonArray ksJsonArray = rootData.getAsJsonArray("kill_styles");
        // Goes through setKillEffects rather than plain assignment so the draw weight matches the
        // parsed list.
        store_config.setKillEffects(parseKillStyles(ksJsonArray, gson));

        //道具配置
        JsonArray array = rootData.get("prop_list").getAsJsonArray();
        store_config.propConfigs = parsePropConfig(array, gson);

        // 缓存
        store_config.store_json = rootData.toString();


        //礼物列表
        List<GiftModel> gifts = parseGifts(rootData.get("gift_list"), gson);
        store_config.giftConfigs = gifts;


        //happy 皮肤配置
        if (rootData.has("happy_skin_list")) {
            JsonArray happy_skin_list = rootData.get("happy_skin_list").getAsJsonArray();
            store_config.happySkinInfos = parseSkins(happy_skin_list, gson);
        }

        //happy 动效配置

        if (rootData.has("happy_ks_list")) {
            JsonArray happy_ks_list = rootData.getAsJsonArray("happy_ks_list");
            store_config.happyKillStyles = parseKillStyles(happy_ks_list, gson);
        }

        //happy 道具配置
        if (rootData.has("happy_prop_list")) {
            JsonArray happy_prop_list = rootData.get("happy_prop_list").getAsJsonArray();
            store_config.happyPropConfigs = parsePropConfig(happy_prop_list, gson);
        }


        // Happy entries are added ahead of regular ones, so in both combined lists the happy items
        // come first.
        store_config.allSkinConfigs.addAll(store_config.happySkinInfos);
        store_config.allSkinConfigs.addAll(store_config.skinInfos);

        store_config.allKsConfigs.addAll(store_config.happyKillStyles);
        store_config.allKsConfigs.addAll(store_config.killStyles);


        Log.e("999", "------->parseConfig store_config, store_version=" + store_config.store_version);

        return store_config;
    }

    /**
     * 解析 礼物列表
     *
     * @param gson
     * @return
     */
    public static List<GiftModel> parseGifts(JsonElement gift_list, Gson gson) {
        Type type = new TypeToken<ArrayList<GiftModel>>() {
        }.getType();

        return gson.fromJson(gift_list, type);
    }


    /**
     * 解析 动效列表
     *
     * @param ksJsonArray
     * @param gson
     * @return
     */
    public static ArrayList<KillStyleConfig> parseKillStyles(JsonArray ksJsonArray, Gson gson) {
        // Each element must carry ks_id, ks_store_config and ks_game_config; only the store part
        // is mapped by Gson, while the game part is copied field by field.
        ArrayList<KillStyleConfig> new_killstyle_list = new ArrayList<>();
        for (JsonElement jsonElement : ksJsonArray) {
            KillStyleConfig killStyle = new KillStyleConfig();
            killStyle.ks_id = jsonElement.getAsJsonObject().get("ks_id").getAsInt();
            killStyle.mKillStyleStoreConfig = gson.fromJson(jsonElement.getAsJsonObject().getAsJsonObject("ks_store_config"), KillStyleConfig.KillStyleStoreConfig.class);

            JsonObject ks_game_config = jsonElement.getAsJsonObject().getAsJsonObject("ks_game_config");
            JsonArray ks_turn_time = ks_game_config.get("ks_turn_time").getAsJsonArray();
            // ks_turn_time is copied into an int array of the same length, keeping its order.
            int[] ks_turn_time_int = new int[ks_turn_time.size()];
            for (int i = 0; i < ks_turn_time.size(); i++) {
                JsonElement turn = ks_turn_time.get(i);
                ks_turn_time_int[i] = turn.getAsInt();
            }
            killStyle.mKillStyleGameConfig.ks_turn_time = ks_turn_time_int;

            killStyle.mKillStyleGameConfig.use_probability = ks_game_config.get("use_probability").getAsInt();

            JsonArray ks_img_urls = ks_game_config.getAsJsonArray("ks_img_urls");
            // Urls are appended in array order to the mUrls list of the new entry.
            for (JsonElement element : ks_img_urls) {
                String url = element.getAsString();
                killStyle.mKillStyleGameConfig.mUrls.add(url);
            }

            new_killstyle_list.add(killStyle);
        }

        return new_killstyle_list;
    }

    /**
     * 解析 皮肤配置
     *
     * @param jsonArray json 皮肤数组
     * @param gson
     * @return ArrayList<SkinConfig>
     */
    public static ArrayList<SkinConfig> parseSkins(JsonArray jsonArray, Gson gson) {
        ArrayList<SkinConfig> skins = new ArrayList<>();

        for (JsonElement element : jsonArray) {

            // Gson fills the plain fields first; resourceConfig and skinSkills are then set from
            // the same object by their own parsers, replacing anything Gson put there.
            SkinConfig skinConfig = gson.fromJson(element, SkinConfig.class);
            JsonObject jsonObject = element.getAsJsonObject();
            skinConfig.resourceConfig = SkinResourceConfig.parseFromJson(jsonObject);


            skinConfig.skinSkills = parseSkinSkill(jsonObject);


            if (skinConfig.isDynamicSkin()) {

            }


            skins.add(skinConfig);
        }

        return skins;
    }

    /**
     * Reads the required skin_skill array of one skin object; each entry's type is read as an int
     * and its value as a double.
     */
    public static ArrayList<SkinSkill> parseSkinSkill(JsonObject all) {
        JsonArray jsonArray = all.get("skin_skill").getAsJsonArray();
        ArrayList<SkinSkill> skins = new ArrayList<>();
        for (JsonElement jsonElement : jsonArray) {
            JsonObject element = jsonElement.getAsJsonObject();
            SkinSkill skin_skill = new SkinSkill();
            skin_skill.type = element.get("type").getAsInt();
            skin_skill.value = element.get("value").getAsDouble();
            skins.add(skin_skill);
        }

        return skins;
    }


    /**
     * 解析道具配置,只保留当前支持的道具
     */
    public static ArrayList<PropConfig> parsePropConfig(JsonArray jsonArray, Gson gson) {
        ArrayList<PropConfig> props = new ArrayList<>();

        // The supported prop list is fetched once and reused for every element; props not in it
        // are dropped, so the result can be shorter than the input.
        List<String> currentProps = PropConfig.getCurrentProps();

        PropConfig prop;
        for (JsonElement element : jsonArray) {
            prop = gson.fromJson(element, PropConfig.class);
            if (prop.isInCurrentProps(currentProps)) {
                props.add(prop);
            }
        }

        return props;
    }

}

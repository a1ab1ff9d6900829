/*
 * Turns one store configuration JSON object into a StoreConfig that holds lists of skins, kill
 * styles, props, gifts, avatar frames, team skins, packs, lucky bags, recommended goods and their
 * "happy" variants. parseFromConfigJson is the entry point: it creates the instance and calls the
 * static per-section parsers, which use Gson for flat fields and read nested arrays by hand. Most
 * parsers mark an item as new when ConfigManager has no record for its type code and id. Props are
 * instead compared with the ids PropNewRecord held before this parse. Kill styles go through
 * setKillEffects so that the weight total used by getRandomKillEffectId matches the list.
 */
package com.talvavia.snake.app.config;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.talvavia.snake.app.config.avatar.HeadFrameConfig;
import com.talvavia.snake.app.config.gift.GiftModel;
import com.talvavia.snake.app.config.skin.LuckyBagConfig;
import com.talvavia.snake.app.config.skin.RecommandGoodConfig;
import com.talvavia.snake.app.config.skin.SkinConfig;
import com.talvavia.snake.app.config.skin.SkinResourceConfig;
import com.talvavia.snake.app.config.skin.TeamSkinConfig;
import com.talvavia.snake.model.record.ConfigManager;
import com.talvavia.snake.model.record.PropNewRecord;
import com.talvavia.snake.model.entity.RewardInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 商店配置配置json数据转换的类
 */
public class StoreConfig {
    //store_config 配置
    public String store_json;//original json
    /**
     * Read from "store_version", falling back to "skin_version"; stays 0 when neither key exists.
     */
    public int store_version;
    /**
     * Stays null unless the JSON has a "store_mark" key.
     */
    public String store_mark;

    /**
     * Replaced wholesale by parseFromConfigJson, so the initial empty list only matters for
     * instances built some other way.
     */
    public ArrayList<SkinConfig> skinInfos = new ArrayList<SkinConfig>();
    /**
     * Null unless "recommend_list" is present, so callers must null-check it, as with
     * headFrameConfig, teamSkinInfos, packPromotions and luckyBagInfos.
     */
    public ArrayList<RecommandGoodConfig> recommandGoodInfos;//皮肤推荐的商品list


    /**
     * Assign through setKillEffects rather than directly, or kill_effect_total_weight will no
     * longer match this list.
     */
    public ArrayList<KillStyleConfig> killStyles = new ArrayList<KillStyleConfig>();
    /**
     * Can become null after parsing, because Gson returns null for a missing "gift_list" element.
     */
    public List<GiftModel> giftConfigs = new ArrayList<>();
    public ArrayList<PropConfig> propConfigs = new ArrayList<>();

    public HeadFrameConfig headFrameConfig;

    public ArrayList<TeamSkinConfig> teamSkinInfos;//团队皮肤
    public ArrayList<PackPromotionConfig> packPromotions;//礼包
    public ArrayList<LuckyBagConfig> luckyBagInfos;//福袋
    //happy 列表配置
    public ArrayList<SkinConfig> happySkinInfos = new ArrayList<SkinConfig>();
    public ArrayList<KillStyleConfig> happyKillStyles = new ArrayList<KillStyleConfig>();
    public ArrayList<PropConfig> happyPropConfigs = new ArrayList<>();

    /**
     * Type codes passed to ConfigManager.hasRecord, so ids of different item kinds are checked for
     * the new flag separately.
     */
    public static final int STORE_CONFIG_TYPE_SKIN = 1;//1,  皮肤
    public static final int STORE_CONFIG_TYPE_TEAM_SKIN = 2;//2,团队皮肤
    public static final int STORE_CONFIG_TYPE_KILL_STYLE = 3;//3,击杀特效
    public static final int STORE_CONFIG_TYPE_LUCKBAG = 4;//4,福袋
    public static final int STORE_CONFIG_TYPE_PACK_PROMOTION = 5;//5,礼包促销


    //方便查询，所有正常和 happy 皮肤都在这里
    public ArrayList<SkinConfig> allSkinConfigs = new ArrayList<SkinConfig>();
    public ArrayList<KillStyleConfig> allKsConfigs = new ArrayList<KillStyleConfig>();

    //========================
    private int kill_effect_total_weight = 1;

    /**
     * Weighted pick: draws a value in [0, total) and walks the running sum of use_probability.
     * With weights 10, 30, 60 (total 100), a draw of 25 fails 25 < 10, then passes 25 < 40 and
     * returns the second ks_id. Returns 0 when no entry matches.
     */
    public int getRandomKillEffectId(Random r) {
        int value = r.nextInt(kill_effect_total_weight);
        int tmp = 0;
        int cnt = killStyles.size();
        for (int i = 0; i < cnt; i++) {
            KillStyleConfig c = killStyles.get(i);
            int pro = c.mKillStyleGameConfig.use_probability;
            if (value < pro + tmp) {
                return c.ks_id;
            }
            tmp += pro;
        }
        return 0;
    }

    /**
     * Keeps the caller's list reference, not a copy, and recomputes the weight total; a null list
     * throws NullPointerException.
     */
    public void setKillEffects(ArrayList<KillStyleConfig> l) {
        killStyles = l;
        int tmp = 0;
        for (KillStyleConfig config : l) {
            tmp += config.mKillStyleGameConfig.use_probability;
        }
        kill_effect_total_weight = tmp;
    }

    /**
     * Returns the live list, so changes made through it bypass the weight recalculation.
     */
    public ArrayList<KillStyleConfig> getKillEffects() {
        return killStyles;
    }
    //========================


    //===========================================
    //获取 store_config
    public static StoreConfig parseFromConfigJson(JsonObject json_config, Gson gson) {
        // The keys "skins", "kill_styles" and "prop_list" are read without a has() check, so a
        // missing one throws NullPointerException. Every later section is optional.
        StoreConfig storeConfig = new StoreConfig();//最外层的商店配置
        //版本号
        if (json_config.has("store_version")) {
            storeConfig.store_version = json_config.get("store_version").getAsInt();
        } else if (json_config.has("skin_version")) {
            storeConfig.store_version = json_config.get("skin_version").getAsInt();
        }

        //皮肤的获取
        JsonArray skinArray = json_config.get("skins").getAsJsonArray();
        storeConfig.skinInfos = StoreConfig.parseSkins(skinArray, gson);

        JsonArray killArray = json_config.getAsJsonArray("kill_styles");
        // Routed through setKillEffects so the weight total is computed from the parsed list.
        storeConfig.setKillEffects(StoreConfig.parseKillStyles(killArray, gson));

        //prop
        JsonArray prop_list = json_config.get("prop_list").getAsJsonArray();
        storeConfig.propConfigs = StoreConfig.parsePropConfig(prop_list, gson);
        //原始json数据的保存：
        storeConfig.store_json = json_config.toString();
        //礼物商品
        storeConfig.giftConfigs = StoreConfig.parseGifts(json_config.get("gift_list"), gson);

        //头像框配置
        if (json_config.has("avatar_box_list")) {
            JsonElement headBoxJson = json_config.get("avatar_box_list");
            storeConfig.headFrameConfig = StoreConfig.parseHeadFrameConfig(headBoxJson, gson);
        }

        if (json_config.has("team_skin")) {
            JsonArray teamSkinArray = json_config.get("team_skin").getAsJsonArray();
            storeConfig.teamSkinInfos = StoreConfig.parseTeamSkinInfos(teamSkinArray, gson);
        }

        //礼包
        if (json_config.has("pack_list")) {
            JsonArray packPromotionArray = json_config.get("pack_list").getAsJsonArray();
            storeConfig.packPromotions = StoreConfig.parsePackPromotionInfos(packPromotionArray, gson);
        }
        //福袋
        if (json_config.has("lucky_bag")) {
            JsonArray luckBagArray = json_config.get("lucky_bag").getAsJsonArray();
            storeConfig.luckyBagInfos = StoreConfig.parseLuckyBagInfos(luckBagArray, gson);

        }
        //推荐商品
        if (json_config.has("recommend_list")) {
            JsonArray recommendArray = json_config.get("recommend_list").getAsJsonArray();
            storeConfig.recommandGoodInfos = StoreConfig.parseRecommandGoodInfos(recommendArray, gson);
        }
        //happy_skin_list
        if (json_config.has("happy_skin_list")) {
            JsonArray worldCupSkinArray = json_config.get("happy_skin_list").getAsJsonArray();
            // When the happy keys are absent, these lists keep their empty defaults, so the merge
            // below needs no null check. teamSkinInfos has no default, hence the check before
            // adding it.
            storeConfig.happySkinInfos = StoreConfig.parseSkins(worldCupSkinArray, gson);
        }
        //happy_ks_list
        if (json_config.has("happy_ks_list")) {
            JsonArray killArray1 = json_config.getAsJsonArray("happy_ks_list");
            storeConfig.happyKillStyles = StoreConfig.parseKillStyles(killArray1, gson);
        }
        //happy_prop_list
        if (json_config.has("happy_prop_list")) {
            JsonArray prop_list1 = json_config.get("happy_prop_list").getAsJsonArray();
            storeConfig.happyPropConfigs = StoreConfig.parsePropConfig(prop_list1, gson);
        }
        if (json_config.has("store_mark")) {
            storeConfig.store_mark = json_config.get("store_mark").getAsString();
        }
        //汇总所有皮肤和击杀特效
        storeConfig.allSkinConfigs.addAll(storeConfig.happySkinInfos);
        // Team skins are added into a SkinConfig list, so TeamSkinConfig entries share lookups
        // with ordinary skins.
        storeConfig.allSkinConfigs.addAll(storeConfig.skinInfos);
        if (storeConfig.teamSkinInfos != null) {
            storeConfig.allSkinConfigs.addAll(storeConfig.teamSkinInfos);
        }

        storeConfig.allKsConfigs.addAll(storeConfig.happyKillStyles);
        storeConfig.allKsConfigs.addAll(storeConfig.killStyles);
        // Logged at error level under the tag "999" on every successful parse.
        Log.e("999", "------->parseConfig store_config, store_version=" + storeConfig.store_version);
        return storeConfig;
    }

    //获取皮肤数据
    public static ArrayList<SkinConfig> parseSkins(JsonArray skinArray, Gson gson) {
        // Gson fills the declared SkinConfig fields, then the same JSON object is read again by
        // hand for the resource config and skills.
        ArrayList<SkinConfig> skinInfos = new ArrayList<SkinConfig>();
        for (JsonElement aSkinArray : skinArray) {
            SkinConfig skinConfig = gson.fromJson(aSkinArray, SkinConfig.class);
            JsonObject skinInfo = aSkinArray.getAsJsonObject();
            skinConfig.resourceConfig = SkinResourceConfig.parseFromJson(skinInfo);
            skinConfig.skinSkills = parseSkinSkill(skinInfo);
            if (skinConfig.isDynamicSkin()) {
            }
            // A skin counts as new while ConfigManager holds no record for type 1 and its skin_id.
            if (!ConfigManager.hasRecord(STORE_CONFIG_TYPE_SKIN, skinConfig.skin_id)) {
                skinConfig.setNew(true);
            }
            skinInfos.add(skinConfig);//添加到皮肤配置列表中
        }
        return skinInfos;
    }

    //礼物商品
    public static List<GiftModel> parseGifts(JsonElement smallObj, Gson gson) {
        List<GiftModel> gids;
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // GiftModel objects rather than untyped maps.
        Type type = new TypeToken<ArrayList<GiftModel>>() {
        }.getType();
        gids = gson.fromJson(smallObj, type);
        return gids;
    }

    //击杀特效的获取
    public static ArrayList<KillStyleConfig> parseKillStyles(final JsonArray killArray, Gson gson) {
        ArrayList<KillStyleConfig> list = new ArrayList<>();

        for (JsonElement jsonElement : killArray) {
            KillStyleConfig killStyleConfig = new KillStyleConfig();
            // "ks_id", "ks_store_config" and "ks_game_config" are required; a missing one throws.
            // Game settings are written into the mKillStyleGameConfig object the KillStyleConfig
            // already holds rather than a new one.
            killStyleConfig.ks_id = jsonElement.getAsJsonObject().get("ks_id").getAsInt();
            KillStyleConfig.KillStyleStoreConfig ksStoreConfig = gson.fromJson(
                    jsonElement.getAsJsonObject().getAsJsonObject("ks_store_config"), KillStyleConfig.KillStyleStoreConfig.class);
            killStyleConfig.mKillStyleStoreConfig = ksStoreConfig;

            if (!ConfigManager.hasRecord(STORE_CONFIG_TYPE_KILL_STYLE, killStyleConfig.ks_id)) {
                killStyleConfig.setNew(true);
            }
            JsonObject gameObject = jsonElement.getAsJsonObject().getAsJsonObject("ks_game_config");
            JsonArray turnTime = gameObject.get("ks_turn_time").getAsJsonArray();

            // Copies "ks_turn_time" element by element; for example, [3, 5] becomes int[]{3, 5},
            // and an empty array gives a zero-length one.
            int[] a = new int[turnTime.size()];
            for (int i = 0; i < turnTime.size(); i++) {
                a[i] = turnTime.get(i).getAsInt();
            }
            killStyleConfig.mKillStyleGameConfig.ks_turn_time = a;
            // This value is the weight summed by setKillEffects and compared in
            // getRandomKillEffectId.
            killStyleConfig.mKillStyleGameConfig.use_probability = gameObject.get("use_probability").getAsInt();
            // getAsJsonArray returns null for a missing key, so both URL lists are optional and
            // are appended to whatever lists the game config already has.
            JsonArray arrayUrl = gameObject.getAsJsonArray("ks_img_urls");
            if (arrayUrl != null) {
                for (JsonElement child : arrayUrl) {
                    String url = child.getAsString();
                    killStyleConfig.mKillStyleGameConfig.mUrls.add(url);
                }
            }
            JsonArray hc_img_urls = gameObject.getAsJsonArray("hc_img_urls");
            if (hc_img_urls != null) {
                for (JsonElement child : hc_img_urls) {
                    String url = child.getAsString();
                    killStyleConfig.mKillStyleGameConfig.robcoinUrls.add(url);
                }
            }
            list.add(killStyleConfig);
        }

        return list;
    }

    public static ArrayList<SkinSkill> parseSkinSkill(JsonObject skinInfo) {
        // "skin_skill" is required on every skin and team skin; each entry needs an int "type" and
        // a numeric "value".
        JsonArray arr = skinInfo.get("skin_skill").getAsJsonArray();
        ArrayList<SkinSkill> skills = new ArrayList<>();

        for (JsonElement jsonElement : arr) {
            JsonObject object = jsonElement.getAsJsonObject();
            SkinSkill skill = new SkinSkill();
            skill.type = object.get("type").getAsInt();
            skill.value = object.get("value").getAsDouble();
            skills.add(skill);
        }

        return skills;
    }

    //道具配置
    public static ArrayList<PropConfig> parsePropConfig(JsonArray prop_list, Gson gson) {
        ArrayList<PropConfig> propConfigs = new ArrayList<PropConfig>();
        //道具new红点相关
        String[] oldProps = PropNewRecord.getInstance().getRecordedProps();//之前版本存在的道具
        List<String> currentPropList = PropConfig.getCurrentProps();//当前版本可显示的道具配置
        PropNewRecord.getInstance().saveProps(currentPropList);//存放道具的ID
        for (JsonElement propObj : prop_list) {
            PropConfig config = gson.fromJson(propObj, PropConfig.class);
            // Props outside the current prop list are dropped entirely rather than just hidden.
            if (config.isInCurrentProps(currentPropList)) {
                //是否为旧道具
                boolean isOld = PropNewRecord.getInstance().containsProp(config.prop_id, oldProps);
                if (!isOld) {
                    config.setNew(true);
                }
                propConfigs.add(config);
            }
        }
        return propConfigs;
    }
    //头像框列表
    public static HeadFrameConfig parseHeadFrameConfig(JsonElement avatar_box_list, Gson gson) {
        HeadFrameConfig headFrameConfig = new HeadFrameConfig();
        // A missing or non-object element yields an empty HeadFrameConfig. A missing "box_list" or
        // "tag_list" gives Gson null, which is passed straight to the setter.
        if (avatar_box_list == null || !avatar_box_list.isJsonObject()) {
            return headFrameConfig;
        }
        JsonObject headBoxJson = avatar_box_list.getAsJsonObject();
        ArrayList<HeadFrameConfig.HeadBox> headBoxes = gson.fromJson(headBoxJson.get("box_list"),
                new TypeToken<ArrayList<HeadFrameConfig.HeadBox>>() {}.getType());
        headFrameConfig.setHeadBoxes(headBoxes);

        ArrayList<HeadFrameConfig.HeadBoxTag> tags = gson.fromJson(headBoxJson.get("tag_list"),
                new TypeToken<ArrayList<HeadFrameConfig.HeadBoxTag>>() {}.getType());
        headFrameConfig.setHeadBoxTags(tags);
        return headFrameConfig;
    }


    //==========================================================
    private static ArrayList<TeamSkinConfig> parseTeamSkinInfos(JsonArray teamSkinArray, Gson gson) {
        ArrayList<TeamSkinConfig> teamSkinInfos = new ArrayList<TeamSkinConfig>();
        for (JsonElement aTeamsSkinArray : teamSkinArray) {
            TeamSkinConfig teamSkinConfig = gson.fromJson(aTeamsSkinArray, TeamSkinConfig.class);
            JsonObject bgInfo = aTeamsSkinArray.getAsJsonObject();
            teamSkinConfig.resourceConfig = SkinResourceConfig.parseFromJson(bgInfo);
            teamSkinConfig.skinSkills = parseSkinSkill(bgInfo);
            if (teamSkinConfig.isDynamicSkin()) {
            }
            if (!ConfigManager.hasRecord(STORE_CONFIG_TYPE_TEAM_SKIN, teamSkinConfig.getTeamSkinId())) {
                teamSkinConfig.setNew(true);
            }
            teamSkinInfos.add(teamSkinConfig);
        }
        return teamSkinInfos;
    }

    /**
     * The "reward" array is parsed separately into RewardInfo objects. A pack is new while no type
     * 5 record exists for its packId.
     */
    private static ArrayList<PackPromotionConfig> parsePackPromotionInfos(JsonArray packPromotionArray, Gson gson) {
        ArrayList<PackPromotionConfig> packPromotionConfigs = new ArrayList<>();
        for (JsonElement jsonElement : packPromotionArray) {
            PackPromotionConfig packPromotionConfig = gson.fromJson(jsonElement, PackPromotionConfig.class);
            ArrayList<RewardInfo> rewardInfos = gson.fromJson(jsonElement.getAsJsonObject().get("reward"),
                    new TypeToken<ArrayList<RewardInfo>>() {
                    }.getType());
            packPromotionConfig.setRewards(rewardInfos);
            //是否是新记录
            if (!ConfigManager.hasRecord(STORE_CONFIG_TYPE_PACK_PROMOTION, packPromotionConfig.packId)) {
                packPromotionConfig.setNew(true);
            }
            packPromotionConfigs.add(packPromotionConfig);
        }
        return packPromotionConfigs;
    }

    /**
     * Same flow as pack parsing, with rewards from "reward" and the new check using type 4 and
     * getLuckyId().
     */
    private static ArrayList<LuckyBagConfig> parseLuckyBagInfos(JsonArray luckBagArray, Gson gson) {
        ArrayList<LuckyBagConfig> luckyBagInfos = new ArrayList<LuckyBagConfig>();
        for (JsonElement jsonElement : luckBagArray) {
            LuckyBagConfig luckyBagConfig = gson.fromJson(jsonElement, LuckyBagConfig.class);
            ArrayList<RewardInfo> rewardInfos = gson.fromJson(jsonElement.getAsJsonObject().get("reward"),
                    new TypeToken<ArrayList<RewardInfo>>() {
                    }.getType());
            luckyBagConfig.setRewards(rewardInfos);
            if (!ConfigManager.hasRecord(STORE_CONFIG_TYPE_LUCKBAG, luckyBagConfig.getLuckyId())) {
                luckyBagConfig.setNew(true);
            }
            luckyBagInfos.add(luckyBagConfig);
        }
        return luckyBagInfos;
    }

    /**
     * Plain Gson mapping per entry; recommended goods get no new flag and no nested parsing.
     */
    private static ArrayList<RecommandGoodConfig> parseRecommandGoodInfos(JsonArray recommendArray, Gson gson) {
        ArrayList<RecommandGoodConfig> recommandGoodInfos = new ArrayList<>();
        for (JsonElement aRecommendArray : recommendArray) {
            RecommandGoodConfig item = gson.fromJson(aRecommendArray, RecommandGoodConfig.class);
            recommandGoodInfos.add(item);
        }
        return recommandGoodInfos;
    }
}

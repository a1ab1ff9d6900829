/*
 * Turns the skin JSON object into public fields and counts how many images a skin needs loaded.
 * parseFromJson reads the shared top-level values and the wreck images, always fills the nested
 * StaticResource, and fills DynamicResource only when use_dynamic_skin is 1. Both inner classes
 * are non-static, so each one belongs to a single SkinResourceConfig. getNeedLoadImageCount needs
 * parseFromJson to have run first, because the lists it reads are only set there.
 */
package com.talvavia.snake.config.skin;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class SkinResourceConfig {
    
    /**
     * Only the value 1 selects the dynamic skin; 0 and any other number count as static.
     */
    public int use_dynamic_skin = 0;

    public String snake_food_img_url;

    public float snake_head_anchor_y_pos;

    //使用皮肤的图片
    public StaticResource staticResource = new StaticResource();

    //每节蛇身使用不同皮肤的图片
    public DynamicResource dynamicResource = new DynamicResource();
    //蛇尸体
    public ArrayList<String> snake_wreck_img_urls;
    //蛇尾参数
    public float snake_tail_anchor_y_pos;

    /**
     * Sums the wreck URLs, one extra image, and the head, tail and body images of the active
     * resource set. For example, 3 wreck URLs and a static skin with 4 body URLs give 3 + 1 + (1 +
     * 1 + 4) = 10.
     */
    public int getNeedLoadImageCount() {
        int need_load_count = snake_wreck_img_urls.size() + 1;
        if (isDynamicSkin()) {
            need_load_count += dynamicResource.getNeedLoadImageCount();
        } else {
            need_load_count += staticResource.getNeedLoadImageCount();
        }

        return need_load_count;
    }

    public boolean isDynamicSkin() {
        return this.use_dynamic_skin == 1;
    }

    /**
     * The keys use_dynamic_skin, snake_head_anchor_y_pos, snake_food_img_url and
     * snake_wreck_img_urls, plus the static head, tail and body keys, must exist, because Gson
     * returns null for an absent key. Only snake_tail_anchor_y_pos is optional, and it stays 0
     * when missing.
     */
    public static SkinResourceConfig parseFromJson(JsonObject root) {
        SkinResourceConfig config = new SkinResourceConfig();
        config.use_dynamic_skin = root.get("use_dynamic_skin").getAsInt();
        config.snake_head_anchor_y_pos = root.get("snake_head_anchor_y_pos").getAsFloat();
        config.snake_food_img_url = root.get("snake_food_img_url").getAsString();

        if (root.has("snake_tail_anchor_y_pos")) {
            config.snake_tail_anchor_y_pos = root.get("snake_tail_anchor_y_pos").getAsFloat();
        }

        // Empty strings are dropped, so ["a", "", "b"] keeps two wreck URLs and the load count
        // covers only real ones.
        JsonArray snake_wreck_img_urls = root.get("snake_wreck_img_urls").getAsJsonArray();
        ArrayList<String> tmp_array = new ArrayList<>();
        for (JsonElement wreck_url :
                snake_wreck_img_urls) {
            String url = wreck_url.getAsString();
            if (!TextUtils.isEmpty(url)) {
                tmp_array.add(url);
            }
        }
        config.snake_wreck_img_urls = tmp_array;


        //解析使用皮肤的图片
        config.staticResource.parseFromJson(root);
        //解析每节蛇身使用不同皮肤的图片
        if (config.isDynamicSkin()) {
            // The static keys are read for every skin, but the dynamic keys are read only here, so
            // for a static skin every DynamicResource field stays null.
            config.dynamicResource.parseFromJson(root);
        }

        return config;
    }

    public class StaticResource {
        //蛇头
        public String snake_head_img_url;
        //每节蛇身
        public ArrayList<String> snake_body_img_urls = new ArrayList<>();
        //蛇尾
        public String snake_tail_img_url;

        /**
         * One head plus one tail plus each body URL; head and tail count even when their strings
         * are empty.
         */
        public int getNeedLoadImageCount() {
            return 1 + 1 + snake_body_img_urls.size();
        }

        /**
         * Head and tail are stored as given, but empty body URLs are skipped. The body list is
         * cleared first, so a second parse does not append duplicates.
         */
        public void parseFromJson(JsonObject root) {
            snake_head_img_url = root.get("snake_head_img_url").getAsString();

            snake_tail_img_url = root.get("snake_tail_img_url").getAsString();

            snake_body_img_urls.clear();
            for (JsonElement url : root.get("snake_body_img_urls").getAsJsonArray()) {
                String tmp_url = url.getAsString();
                if (!TextUtils.isEmpty(tmp_url)) {
                    snake_body_img_urls.add(tmp_url);
                }
            }
        }
    }

    public class DynamicResource {
        public ArrayList<String> dynamic_head_img_urls;

        public ArrayList<String> dynamic_tail_img_urls;

        public ArrayList<String> dynamic_body_img_urls;

        public int[] dynamic_head_turn_time;
        public int[] dynamic_head_turn_time_speedup;

        public int[] dynamic_tail_turn_time;
        public int[] dynamic_tail_turn_time_speedup;

        public int[] dynamic_body_rules_turn_time;
        public int[] dynamic_body_rules_speedup_turn_time;

        public int[][] dynamic_head_rules;
        public int[][] dynamic_head_rules_speedup;

        public int[][] dynamic_tail_rules;
        public int[][] dynamic_tail_rules_speedup;

        public int[][] dynamic_body_rules;
        public int[][] dynamic_body_rules_speedup;


        /**
         * None of the three lists is null after parseFromJson, because parseUrls returns an empty
         * list for a missing key.
         */
        public int getNeedLoadImageCount() {
            return dynamic_head_img_urls.size()
                    + dynamic_tail_img_urls.size()
                    + dynamic_body_img_urls.size();
        }

        /**
         * Every key here is optional: the helpers substitute an empty list, {0} or {{0}}, so each
         * array ends up with at least one entry.
         */
        public void parseFromJson(JsonObject root) {
            dynamic_head_turn_time = parsePeriods(root, "dynamic_head_turn_time");
            dynamic_head_turn_time_speedup = parsePeriods(root, "dynamic_head_turn_time_speedup");
            dynamic_tail_turn_time = parsePeriods(root, "dynamic_tail_turn_time");
            dynamic_tail_turn_time_speedup = parsePeriods(root, "dynamic_tail_turn_time_speedup");
            dynamic_body_rules_turn_time = parsePeriods(root, "dynamic_body_rules_turn_time");
            dynamic_body_rules_speedup_turn_time = parsePeriods(root, "dynamic_body_rules_speedup_turn_time");

            dynamic_head_img_urls = parseUrls(root, "dynamic_head_img_urls");
            dynamic_tail_img_urls = parseUrls(root, "dynamic_tail_img_urls");
            dynamic_body_img_urls = parseUrls(root, "dynamic_body_img_urls");

            dynamic_head_rules = parseRules(root, "dynamic_head_rules");
            dynamic_head_rules_speedup = parseRules(root, "dynamic_head_rules_speedup");
            dynamic_tail_rules = parseRules(root, "dynamic_tail_rules");
            dynamic_tail_rules_speedup = parseRules(root, "dynamic_tail_rules_speedup");
            dynamic_body_rules = parseRules(root, "dynamic_body_rules");
            dynamic_body_rules_speedup = parseRules(root, "dynamic_body_rules_speedup");
        }

        private ArrayList<String> parseUrls(JsonObject root, String key) {
            ArrayList<String> tmp_array = new ArrayList<>();
            if (root.has(key) && root.get(key).isJsonArray()) {
                JsonArray url_array = root.get(key).getAsJsonArray();
                for (JsonElement url : url_array
                        ) {
                    String url_str = url.getAsString();
                    if (!TextUtils.isEmpty(url_str)) {
                        tmp_array.add(url_str);
                    }
                }
            }

            return tmp_array;
        }

        /**
         * Always returns at least one element: a missing key or [] gives {0}, a bare 120 gives
         * {120}, and [100, 200] gives {100, 200}.
         */
        private int[] parsePeriods(JsonObject root, String key) {
            int[] rt_value;
            if (root.has(key)) {
                if (root.get(key).isJsonArray()) {
                    JsonArray jsonArray = root.get(key).getAsJsonArray();
                    int len = jsonArray.size();
                    if (len > 0) {
                        rt_value = new int[len];
                        for (int i = 0; i < len; i++) {
                            JsonElement jsonElement = jsonArray.get(i);
                            rt_value[i] = jsonElement.getAsInt();
                        }
                    } else {
                        rt_value = new int[1];
                    }
                } else {
                    JsonElement jsonElement = root.get(key);
                    rt_value = new int[]{jsonElement.getAsInt()};
                }
            } else {
                rt_value = new int[1];
            }

            return rt_value;
        }

        /**
         * Always returns at least one row; a missing key, a non-array value or [] gives {{0}}.
         * [[1,2],[3]] gives jagged rows {{1,2},{3}}, while a flat [1,2,3] puts each number in its
         * own row: {{1},{2},{3}}.
         */
        private int[][] parseRules(JsonObject root, String key) {
            int[][] rt_rules; //默认填充一个
            if (root.has(key) && root.get(key).isJsonArray()) {
                JsonArray jsonArray = root.get(key).getAsJsonArray();
                int len = jsonArray.size();
                if (len > 0) {
                    // The first element alone decides how every element is read.
                    if (jsonArray.get(0).isJsonArray()) {
                        rt_rules = new int[len][];
                        for (int i = 0; i < len; i++) {
                            JsonArray tmp_array = jsonArray.get(i).getAsJsonArray();

                            int tmp_len = tmp_array.size();
                            rt_rules[i] = new int[tmp_len];

                            for (int j = 0; j < tmp_len; j++) {
                                rt_rules[i][j] = tmp_array.get(j).getAsInt();
                            }
                        }
                    } else {
                        rt_rules = new int[len][1];
                        for (int i = 0; i < len; i++) {
                            rt_rules[i][0] = jsonArray.get(i).getAsInt();
                        }
                    }
                } else {
                    rt_rules = new int[1][1];
                }

            } else {
                rt_rules = new int[1][1];
            }
            return rt_rules;
        }
    }
}

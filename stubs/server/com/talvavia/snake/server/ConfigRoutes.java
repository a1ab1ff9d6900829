package com.talvavia.snake.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

/**
 * Stand-in routes of the server config: "config/get" (read by config.Config.parseFromConfigJson)
 * and "config/get_config_android" (the older format read by helper.config.ConfigHandler). Both
 * answer the config held in state "config", which a test may change; one object carries the keys
 * of both formats. Image URLs are empty, so the client draws its bundled art.
 */
public class ConfigRoutes implements StubServer.Routes {

    @Override
    public void register(StubServer server) {
        server.state.put("config", defaultConfig(System.currentTimeMillis() / 1000));
        StubServer.Route route = new StubServer.Route() {
            @Override
            public JsonElement handle(StubServer s, Map<String, String> p) {
                return ((JsonObject) s.state.get("config")).deepCopy();
            }
        };
        server.route("config/get", route);
        server.route("config/get_config_android", route);
    }

    /** The config; skin 2 is on a limited sale that ends three days after now (seconds). */
    public static JsonObject defaultConfig(long now) {
        String skins = "";
        for (int id = 1; id <= 5; id++) {
            skins += (id > 1 ? "," : "") + "{'skin_id':" + id + ",'name':'皮肤" + id + "','cost':" + (id == 1 ? 0 : 100 * id)
                    + ",'cost_diamond':" + 10 * id + ",'discount':" + (id == 2 ? 80 : 0)
                    + ",'sell_limit':" + (id == 2 ? now + 3 * 86400 : -1) + ",'use_limit':-1,'get_method':0,'is_display':1,"
                    + "'use_probability':10,'use_dynamic_skin':0,'snake_head_anchor_y_pos':0.5,'snake_food_img_url':'',"
                    + "'snake_head_img_url':'','snake_tail_img_url':'','snake_body_img_urls':[],'snake_wreck_img_urls':[],"
                    + "'skin_skill':[{'type':1,'value':0.1}]}";
        }
        String levels = "";
        String[] names = {"青铜", "白银", "黄金", "铂金", "钻石", "王者"};
        for (int i = 0; i < names.length; i++) {
            levels += (i > 0 ? "," : "") + "{'name':'" + names[i] + "','url':'','mvp':1,'star_start_num':" + i * 10
                    + ",'star_end_num':" + (i == names.length - 1 ? 9999 : i * 10 + 9) + ",'rule':[2,1,1,0,0,-1]}";
        }
        String chests = "";
        for (int t = 1; t <= 4; t++) {
            chests += (t > 1 ? "," : "") + "{'chest_type':" + t + ",'desc':'','time':" + t * 3600
                    + ",'coin':'" + 20 * t + "','diamond':'" + t + "','content':[{'imgurl':'','num':'" + 20 * t + "'}]}";
        }
        String json = "{"
                + "'ping_config':{'ping_strategy':1,'ping_count':3,'ping_ip_list':{'LOCAL':'127.0.0.1'}},"
                + "'ping_strategy':1,'ping_count':3,'ping_ip_list':{'LOCAL':'127.0.0.1'},"
                + "'interface_expire':{'friend_api':{'get_friend_list':60},'score_api':{'get_rank':60,'get_user_score_info':30}},"
                + "'offline_game_config':{'relive_length_limit':50,'relive_need_diamond':10},"
                + "'ol_game_config':{'team_mode_win_length':1000,'fly_food_url':'','team_neck_urls':[],"
                + "'no_team_skin_id_list':[],'no_team_second_head_point_skins':[]},"
                + "'ui_config':{},'reward_config':{},"
                + "'share_config':{'share_title':'贪吃蛇','share_text':'一起来玩','channel_config':{}},"
                + "'share_channel_config':{'wechat_friend':1,'wechat_circle':1,'qq_circle':1,'qq_friend':1,'weibo':1},"
                + "'rank_config':{'season_name':'S1','end_time':" + (now + 7 * 86400) + ",'prime_king_range':100,'level':[" + levels + "]},"
                + "'order_config':{'iapppay_switch':0,'service_contact':'','diamond_goods_list':["
                + "{'goods_id':1,'goods_name':'60钻石','goods_price':6,'diamond':60,'imgurl':''},"
                + "{'goods_id':2,'goods_name':'300钻石','goods_price':30,'diamond':300,'imgurl':''}]},"
                + "'chest_config':[" + chests + "],"
                + "'store_config':{'store_version':1,'skins':[" + skins + "],"
                + "'kill_styles':[{'ks_id':1,'ks_store_config':{'name':'击杀1','cost':100,'discount':0,'sell_limit':-1,'use_limit':-1,'get_method':0},"
                + "'ks_game_config':{'ks_turn_time':[100],'use_probability':1,'ks_img_urls':[]}}],"
                + "'prop_list':[{'prop_id':'20001','name':'改名卡','cost':100,'sell_limit':-1},"
                + "{'prop_id':'20002','name':'喇叭','cost':50,'sell_limit':-1}],'gift_list':[]},"
                + "'social_config':{'charm_level_list':[{'level':1,'charm':0,'icon_url':''},{'level':2,'charm':100,'icon_url':''}]},"
                + "'top_list_config':{'user_top_list_reset_tips':'','clan_top_list_reset_tips':'','province_list':['北京','上海']},"
                + "'clan_config':{'level_config':[{'level':1,'name':'一级','cup_start':0,'member_num':20}],'rule_desc':{},"
                + "'race_time_config':[{'week_day':6,'start_time':'20:00:00','end_time':'21:00:00'}],"
                + "'unlock_star':10,'create_clan_cost_diamond':100},"
                + "'happy_mode_config':{'happycoin_list':[],'race_config':[{'name':'初级场','race_id':'1','entrance_fee':'10',"
                + "'low_limit':'10','upper_limit':'1000','length_config':[]}],'title_config':[]},"
                + "'user_config':{'gender_cost':10},"
                + "'skins':[" + skins + "]"
                + "}";
        return JsonParser.parseString(json.replace('\'', '"')).getAsJsonObject();
    }
}

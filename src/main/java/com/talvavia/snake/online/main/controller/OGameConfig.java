/*
 * Holds the static tuning values for the online mode, with defaults that initFromProto overwrites
 * from the server's gameConfigAndroid message. init turns the screen height gl_h into map size,
 * snake radii, speeds and food radii, so gl_h must be set before init runs, or every derived size
 * is 0. initFromProto copies the message fields, replaces the team colour lists and calls init
 * last, so the derived sizes use the new rates. A static block supplies default team colours and
 * colour-change lengths before any message arrives.
 */
package com.talvavia.snake.online.main.controller;

import android.graphics.Color;
import android.util.Log;

import com.talvavia.snake.helper.ColorUtil;
import com.talvavia.snake.online.main.game.OSnakeInfo;
import com.talvavia.snake.online.net.tcp.packet.GamePackets;

import java.util.ArrayList;
import java.util.List;

public class OGameConfig {
    /**
     * 联机游戏的的地图大小，地图宽度（与gl_h的比例），地图高度（与gl_h的比例）
     */
    public static float ol_map_size_width_rate = 10;
    /**
     * init sets map_h = gl_h × this rate, so 10 makes the map ten screen heights tall.
     */
    public static float ol_map_size_height_rate = 10;

    public static final int GAME_VERSION = 2002;
    public static final int TEAM_VERSION = 20001;

    public static final int MAP_CELL_RATE = 16;
    public static final int N = 16;

    public static final int M = 16;

    //屏幕高度
    public static double gl_h;

    //地图宽度
    public static double map_w;
    //地图高度
    public static double map_h;


    //蛇初始生成的位置，离地图边界的距离 (x,y)范围在 (45,map_w-45) (45,map_h-45) 内
    public static float ol_snake_born_padding = 45;

    //主角蛇 默认身体半径
    public static double ol_snake_width_rate_default = 32;
    //蛇 身体长度<=len1 主角蛇身体半径
    public static double ol_snake_width_rate1 = 25;
    /**
     * The *_rate values in this group are divisors of gl_h, not radii: init computes
     * body_radius_step_1 = gl_h / 25, so gl_h 1000 gives 40. The len values are the body lengths
     * that pick each radius.
     */
    public static int ol_snake_width_len1 = 200;
    //蛇 身体长度>=len2 主角蛇身体半径
    public static double ol_snake_width_rate2 = 15;
    public static int ol_snake_width_len2 = 1800;

    //默认食物半径比率
    public static double ol_food_width_rate_default = 88;

    //食物默认半径
    public static double food_radius;

    //尸体食物半径是普通食物的 ol_wreck_width_rate 倍
    public static double ol_wreck_width_rate = 1.5;

    //会飞食物半径是普通食物的 ol_fly_food_width_rate 倍
    public static double ol_fly_food_width_rate = 5;

    //会飞食物半径
    public static double moving_radius;

    //保护罩持续的帧数
    public static int ol_super_frame_count = 40;

    //最短的变速长度，蛇的长度达到这个长度之后才让变速
    public static int ol_speed_up_min_length = 20;

    public static double ol_snake_node_time = 4;

    //蛇身每个关节的点的个数
    public static int ol_snake_node_point_count = 22;

    //加速点密度跟普通点密度的 比率
    public static double ol_snake_speedup_rate = 2;

    //会飞的食物速度
    public static double moving_food_speed;

    //会飞食物的 移动速度比率是蛇一步的速度
    public static double ol_fly_food_speed_rate = 1.2;

    public static final int SPEED_UP_OFFSET_STEP = 3;
    public static final int SPEED_UP_COUNT_STEP = 7;
    public static final int SPEED_UP_MIN_BODY_COUNT = 5;
    public static final int INVALID_DEGREE = 511;
    //speedUpCount > ol_speed_up_drop_node_frames 掉身体
    public static int ol_speed_up_drop_node_frames = 24;

    //每帧最大改变的角度
    public static int ol_max_direction_change_per_frame = 18;

    //加速时的角速度
    public static int ol_max_direction_change_per_frame_on_speedup = 22;

    //默认缩放比率
    public static float ol_map_scale_default = 0.75F;

    //缩放比率 身体长度<=len1
    public static double ol_map_scale_factor1 = 0.6;
    //身体长度<=len1
    public static int ol_map_scale_len1 = 200;

    //缩放比率 身体长度>=len2
    public static double ol_map_scale_factor2 = 0.5;
    //身体长度>=len2
    public static int ol_map_scale_len2 = 1800;

    //身体节数
    public static int ol_snake_init_node_count = 5;

    //吃飞行食物增多的食物数
    public static int ol_eat_fly_food_increase_food_count = 16;

    //食物数量
    public static int ol_food_init_count = 600;

    //会飞的食物数量
    public static int ol_fly_food_init_count = 20;

    //尸体食物半径
    public static double wreck_radius;
    //尸体转化比率
    public static double ol_snake_wreck_rate = 0.8;

    //复活时长度变化范围
    public static int ol_snake_revival_length_scope = 100;
    public static double ol_snake_revival_length_rate = 0;

    //最大可以继承的长度
    public static int ol_snake_revival_length_max_length = 500;

    //组队模式长度达到目标获胜
    public static int ol_team_win_length = 2000;

    //蛇的碰撞距离在 蛇半径* rate内则碰撞
    public static float ol_snake_collision_dis_rate = 0.8F;

    //食物碰撞距离在 食物半径* rate内则碰撞
    public static double ol_food_collision_dis_rate = 6;

    //飞行食物碰撞距离在 食物半径*rate内则碰撞
    public static double ol_fly_food_collision_dis_rate = 8;

    //蛇吃N个食物增长一节
    public static int ol_eat_food_count_for_increase_node = 4;

    //蛇吃尸体增多食物数目
    public static int ol_eat_wreck_increase_food_count = 3;

    //上传蛇的位置信息时间间隔
    public static int ol_game_upload_snap_shot_interval = 10 * 60;

    //AI数量
    public static int ol_ai_count = 6;
    /**
     * OAiManager converts this length into a node count via getBodyCountByLength and raises it to
     * ol_snake_init_node_count when the result is lower.
     */
    public static int ol_ai_length_default = 20;
    /**
     * Looked up through SkinManager and shared by every AI snake, both at creation and after
     * revival.
     */
    public static int ol_ai_skin_id = 35;

    //ai与边框的警告距离
    public static double ol_ai_border_warn_dis_rate = 6;

    //ai与蛇头的警告距离
    public static double ol_ai_body_warn_dis_rate = 2.5;

    //ai与蛇尸的警告距离
    public static double ol_ai_wreck_eye_dis_rate = 12;

    //ai的视野范围 度数
    public static int ol_ai_visual_degree = 30;

    //ai 最大角速度
    public static int ol_ai_max_dir_change_per_frame = 12;

    //ai 加速时最大角速度
    public static int ol_ai_max_dir_change_per_frame_speedup = 18;

    //ai 按一定概率转方向
    public static float ol_ai_change_dir_probability = 0.01F;

    /**
     * Filled by init as gl_h divided by the matching width rate; these stay 0 until init has run
     * with gl_h set.
     */
    public static double body_radius_default;
    public static double body_radius_step_1;
    public static double body_radius_step_2;

    //蛇每帧间移动速度
    public static double body_speed_gl;

    //管理端配置的皮肤
    public static ArrayList<Integer> ol_team_skin_ids = new ArrayList<>();

    //默认蛇长度
    public static int len_default = ol_ai_length_default;

    /**
     * Copied once at class load; a later change to ol_map_scale_default, including one from
     * initFromProto, does not update factor.
     */
    public static float factor = ol_map_scale_default;

    //与蛇的渲染关联的属性，需要在进入游戏时 刷新
    public static void init(){
        // Relies on gl_h being assigned beforehand.
        map_w = gl_h * ol_map_size_width_rate;
        map_h = gl_h * ol_map_size_height_rate;

        body_radius_default = gl_h / ol_snake_width_rate_default;
        body_radius_step_1 = gl_h / ol_snake_width_rate1;
        body_radius_step_2 = gl_h / ol_snake_width_rate2;

        // Step length per point: 70% of the body diameter divided among the points of one node.
        // With radius 40: 40 × 2 × 7 / 10 / 22 ≈ 2.545, all in double.
        body_speed_gl = body_radius_default * 2 * 7 / 10 / ol_snake_node_point_count;

        moving_food_speed = body_speed_gl * ol_fly_food_speed_rate;

        // Food radii scale with screen height: gl_h 880 gives 880 / 88 = 10, a wreck radius of 15
        // and a flying food radius of 50.
        food_radius = gl_h / ol_food_width_rate_default;
        wreck_radius = food_radius * ol_wreck_width_rate;
        moving_radius = food_radius * ol_fly_food_width_rate;

        // Overwrites the class-load value (ol_ai_length_default) with the length that matches the
        // minimum node count.
        len_default = OSnakeInfo.getLengthByBodyCount(ol_snake_init_node_count);

        Log.e("999","-------->OGameConfig int len_default=" + len_default + " ol_snake_init_node_count=" + ol_snake_init_node_count);
    }

    /**
     * A new ol_ai_count or ol_ai_length_default only takes effect the next time OAiManager is set
     * up, since it reads these values during setup.
     */
    public static void initFromProto(GamePackets.gameConfigAndroid msg){
        ol_map_size_width_rate = msg.getOlMapSizeWidthRate();

        ol_map_size_height_rate = msg.getOlMapSizeHeightRate();

        ol_snake_width_rate_default = msg.getOlSnakeWidthRateDefault();

        ol_snake_width_rate1 = msg.getOlSnakeWidthRate1();

        ol_snake_width_rate2 = msg.getOlSnakeWidthRate2();

        ol_snake_width_len1 = msg.getOlSnakeWidthLen1();

        ol_snake_width_len2 = msg.getOlSnakeWidthLen2();

        ol_snake_node_time = msg.getOlSnakeNodeTime();

        ol_snake_node_point_count = msg.getOlSnakeNodePointCount();

        ol_snake_speedup_rate = msg.getOlSnakeSpeedupRate();

        ol_fly_food_speed_rate = msg.getOlFlyFoodSpeedRate();

        ol_speed_up_drop_node_frames = msg.getOlSpeedUpDropNodeFrames();

        ol_max_direction_change_per_frame = msg.getOlMaxDirectionChangePerFrame();

        ol_max_direction_change_per_frame_on_speedup = msg.getOlMaxDirectionChangePerFrameOnSpeedup();

        ol_map_scale_default = msg.getOlMapScaleDefault();

        ol_map_scale_factor1 = msg.getOlMapScaleFactor1();

        ol_map_scale_factor2 = msg.getOlMapScaleFactor2();

        ol_map_scale_len1 = msg.getOlMapScaleLen1();

        ol_map_scale_len2 = msg.getOlMapScaleLen2();

        ol_snake_init_node_count = msg.getOlSnakeInitNodeCount();

        ol_eat_fly_food_increase_food_count = msg.getOlEatFlyFoodIncreaseFoodCount();

        ol_food_init_count = msg.getOlFoodInitCount();

        ol_fly_food_init_count = msg.getOlFlyFoodInitCount();

        ol_snake_revival_length_scope = msg.getOlSnakeRevivalLengthScope();

        ol_snake_revival_length_rate = msg.getOlSnakeRevivalLengthRate();

        ol_snake_revival_length_max_length = msg.getOlSnakeRevivalLengthMaxLength();

        ol_team_win_length = msg.getOlTeamWinLength();

        ol_snake_collision_dis_rate = msg.getOlSnakeCollisionDisRate();

        ol_food_collision_dis_rate = msg.getOlFoodCollisionDisRate();

        ol_fly_food_collision_dis_rate = msg.getOlFlyFoodCollisionDisRate();

        ol_eat_food_count_for_increase_node = msg.getOlEatFoodCountForIncreaseNode();

        ol_eat_wreck_increase_food_count = msg.getOlEatWreckIncreaseFoodCount();

        ol_game_upload_snap_shot_interval = msg.getOlGameUploadSnapShotInterval();

        ol_snake_born_padding = msg.getOlSnakeBornPadding();

        ol_ai_count = msg.getOlAiCount();

        ol_ai_length_default = msg.getOlAiLengthDefault();

        ol_ai_skin_id = msg.getOlAiSkinId();

        ol_ai_border_warn_dis_rate = msg.getOlAiBorderWarnDisRate();

        ol_ai_body_warn_dis_rate = msg.getOlAiBodyWarnDisRate();

        ol_ai_visual_degree = msg.getOlAiVisualDegree();

        ol_ai_max_dir_change_per_frame = msg.getOlAiMaxDirChangePerFrame();

        ol_ai_max_dir_change_per_frame_speedup = msg.getOlAiMaxDirChangePerFrameSpeedup();

        ol_ai_change_dir_probability = msg.getOlAiChangeDirProbability();

        ol_ai_wreck_eye_dis_rate = msg.getOlAiWreckEyeDisRate();

        ol_snake_wreck_rate = msg.getOlSnakeWreckRate();

        // Each list is cleared and refilled from the message, so the static defaults are replaced;
        // an empty list in the message leaves the list empty.
        ol_team_skin_ids.clear();
        ol_team_skin_ids.addAll(msg.getOlTeamSkinIdList());

        ol_game_team_bg_color.clear();
        List<Integer> bg_color = msg.getOlGameTeamBgColorList();
        for (int color:
                bg_color) {
            // Each received int passes through ColorUtil.toHexColor before it is stored.
            ol_game_team_bg_color.add(ColorUtil.toHexColor(color));
        }

        ol_game_team_fore_color.clear();
        List<Integer> fore_color = msg.getOlGameTeamForeColorList();
        for (int color:
                fore_color) {
            ol_game_team_fore_color.add(ColorUtil.toHexColor(color));
        }

        ol_team_Length_grow_first_node = msg.getOlTeamLengthGrowFirstNode();
        ol_team_length_grow_second_node = msg.getOlTeamLengthGrowSecondNode();

        ol_revive_kick_time_seconds = msg.getOlReviveKickTimeSeconds();

        Log.e("999","----->OGameConfig initFromProto ol_game_upload_snap_shot_inteval=" + ol_game_upload_snap_shot_interval);

        // Runs after every rate has been copied, so the derived sizes use the received values
        // rather than the defaults.
        init();
    }

    //反杀过滤的限制时间5秒
    public static final int CONTINUE_KILL_TIMESTEMP = 5000;

    //组队模式更换颜色需要的长度
    public static int ol_team_Length_grow_first_node;
    /**
     * Team lengths at which the colour changes; the static block sets their defaults of 3000 and
     * 10000, and initFromProto overwrites them.
     */
    public static int ol_team_length_grow_second_node;

    //主界面的两种模式
    public static final int GAME_MODE_SINGLE = 1;
    /**
     * Values for the two main-screen modes.
     */
    public static final int GAME_MODE_TEAM = 2;

    public static final int RECYCLE_TURN_SPACE = 100;

    //游戏组队模式字段 颜色
    public static List<Integer> ol_game_team_fore_color = new ArrayList<>();
    /**
     * Entry i of the background list goes with entry i of the foreground list; the defaults below
     * add three entries to each list in the same order.
     */
    public static List<Integer> ol_game_team_bg_color = new ArrayList<>();

    static {
        // Static initializers run in textual order, so both lists above already exist when this
        // block adds to them.
        ol_game_team_fore_color.add(Color.parseColor("#27C1B6"));
        ol_game_team_fore_color.add(Color.parseColor("#FF5758"));
        ol_game_team_fore_color.add(Color.parseColor("#FF8400"));

        ol_game_team_bg_color.add(Color.parseColor("#E2F6F4"));
        ol_game_team_bg_color.add(Color.parseColor("#F9F5E2"));
        ol_game_team_bg_color.add(Color.parseColor("#FFEDED"));

        // Defaults are set here rather than at the declarations, and initFromProto overwrites
        // them.
        ol_team_Length_grow_first_node = 3000;
        ol_team_length_grow_second_node = 10000;
    }

    //一个返回游戏的倒计时时间
    public static int ol_revive_kick_time_seconds = 30;//默认30s

    /**
     * ol_snake
     */
    //每个回合的点数
    public static int ol_per_turn_points_count = 12;
}

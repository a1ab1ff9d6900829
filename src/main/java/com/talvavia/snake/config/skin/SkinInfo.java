/*
 * Runtime form of a skin, built from a SkinConfig. initByConfig copies the id, skills and resource
 * URLs into the static and dynamic skin holders and their loaders, then derives how many body and
 * wreck texture types exist. Renderers then ask it for texture id arrays: wreck textures plus a
 * food texture, and three speed-buff textures with their size ratios. Any downloaded texture whose
 * id is 0 is replaced by a built-in drawable. The class also holds the z-order constants for the
 * name, head, tail and body parts.
 */
package com.talvavia.snake.config.skin;

import android.graphics.Bitmap;

import com.talvavia.snake.R;
import com.talvavia.snake.config.SkinSkill;
import com.talvavia.snake.config.skin.base.DynamicSkin;
import com.talvavia.snake.config.skin.base.StaticSkin;
import com.talvavia.snake.config.skin.frame.TextureInfo;
import com.talvavia.snake.module.game.util.BitmapLoader;
import com.talvavia.snake.module.game.texture.TextureCache;
import com.talvavia.snake.online.robcoin.game.skin.DynamicSkinLoader;
import com.talvavia.snake.online.robcoin.game.skin.StaticSkinLoader;
import com.talvavia.snake.online.robcoin.game.skin.SkinTextureInfo;
import com.talvavia.snake.online.robcoin.game.skin.SkinTextureIds;

import java.util.ArrayList;

public class SkinInfo {
    public int skin_id;

    public StaticSkin staticSkin;
    public DynamicSkin dynamicSkin;

    public StaticSkinLoader sStaticSkin;
    public DynamicSkinLoader sDynamicSkin;

    public ArrayList<String> snake_wreck_img_urls;
    public String snake_food_img_url;

    // 玩家使用率
    public int use_probability;
    // 技能
    public ArrayList<SkinSkill> skinSkills;
    public int is_display = 0;

    public float team_head_adjust_scale = 1.0F;	//组队专属蛇头手动适配比例	客户端使用

    public boolean is_dynamic_skin = false;

    public float snake_head_anchor_y_pos;
    public float snake_tail_anchor_y_pos;

    /**
     * The Z_ORDER values declared at the end of the class are compile-time constants, so they are
     * already set when these arrays are built.
     */
    public static int[] bodyZIndexArray= {
            SkinInfo.Z_ORDER_BODY0,SkinInfo.Z_ORDER_BODY1,SkinInfo.Z_ORDER_BODY2,SkinInfo.Z_ORDER_BODY3,SkinInfo.Z_ORDER_BODY4,SkinInfo.Z_ORDER_BODY5,SkinInfo.Z_ORDER_BODY6
    };

    /**
     * Same length as bodyZIndexArray, but it begins with the head and tail orders, so only BODY0
     * to BODY4 follow.
     */
    public static int[] bodyZIndexArrayOl = {
            SkinInfo.Z_ORDER_HEAD, SkinInfo.Z_ORDER_TAIL, SkinInfo.Z_ORDER_BODY0, SkinInfo.Z_ORDER_BODY1, SkinInfo.Z_ORDER_BODY2, SkinInfo.Z_ORDER_BODY3, SkinInfo.Z_ORDER_BODY4
    };

    public TextureInfo initTextureInfo() {
        // Stores the new TextureInfo in textureInfo, replacing any earlier one.
        textureInfo = new TextureInfo(this);
        return textureInfo;
    }

    public SkinTextureInfo getSTextureInfo() {
        // Unlike initTextureInfo, returns a fresh object on each call and stores nothing.
        return new SkinTextureInfo(this);
    }

    public TextureInfo textureInfo;

    /**
     * Both stay 1 until initByConfig sets them.
     */
    public int bodyTypeCount = 1;
    public int wreckTypeCount = 1;

    public SkinInfo() {
        staticSkin = new StaticSkin();
        dynamicSkin = new DynamicSkin();
        sDynamicSkin = new DynamicSkinLoader();
        sStaticSkin = new StaticSkinLoader();
        skinSkills = new ArrayList<>();
    }

    public void initByConfig(SkinConfig config) {
        skin_id = config.skin_id;
        // All four holders read the same config. is_dynamic_skin decides which set is used.
        staticSkin.fromConfig(config);
        dynamicSkin.fromConfig(config);
        sStaticSkin.fromConfig(config);
        sDynamicSkin.fromConfig(config);
        // Shares the config's skill list by reference rather than copying it.
        skinSkills = config.skinSkills;
        use_probability = config.use_probability;
        is_display = config.is_display;
        is_dynamic_skin = config.isDynamicSkin();
        team_head_adjust_scale = config.team_head_adjust_scale;

        snake_wreck_img_urls = config.resourceConfig.snake_wreck_img_urls;
        snake_food_img_url = config.resourceConfig.snake_food_img_url;

        // Relies on is_dynamic_skin being assigned above, because useDynamicSkin reads it.
        bodyTypeCount = useDynamicSkin() ? dynamicSkin.getBodyTypeCount() : staticSkin.getBodyTypeCount();
        //没有死亡图时使用身体图的数量
        int wreckCount  = snake_wreck_img_urls.size();
        // For example, no wreck URLs and 4 body types gives 4 wreck types, while 3 wreck URLs
        // gives 3.
        wreckTypeCount = wreckCount == 0 ?  bodyTypeCount : wreckCount;
        snake_head_anchor_y_pos = config.resourceConfig.snake_head_anchor_y_pos;
        snake_tail_anchor_y_pos=config.resourceConfig.snake_tail_anchor_y_pos;
    }

    // 加速buff图
    public int[] speed_ids = new int[]{R.drawable.online_speedup_body, R.drawable.ol_speed_buff_normal,
            R.drawable.ol_speed_buff_speedup};

    /**
     * Width and height ratios for each of the three speed images, giving six slots. The speed
     * texture getters fill it once.
     */
    public double[] speedRateArray = new double[6];

    public static int default_wreck_id = R.drawable.skin_1_body;
    public static int default_drop_id = R.drawable.skin_1_food;
    public int[] getExtraTextureIds() {
        // Wreck textures take indexes 0 to wreckTypeCount-1 and food takes the last slot. For
        // example, wreckTypeCount 3 gives length 4 with food at index 3.
        int[] arr = new int[wreckTypeCount + 1];

        if (snake_wreck_img_urls.size() > 0) {
            // 皮肤死亡图
            for (int w = 0; w < wreckTypeCount; w++) {
                // An id of 0 means the URL has no texture yet, so the default wreck drawable is
                // used instead.
                int tid = TextureCache.getTextureId(snake_wreck_img_urls.get(w));
                if (tid == 0)
                    tid = TextureCache.getResTextureId(default_wreck_id);
                arr[w] = tid;
            }
        } else {
            int[] bodyTextures = getBodyTextures();
            for (int w = 0; w < wreckTypeCount; w++) {
                // With no wreck URLs, wreckTypeCount equals bodyTypeCount and the body textures
                // are reused. Any index past the body array falls back to the default wreck
                // drawable.
                if (w < bodyTextures.length)
                    arr[w] = bodyTextures[w];
                else
                    arr[w] = TextureCache.getResTextureId(default_wreck_id);
            }

        }

        // 皮肤食物图
        int tid = TextureCache.getTextureId(snake_food_img_url);
        if (tid == 0)
            tid = TextureCache.getResTextureId(default_drop_id);

        int foodid = wreckTypeCount;
        arr[foodid] = tid;
        return arr;
    }

    private boolean speedInit = false;

    public int[] getSpeedTextures(int deviceWidth, int deviceHeight) {
        // Ratios are computed once per instance as image size over screen size times 2. For
        // example, a 540 px wide image on a 1080 px screen gives 1.0.
        if (!speedInit) {
            speedInit = true;
            for (int i = 0; i < speed_ids.length; i++) {
                Bitmap b = BitmapLoader.loadBitmap(speed_ids[i]);
                double w1 = (double) (b.getWidth()) / deviceWidth * 2;
                double h1 = (double) b.getHeight() / deviceHeight * 2;
                speedRateArray[2 * i] = w1;
                speedRateArray[2 * i + 1] = h1;
            }
        }
        // The ratio pairs in speedRateArray line up by index with these three ids.
        return new int[] {TextureCache.getResTextureId(speed_ids[0]), TextureCache.getResTextureId(speed_ids[1]), TextureCache.getResTextureId(speed_ids[2])};
    }

    /**
     * Same as getSpeedTextures, but the ids come from SkinTextureIds. Both methods share
     * speedInit, so whichever runs first fixes the ratios for its screen size.
     */
    public int[] getSSpeedTextures(int deviceWidth, int deviceHeight) {
        if (!speedInit) {
            speedInit = true;
            for (int i = 0; i < speed_ids.length; i++) {
                Bitmap b = BitmapLoader.loadBitmap(speed_ids[i]);
                double w1 = (double) (b.getWidth()) / deviceWidth * 2;
                double h1 = (double) b.getHeight() / deviceHeight * 2;
                speedRateArray[2 * i] = w1;
                speedRateArray[2 * i + 1] = h1;
            }
        }
        return new int[] {SkinTextureIds.getResTextureId(speed_ids[0]),
                SkinTextureIds.getResTextureId(speed_ids[1]) , SkinTextureIds.getResTextureId(speed_ids[2])};
    }

    /**
     * 是否用的动态皮肤
     */
    public boolean useDynamicSkin() {
        // Set by initByConfig. Before that it is false, so the static holder is used.
        return is_dynamic_skin;
    }

    /**
     * 皮肤是否加载完成
     */
    public boolean isSkinLoaded() {
        return useDynamicSkin() ? dynamicSkin.isSkinLoaded() : staticSkin.isSkinLoaded();
    }

    private int[] getBodyTextures() {
        // Supplies the wreck fallback in getExtraTextureIds.
        return useDynamicSkin() ? dynamicSkin.getBodyTextures() : staticSkin.getBodyTextures();
    }

    /*****************************************************************************
     * LifeBody Z-order
     *****************************************************************************/
    public static final int Z_ORDER_NAME = 1;

    public static final int Z_ORDER_HEAD = 2;
    public static final int Z_ORDER_TAIL = 3;
    public static final int Z_ORDER_BODY0 = 4;
    public static final int Z_ORDER_BODY1 = 5;
    public static final int Z_ORDER_BODY2 = 6;
    public static final int Z_ORDER_BODY3 = 7;
    public static final int Z_ORDER_BODY4 = 8;
    public static final int Z_ORDER_BODY5 = 9;
    public static final int Z_ORDER_BODY6 = 10;
}

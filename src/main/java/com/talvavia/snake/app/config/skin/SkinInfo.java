/*
 * Runtime skin data built from a SkinConfig. initByConfig copies ids, flags and resource URLs,
 * fills the static and dynamic skin holders and the Robcoin loaders, and derives how many body and
 * wreck variants exist. The texture getters turn this into GL texture ids, falling back to bundled
 * drawables when a URL has no loaded texture, which shows as id 0. useDynamicSkin chooses between
 * the dynamic and static holders for the body count, body textures and the loaded check.
 * bodyZIndexArray repeats the Z_ORDER_BODY values 4 to 10.
 */
package com.talvavia.snake.app.config.skin;

import android.graphics.Bitmap;

import com.talvavia.snake.R;
import com.talvavia.snake.app.config.SkinSkill;
import com.talvavia.snake.app.config.skin.base.DynamicSkin;
import com.talvavia.snake.app.config.skin.base.StaticSkin;
import com.talvavia.snake.app.config.skin.frame.TextureInfo;
import com.talvavia.snake.helper.bitmap.BitmapHelper;
import com.talvavia.snake.module.game.texture.GlResources;
import com.talvavia.snake.online.robcoin.game.skin.RobcoinDynamicSkinLoader;
import com.talvavia.snake.online.robcoin.game.skin.RobcoinStaticSkinLoader;
import com.talvavia.snake.online.robcoin.game.skin.RobcoinTextureInfo;
import com.talvavia.snake.online.robcoin.game.skin.RobcoinTextureLoader;

import java.util.ArrayList;

public class SkinInfo {

    public TextureInfo textureInfo;

    public int skin_id; // 皮肤id
    public String snake_food_img_url; // 食物资源链接
    public ArrayList<String> snake_wreck_img_urls; // 蛇尸资源链接


    public int is_display = 0;//1 开放出售 0 可出售 且为限时 且 发放日期小于服务器时间才出售, -1 不出售
    public boolean is_dynamic_skin = false;
    public int use_probability;
    public float snake_head_anchor_y_pos;
    public float snake_tail_anchor_y_pos;

    public int bodyTypeCount = 1;
    public int wreckTypeCount = 1;

    public float team_head_adjust_scale = 1;

    // region 皮肤纹理加载合并后信息

    public static int default_wreck_id = R.drawable.skin_1_body;
    public static int default_drop_id = R.drawable.skin_1_food;

    public int[] speed_ids = {
            R.drawable.online_speedup_body,
            R.drawable.ol_speed_buff_normal,
            R.drawable.ol_speed_buff_speedup,
    };

    /**
     * Six slots: a width ratio and then a height ratio for each of the three speed_ids, in order.
     */
    public double[] speedRateArray = new double[6];

    public StaticSkin staticSkin = new StaticSkin();
    public DynamicSkin dynamicSkin = new DynamicSkin();
    public static int[] bodyZIndexArray = new int[]{4, 5, 6, 7, 8, 9, 10};
    public static int[] bodyZIndexArrayOl = new int[]{2, 3, 4, 5, 6, 7, 8};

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



    /**
     * Robcoin-mode loaders, filled by initByConfig alongside staticSkin and dynamicSkin.
     */
    public RobcoinDynamicSkinLoader sDynamicSkin = new RobcoinDynamicSkinLoader();
    public RobcoinStaticSkinLoader sStaticSkin = new RobcoinStaticSkinLoader();

    // 皮肤技能信息
    public ArrayList<SkinSkill> skinSkills = new ArrayList<>();

    /**
     * Keeps the created TextureInfo in the field. getSTextureInfo, by contrast, builds a new
     * RobcoinTextureInfo on every call and keeps none.
     */
    public TextureInfo initTextureInfo(){
        textureInfo = new TextureInfo(this);
        return textureInfo;
    }

    public RobcoinTextureInfo getSTextureInfo(){
        return new RobcoinTextureInfo(this);
    }

    /**
     * Order matters: is_dynamic_skin must be set before useDynamicSkin picks the body count.
     * config.resourceConfig and its snake_wreck_img_urls must be non-null, since both are
     * dereferenced.
     */
    public void initByConfig(SkinConfig config) {

        skin_id = config.skin_id;
        staticSkin.fromConfig(config);
        dynamicSkin.fromConfig(config);

        sStaticSkin.load(config);
        sDynamicSkin.load(config);

        skinSkills = config.skinSkills;
        use_probability = config.use_probability;
        is_display = config.is_display;
        is_dynamic_skin = config.isDynamicSkin();
        team_head_adjust_scale = config.team_head_adjust_scale;
        snake_wreck_img_urls = config.resourceConfig.snake_wreck_img_urls;
        snake_food_img_url = config.resourceConfig.snake_food_img_url;

        boolean dynamic = useDynamicSkin();
        bodyTypeCount = dynamic ? dynamicSkin.getBodyTypeCount() : staticSkin.getBodyTypeCount();
        int wreckTypeSize = snake_wreck_img_urls.size();
        // With no wreck URLs, there is one wreck variant per body variant, so 3 body types and an
        // empty list give 3 wrecks.
        wreckTypeCount = wreckTypeSize == 0 ? bodyTypeCount : wreckTypeSize;

        snake_head_anchor_y_pos = config.resourceConfig.snake_head_anchor_y_pos;
        snake_tail_anchor_y_pos = config.resourceConfig.snake_tail_anchor_y_pos;

    }

    /**
     * Returns wreckTypeCount wreck textures with the food texture in the last slot, so a count of
     * 2 gives an array of length 3. With URLs present, it reads exactly the list's entries,
     * because wreckTypeCount equals its size. Without URLs, it reuses body textures, and
     * initByConfig must have run first.
     */
    public int[] getExtraTextureIds(){
        int[] array = new int[wreckTypeCount + 1];

        if (snake_wreck_img_urls.size() > 0) {
            for (int i = 0; i < wreckTypeCount; i++) {
                int textureId = GlResources.getTextureByUrl(snake_wreck_img_urls.get(i));
                if (textureId == 0) {
                    textureId = GlResources.getTextureByResId(default_wreck_id);
                }
                array[i] = textureId;
            }
        }else{

            int[] bodyTextures = getBodyTextures();
            for(int i = 0; i < wreckTypeCount;i++){
                // Pads with the default wreck drawable when the body texture array is shorter than
                // wreckTypeCount.
                array[i] = i < bodyTextures.length ? bodyTextures[i] : GlResources.getTextureByResId(default_wreck_id);
            }

        }

        int foodId = GlResources.getTextureByUrl(snake_food_img_url);
        if (foodId == 0) {
            foodId = GlResources.getTextureByResId(default_drop_id);
        }

        array[array.length - 1] = foodId;

        return array;
    }


    private int[] getBodyTextures(){
        return useDynamicSkin() ? dynamicSkin.getBodyTextures() : staticSkin.getBodyTextures();
    }

    private boolean speedInit = false;

    /**
     * The first call of either speed getter measures the three drawables once. It stores each size
     * as twice its fraction of the background, so a 100-pixel-wide image on a 400-wide background
     * gives 0.5. speedInit is shared, so sizes passed in later calls to either getter are ignored.
     */
    public int[] getSpeedTextures(int bgWidth,int bgHeight){

        if(!speedInit){
            speedInit = true;
            for(int i = 0; i < speed_ids.length; i++){
                Bitmap bitmap = BitmapHelper.getBitmap(speed_ids[i]);
                speedRateArray[i * 2] = bitmap.getWidth() * 2.0 / bgWidth;
                speedRateArray[i * 2 + 1] = bitmap.getHeight() * 2.0 / bgHeight;
            }
        }


        return new int[]{
                GlResources.getTextureByResId(speed_ids[0]),
                GlResources.getTextureByResId(speed_ids[1]),
                GlResources.getTextureByResId(speed_ids[2])
        };

    }

    /**
     * Same measurement as getSpeedTextures, but the texture ids come from RobcoinTextureLoader
     * instead of GlResources.
     */
    public int[] getSSpeedTextures(int bgWidth,int bgHeight){

        if(!speedInit){
            speedInit = true;
            for(int i = 0; i < speed_ids.length; i++){
                Bitmap bitmap = BitmapHelper.getBitmap(speed_ids[i]);
                speedRateArray[i * 2] = bitmap.getWidth() * 2.0 / bgWidth;
                speedRateArray[i * 2 + 1] = bitmap.getHeight() * 2.0 / bgHeight;
            }
        }


        return new int[]{
                RobcoinTextureLoader.getTextureId(speed_ids[0]),
                RobcoinTextureLoader.getTextureId(speed_ids[1]),
                RobcoinTextureLoader.getTextureId(speed_ids[2])
        };

    }

    public boolean useDynamicSkin(){
        return is_dynamic_skin;
    }

    public boolean isSkinLoaded(){
        return useDynamicSkin() ? dynamicSkin.isSkinLoaded() : staticSkin.isSkinLoaded();
    }
}

/*
 * Holds one snake skin's image sources, local resource ids and remote URLs, and turns them into
 * texture arrays. initBodyTextures tries the remote images first and falls back to local
 * resources; the isUseLocal flag it leaves behind then steers getExtraTextures and
 * getWreckTypeCount. Body loading also records the first body image's size, and the head, tail and
 * speed size factors are all ratios against it. For that reason initSpeedTextures should run after
 * initBodyTextures; otherwise it divides by the default 100.
 */
package com.talvavia.snake.module.game.skin;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.talvavia.snake.R;
import com.talvavia.snake.helper.bitmap.BitmapUtil;
import com.talvavia.snake.helper.config.SkinLoadUtil;
import com.talvavia.snake.module.game.nick.NickConfig;
import com.talvavia.snake.module.game.util.ResUtil;

import java.util.ArrayList;

public class SkinInfo {

    // 游戏中纹理Z序
    public static final int Z_ORDER_NAME   = 1;  // 名字最上面
    public static final int Z_ORDER_HEAD   = 2;  // 头
    public static final int Z_ORDER_TAIL   = 3;  // 尾部
    public static final int Z_ORDER_BODY0  = 4;  // body
    public static final int Z_ORDER_BODY1  = 5;
    public static final int Z_ORDER_BODY2  = 6;
    public static final int Z_ORDER_BODY3  = 7;
    public static final int Z_ORDER_BODY4  = 8;
    public static final int Z_ORDER_BODY5  = 9;
    public static final int Z_ORDER_BODY6  = 10; // body


    // 身体zindex数组，渲染位置排序时使用
    public static int[] bodyZIndexArray = new int[] {Z_ORDER_BODY0,Z_ORDER_BODY1,Z_ORDER_BODY2,Z_ORDER_BODY3,Z_ORDER_BODY4,Z_ORDER_BODY5,Z_ORDER_BODY6};
    public int skin_id;
    public int head_id;
    public int tail_id;
    public int[] body_ids;
    public int[] speed_ids;
    public int drop_id;
    public String snake_tail_img_url;
    public String snake_head_img_url;
    public ArrayList<String> snake_body_img_urls = new ArrayList<>();
    public int[] wreck_ids;
    public String snake_food_img_url;
    /**
     * Public fields are plain data filled from outside; the remote branch reads the URL fields and
     * the local branch reads the id fields.
     */
    public float snake_head_anchor_y_pos;
    public ArrayList<String> snake_wreck_img_urls = new ArrayList<>();
    public int use_probability;
    public int is_display = 0;

    /////////////////////////////////// 皮肤纹理大小校正因子（都以Body为基准） begin ///////////////////////////////////
    public float headRateW;
    public float headRateH;
    public float tailRateW;
    public float tailRateH;
    public float speedRateW1; // speed 第一张图
    public float speedRateH1;
    public float speedRateW2; // speed 第二张图
    public float speedRateH2;
    /////////////////////////////////// 皮肤纹理大小校正因子（都以Body为基准） end /////////////////////////////////////

    /////////////////////////////////// 皮肤喷射速度大小校正因子 ///////////////////////////////////////
    public float speed_head_anchor_y_pos = 0.6f; // 喷射速度图片效果头部切入位置

    // Body长宽，Head和Tail的比例校正和Body的取值有关
    int bodyW = 100; // 数据初始化时再修改
    int bodyH = 100;

    /**
     * Fallback resource for remote wreck and food images that fail to load.
     */
    private int default_wreck_id = R.drawable.skin_8_wreck;

    /**
     * Set by initBodyTextures. Once the remote load fails it becomes true, and later calls load
     * only local resources.
     */
    private boolean isUseLocal = false;

    /**
     * Set by initBodyTextures to the number of body images actually used; getWreckTypeCount falls
     * back to it when there are no remote wreck URLs.
     */
    public int bodyTypeCount = 1;

    /**
     * 获取身体纹理数据
     * 包括头部、尾部、身体
     * 纹理顺序 name,head,tail,body...
     */
    public Object[] initBodyTextures(String name,boolean isOnline) {
        Object[] bodyTextures = null;

        // The local branch runs only when an earlier call has already switched to local resources.
        if (isUseLocal){
            bodyTextures = getLocalSkinTextures();
            bodyTypeCount = body_ids.length;
            Log.i("999","---->SkinInfo initBodyTextures useLocal");
        }else {
            // 先加载在线皮肤
            bodyTextures = getRemoteSkinTextures();
            bodyTypeCount = snake_body_img_urls.size();
            // A null result means the head or a body image could not be loaded, or an exception
            // occurred.
            if (null == bodyTextures) {
                // 如果无法加载在线皮肤，改为加载本地皮肤
                isUseLocal = true;
                bodyTextures = getLocalSkinTextures();
                bodyTypeCount = body_ids.length;
                Log.i("999","---->SkinInfo initBodyTextures useLocal");
            }else {
                isUseLocal = false;
            }
        }

        bodyTextures[0] = NickConfig.getBitmapByString(name,isOnline);
        return bodyTextures;
    }

    /**
     * 速度纹理，在线和离线都使用本地资源
     */
    public Object[] initSpeedTextures(){
        // Both branches load local speed images, so the result does not depend on isUseLocal.
        return isUseLocal ? getLocalSpeedTextures() : getLocalSpeedTextures();
    }

    private Object[] getLocalSkinTextures() {
        // This local count shadows the field of the same name; the field is set by
        // initBodyTextures.
        int bodyTypeCount = body_ids.length;
        // 纹理顺序 name,head,tail,body...
        Object[] textures = new Object[bodyTypeCount + 3];

        Bitmap headBitmap = ResUtil.getBitmapFromRes(head_id);
        Bitmap tailBitmap = null;
        // A tail id of 0 or -1 means no tail image, and a 2x2 empty bitmap takes its place so the
        // tail slot and its factors still exist.
        if (tail_id != 0 && tail_id != -1){
            tailBitmap = ResUtil.getBitmapFromRes(tail_id);
        }
        if (null == tailBitmap){
            tailBitmap = BitmapUtil.getEmptyBitmap(2, 2);
        }
        textures[1] = headBitmap;
        textures[2] = tailBitmap;

        for (int i = 0; i < bodyTypeCount; i++) {
            Bitmap b = ResUtil.getBitmapFromRes(body_ids[i]);
            textures[i + 3] = b;

            // Only the first body image fixes bodyW and bodyH; the other body images may differ in
            // size without changing the factors.
            if (i == 0) {
                bodyW = b.getWidth();
                bodyH = b.getHeight();
            }
        }

        headRateW = headBitmap.getWidth() * 1.0f / bodyW;
        headRateH = headBitmap.getHeight() * 1.0f / bodyH;
        tailRateW = tailBitmap.getWidth() * 1.0f / bodyW;
        tailRateH = tailBitmap.getHeight() * 1.0f / bodyH;

        return textures;
    }

    private Object[] getLocalSpeedTextures() {
        Object[] textures = new Object[1];

        // Only the second speed image (index 1) is loaded, so only speedRateW2 and speedRateH2 are
        // computed here.
        Bitmap b = ResUtil.getBitmapFromRes(speed_ids[1]);
        textures[0] = b;

        speedRateW2 = b.getWidth() * 1.0f / bodyW;
        speedRateH2 = b.getHeight() * 1.0f / bodyH;

        return textures;
    }

    private Object[] getRemoteSkinTextures() {
        int bodyTypeCount = snake_body_img_urls.size();
        // 纹理顺序 name,head,tail,body...
        Object[] textures = new Object[bodyTypeCount + 3];

        // Head and body images are required: either one missing makes the whole result null. A
        // missing tail becomes a 2x2 placeholder instead, and any exception also yields null.
        try {
            Bitmap headBitmap = SkinLoadUtil.getBitmapByUrl(snake_head_img_url);
            if (null == headBitmap) {
                Log.e("999","----->SkinInfo headBitmap null url="+snake_head_img_url+" id="+skin_id);
                return null;
            }else {
                textures[1] = headBitmap;
            }
            for (int i = 0; i < bodyTypeCount; i++) {
                Bitmap b = SkinLoadUtil.getBitmapByUrl(snake_body_img_urls.get(i));
                if (null == b) {
                    Log.e("999","----->SkinInfo bodyBitmap null url="+snake_body_img_urls.get(i)+" id="+skin_id);
                    return null;
                }else {
                    textures[i + 3] = b;

                    if (i == 0) {
                        bodyW = b.getWidth();
                        bodyH = b.getHeight();
                    }
                }
            }

            // Loaded after the bodies so bodyW and bodyH are already set when the factors below
            // are computed.
            Bitmap tailBitmap = SkinLoadUtil.getBitmapByUrl(snake_tail_img_url);
            if (null == tailBitmap){
                tailBitmap = BitmapUtil.getEmptyBitmap(2, 2);
            }
            textures[2] = tailBitmap;

            headRateW = headBitmap.getWidth() * 1.0f / bodyW;
            headRateH = headBitmap.getHeight() * 1.0f / bodyH;
            tailRateW = tailBitmap.getWidth() * 1.0f / bodyW;
            tailRateH = tailBitmap.getHeight() * 1.0f / bodyH;
        } catch (Exception e) {
            textures = null;
            e.printStackTrace();
        }

        return textures;
    }

    /**
     * Result mixes types: the local branch holds Integer resource ids, the remote branch holds
     * Bitmaps. In both, the last slot is the drop or food item and the slots before it are wrecks.
     */
    public Object[] getExtraTextures(){
        return isUseLocal ? getLocalExtraTextures() : getRemoteExtraTextures();
    }

    /**
     * 废皮类型数量
     */
    public int getWreckTypeCount(){
        int wreckTypeCount = 0;

        if (isUseLocal) {
            wreckTypeCount = wreck_ids.length;
        }else {
            // With no remote wreck URLs, one wreck per body image is used, reusing the body
            // images.
            wreckTypeCount = snake_wreck_img_urls.size();
            if (wreckTypeCount == 0) {
                wreckTypeCount = bodyTypeCount;
            }
        }

        return wreckTypeCount;
    }

    /**
     * 获取道具的纹理数据
     */
    private Object[] getLocalExtraTextures(){
        // Elements are autoboxed resource ids, not decoded bitmaps.
        Object[] extraTextures = new Object[wreck_ids.length + 1];

        for (int i = 0; i < wreck_ids.length; i++) {
            extraTextures[i] = wreck_ids[i];
        }
        extraTextures[wreck_ids.length] = drop_id;

        return extraTextures;
    }

    private Object[] getRemoteExtraTextures(){
        int wreckTypeCount = getWreckTypeCount();

        Object [] bmArray = new Object[wreckTypeCount + 1];
        // 加载废皮
        int wreckSize = snake_wreck_img_urls.size();
        for (int i = 0; i < wreckTypeCount; i++) {
            String wreckUrl;
            // Since wreckTypeCount equals wreckSize whenever any wreck URL exists, the else branch
            // runs only when there are none, taking body URL i for i up to bodyTypeCount.
            if (i < wreckSize){
                wreckUrl = snake_wreck_img_urls.get(i);
                // 容错
                if (TextUtils.isEmpty(wreckUrl)){
                    wreckUrl = snake_body_img_urls.get(0);
                }
            }else {
                wreckUrl = snake_body_img_urls.get(i);
            }
            Bitmap wreckBitmap = SkinLoadUtil.getBitmapByUrl(wreckUrl);
            // A failed download falls back to the bundled default wreck image, so no slot is ever
            // null.
            if (null == wreckBitmap) {
                // 容错
                wreckBitmap = ResUtil.getBitmapFromRes(default_wreck_id);
                Log.e("999","----->SkinInfo use default wreck, url="+wreckUrl+" id="+skin_id);
            }
            bmArray[i] = wreckBitmap;
        }

        // 加载食物
        Bitmap foodBitmap = SkinLoadUtil.getBitmapByUrl(snake_food_img_url);
        if (null == foodBitmap){
            // 容错
            foodBitmap = ResUtil.getBitmapFromRes(default_wreck_id);
            Log.e("999","----->SkinInfo use default food, url="+snake_food_img_url+" id="+skin_id);
        }
        // Food goes in the final slot, after all wreck entries, also falling back to the default
        // wreck image.
        bmArray[wreckTypeCount] = foodBitmap;

        return bmArray;
    }

}

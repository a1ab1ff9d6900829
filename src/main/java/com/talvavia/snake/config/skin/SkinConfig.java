/*
 * Holds one skin's store and resource data and answers questions about it. These include how the
 * skin is obtained (get_method), whether it is shown, its discounted prices, and the countdown
 * text for limited sale and limited use. The id of the skin in use is stored in PrefManager under
 * skin_id, where -1 or no value means none is chosen. In that case the static getters fall back to
 * a random id or a skin chosen by SkinConfigManager, without saving it. isLimitSell also changes
 * state: once the sale end has passed, it clears the limit and discount and asks AccountManager to
 * refresh limited skins.
 */
package com.talvavia.snake.config.skin;

import com.talvavia.snake.config.SkinSkill;
import com.talvavia.snake.helper.pref.PrefManager;
import com.talvavia.snake.helper.prefs.SessionPrefs;
import com.talvavia.snake.module.account.AccountManager;
import com.talvavia.snake.module.data.robcoin.GameDataManager;
import com.talvavia.snake.module.game.skin.SkinConfigManager;

import java.util.ArrayList;
import java.util.Random;

public class SkinConfig {
    /**
     * Seconds per day and per hour. sell_limit, use_limit and expire_time are all handled in
     * seconds.
     */
    private static final int DAY_TIME = 86400;
    private static final int HOUR_TIME = 3600;
	
	public int skin_id;
	public String name;
	public int cost;
	public int cost_diamond;
	public int cost_happycoin;
	public String headimgurl;
	public String imgurl;
	public String dynamic_imgurl;
	public int discount;
	public int sell_limit;
	public int use_limit;
	public int is_new;
    public int use_probability = 10;  // 使用率
    public int get_method;//获取方式 0正常获取与购买  2筹码购买 -1 不可卖
	public int num;//编号
    public int base_skin_id;
    /**
     * Only the value 1 makes isOpened true.
     */
    public int is_display = 0;
    public int add_time;//上架时间

    public String desc;  //皮肤描述
    public String corner_desc;  //打折专用描述
    public String get_method_desc;  //获取方式描述
    public String act_desc;  //活动描述
    public String btn_text;  //按钮显示
    public int sell_chip;//预售筹码数量
    public int sell_cost;//非预售金币价格
    public int sell_diamond;//非预售钻石价格
    public int skin_level;//皮肤等级
    public int buy_chip;//购买筹码数量
    public String chip_url;
	
	public SkinResourceConfig resourceConfig;
	
	public float team_head_adjust_scale;	//组队专属蛇头手动适配比例	客户端使用
	
	/**
	 * Starts empty, so getSkinSkills has a list to iterate when no skills were assigned.
	 */
	public ArrayList<SkinSkill> skinSkills = new ArrayList<>();

    public float snake_neck_anchor_y_pos;

    /**
     * 该皮肤是否被打开
     */
    public boolean isOpened(){
        return is_display == 1;
    }

    /**
     * 是否可以用金币或者钻石购买
     */
    public boolean isNeedBuy(){
        return get_method == 0;
    }

    /**
     * 是否可以用筹码购买
     */
    public boolean isChip(){
        return get_method == 2;
    }

    /**
     * 是否不可出售
     */
    public boolean isNotSell(){
        return get_method == -1;
    }

    /**
     * 是不是现在正在使用
     */
    public boolean isSkinInUse() {
        // Reads with default 0, while the static readers use -1. With nothing stored and skin_id
        // 0, this returns true.
        return PrefManager.getInstance().getInt("skin_id", 0) == skin_id;
    }

    public void setSkinUsed(boolean isInUse) {
        // Clearing stores -1, which the static getters treat as no selection.
        PrefManager.getInstance().putInt("skin_id", isInUse ? skin_id : -1);
    }

    public static int getInUserSkinId() {
        // With no selection, returns a random id from 1 to 5, since nextInt(5) gives 0 to 4. The
        // value is not saved, so each call may differ.
        int res = PrefManager.getInstance().getInt("skin_id", -1);
        if(res == -1){
            Random random = new Random();
            res = random.nextInt(5) + 1;
        }
        return res;
    }

    /**
     * Besides returning the id, stores it in GameDataManager.robcoinSkinId and in SessionPrefs
     * under robcoin_snake_id. With no selection, SkinConfigManager's rob-coin skin id is used.
     */
    public static int getRobcoinInUserSkinId() {
        int res = PrefManager.getInstance().getInt("skin_id", -1);
        if (res == -1) {
            SkinConfig skinInfo = SkinConfigManager.getInstance().getRobcoinSkin();
            res = skinInfo.skin_id;
        }

        GameDataManager.getInstance().robcoinSkinId = res;
        SessionPrefs.getInstance().putInt("robcoin_snake_id", res);
        return res;
    }

    public static int getSkinIdInUseOrRandomWithoutProbability(){
        int res = PrefManager.getInstance().getInt("skin_id", -1);
        if(res == -1){
            // The fallback is the manager's random skin, which is not written back to prefs.
            SkinConfig skinInfo = SkinConfigManager.getInstance().getRandomSkin();
            res = skinInfo.skin_id;
        }
        return res;
    }

	/**
	 * 返回加载图片数量
	 */
	public int getNeedLoadImageCount() {
		// Delegates to resourceConfig, which must be set.
		return resourceConfig.getNeedLoadImageCount();
	}

    /**
     * Stays -1 until setSkinType is called.
     */
    private int type = -1; // 皮肤类型
    public void setSkinType(int type) {
        this.type = type;
    }

    public int getSkinType() {
        return type;
    }

    /**
     * 限时活动用
     */
    public int getSellCost(){
        // discount is a percentage applied with integer division. For example, cost 300 at
        // discount 80 gives 240, 333 at 50 gives 166, and discount 0 gives 0.
        return  this.cost * this.discount / 100;
    }

    public int getSellDiamond(){
        return this.cost_diamond * this.discount / 100;
    }

    /**
     * Same percentage rule applied to any count, e.g. 7 at 50 gives 3.
     */
    public int getSellCount(int count){
        return count * this.discount / 100;
    }

    public ArrayList<SkinSkill> getSkinSkills() {
        ArrayList<SkinSkill> arrayList = new ArrayList<>();
        // Builds a new list holding only skills whose type passes SkinSkill.isUsefulType. The
        // field list is left untouched.
        for (SkinSkill skinSkill : this.skinSkills) {
            if (SkinSkill.isUsefulType(skinSkill.type)) {
                arrayList.add(skinSkill);
            }
        }
        return arrayList;
    }

    public boolean isLimitSell(){
        // sell_limit is an end time in epoch seconds, and -1 means no limited sale. Once the end
        // is reached, sell_limit becomes -1, discount becomes 0 and AccountManager refreshes
        // limited skins. A skin with no limit gets discount 0 on every call.
        if(this.sell_limit != -1) {
            long currentTime = System.currentTimeMillis()/1000;
            if(this.sell_limit - currentTime<=0){
                this.sell_limit = -1;
                this.discount = 0;
                AccountManager.getInstance().refreshLimitSkins();
            }
        }else {
            this.discount = 0;
        }
        return sell_limit != -1;
    }

    public boolean isLimitUse(){
        return use_limit != -1;
    }

    public static class SkinChip{
        public int skin_id;
        public int number;
    }

    public static class LimitSkin{
        public int skin_id;
        public int expire_time; // 过期时间（秒），-1为不过期

        public boolean isOutLimit(){
            // Expired when expire_time is set and is at or before the current epoch second.
            return (expire_time != -1 && expire_time <= System.currentTimeMillis()/1000);
        }
    }

    /**
     * Remaining time is rounded up. For example, 90000 s gives 2天, 86400 s gives 1天, 5000 s gives
     * 2小时, and 86399 s rounds to 24 hours and shows 1天. When the end has passed, time is not
     * positive and num stays 1, so the text reads 1小时.
     */
    public String getLimitSellTime(){
        long curTime = System.currentTimeMillis()/1000;
        long time = sell_limit - curTime;
        String str = "";
        if(time / DAY_TIME > 0)
            str = "限时出售: 剩余" + (time / DAY_TIME + (time % DAY_TIME > 0 ? 1 : 0)) +"天";
        else{
            long num = 1;
            if(time / HOUR_TIME > 0)
                num = time / HOUR_TIME + (time % HOUR_TIME > 0 ? 1 : 0);

            if(num == 24)
                str = "限时出售: 剩余1天";
            else
                str = "限时出售: 剩余" + num + "小时";
        }
        return str;
    }

    public boolean isDynamicSkin(){
        return resourceConfig.isDynamicSkin();
    }

    public String getStoreLimitUseTime(){
        String str = "";
        if(!isLimitUse())
            str = "";
        else{
            // use_limit is treated as a duration, not a time stamp. Whole days round up, e.g.
            // 100000 s gives 2天. Below a day, hours round up, e.g. 3601 s gives 2小时, and 86399 s
            // gives 24小时.
            int tmp = use_limit / DAY_TIME;
            if(tmp > 0){
                int remain = (use_limit %  DAY_TIME > 0 ? 1 : 0);
                str = tmp + remain +"天";
            }
            else{
                int remain = (use_limit %  DAY_TIME) /  HOUR_TIME + (use_limit % DAY_TIME % HOUR_TIME > 0 ? 1 : 0);
                str = remain + "小时";
            }
        }
        return str;
    }



    public String getPrivateLimitUseTime(int time){
        // time -1 shows the store duration. Any other value is an epoch-second expiry: one at or
        // before now gives an empty string. The remaining seconds, cast to int, round up like
        // getStoreLimitUseTime, except that exactly 24 rounded hours shows 1天.
        if(time == -1){
            return getStoreLimitUseTime();
        }
        else{
            long curTime = System.currentTimeMillis()/1000;
            int vaildTime = (int) (time - curTime);
            if(vaildTime <= 0)
                return "";
            int tmp = vaildTime / DAY_TIME;
            if(tmp > 0){
                int remain = (vaildTime %  DAY_TIME > 0 ? 1 : 0);
                return ( tmp + remain +"天");
            }
            else{
                int remain = (vaildTime %  DAY_TIME) /  HOUR_TIME + (vaildTime % DAY_TIME % HOUR_TIME > 0 ? 1 : 0);
                if(remain == 24)
                    return "1天";
                else
                    return remain + "小时";
            }
        }
    }
}

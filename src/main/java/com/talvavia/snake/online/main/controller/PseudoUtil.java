package com.talvavia.snake.online.main.controller;

import java.util.Random;

public class PseudoUtil {
    public static Random fakeRandom = new Random();

    public static float bodyRegionX = 0;
    public static float bodyRegionY = 0;

    public static float mapRegionX;
    public static float mapRegionY;

    //种子产生的步数
    public static int headNum = 0;//初始出生点
    public static int foodNum = 0;//初始食物点
    public static int wreckNum = 0;//残骸
    public static int movingNum = 0;//移动球
    public static int extraNum = 0;//补充food
    public static int offset = 0;

    /**
     * Every client seeded alike and drawing in the same order gets the same sequence. Call this
     * after OGameConfig's map size is set.
     */
    public static void initBySeed(long seed) {
        fakeRandom                  = new Random(seed);

        //随机食物
        mapRegionX = (float) (OGameConfig.map_w * 49.0 / 50.0);
        mapRegionY = (float) (OGameConfig.map_h * 49.0 / 50.0);

        //出生点
        bodyRegionX = (float) (OGameConfig.map_w * OGameConfig.ol_snake_born_padding / 50.0);
        bodyRegionY = (float) (OGameConfig.map_h * 45.0 / 50.0);

        //重置step
        headNum = 0;
        foodNum = 0;
        wreckNum = 0;
        movingNum = 0;
        extraNum = 0;
        offset = 0;
    }


    //出生点x
    public static float getRandomHeadX(){
        float temp = fakeRandom.nextFloat() - 0.5f;
        headNum ++;
        return bodyRegionX * temp;
    }

    //出生点y
    public static float getRandomHeadY(){
        float temp = fakeRandom.nextFloat() - 0.5f;
        headNum ++;
        return bodyRegionY * temp;
    }


    //食物x
    public static float getRandomFoodX(){
        // The range is the map scaled by 49/50 and centred on 0. Example: map_w 5000 gives x in
        // [-2450, 2450).
        float temp = fakeRandom.nextFloat() - 0.5f;
        foodNum ++;
        return mapRegionX * temp;
    }

    //食物y
    public static float getRandomFoodY(){
        float temp = fakeRandom.nextFloat() - 0.5f;
        foodNum ++;
        return mapRegionY * temp;
    }

    //移动球x
    public static float getRandomMovingX(){
        float temp = fakeRandom.nextFloat() - 0.5f;
        movingNum ++;
        return mapRegionX * temp;
    }

    //移动球y
    public static float getRandomMovingY(){
        float temp = fakeRandom.nextFloat() - 0.5f;
        movingNum ++;
        return mapRegionY * temp;
    }

    //补充食物
    public static float nextFloat(){
        extraNum ++;
        return fakeRandom.nextFloat();
    }

    //残骸
    public static float getRandomWreckF(){
        wreckNum ++;
        return fakeRandom.nextFloat();
    }


    //获取当前step
    public static int getRandomCount(){
        // Total draws made since seeding, plus any alignment offset.
        return headNum + foodNum + wreckNum + movingNum + extraNum + offset;
    }

    //对齐step
    public static void seed2RandomCount(int randomCount){
        // Advances the generator by randomCount - start draws and adds that difference to
        // offset. Example: start 120 with offset 0 and a target of 150 makes 30 draws, sets offset
        // to 30, and the count becomes 150. A target below start makes no draws.
        int start = getRandomCount();
        offset += randomCount - start;
        for (int i = start; i < randomCount; i++) {
            fakeRandom.nextFloat();
        }
    }

}

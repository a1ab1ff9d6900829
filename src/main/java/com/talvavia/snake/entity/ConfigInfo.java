/*
 * Carries the list of skin configurations with their skin version number; the list starts empty
 * and the version starts at 0.
 */
package com.talvavia.snake.entity;

import com.talvavia.snake.config.skin.SkinConfig;

import java.util.ArrayList;

public class ConfigInfo {
    //皮肤数据
    public ArrayList<SkinConfig> skinInfos = new ArrayList<>();
    public int skin_version = 0;    //皮肤版本号
}

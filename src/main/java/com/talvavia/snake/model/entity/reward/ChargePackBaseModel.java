/*
 * Holds a background image url and a gif url for a charge pack.
 */
package com.talvavia.snake.model.entity.reward;

public class ChargePackBaseModel {

    public String bg_imgurl; // gif底图
    public String gif_imgurl; // gif图url
}

/*
 * Plain field holder for one kill effect: its text and images, coin and diamond costs, chip
 * purchase and sale values, limits and how it is obtained. It has no @SerializedName annotations,
 * so Gson maps each field under its own name.
 */
package com.talvavia.snake.entity;

public class KillStyle {
    public int id;
    public String name;
    public String desc;
    public int cost;
    public String imgurl;
    public String chip_url;
    public long add_time;
    public int buy_chip;
    public int num;
    public String act_desc;
    public String btn_text;
    public int cost_diamond;
    public int finish;
    public int use_dynamic;  //该击杀效果使用类型
    public int start;
    public int base_ks_id;      //被赠送基础击杀效果id
    public int use_limit;
    public int get_method;
    public String get_method_desc;
    public String corner_desc;
    public int sell_limit;
    public int sell_chip;       //出售获得的碎片
    public int discount;
}

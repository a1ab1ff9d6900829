package com.talvavia.snake.module.home.user.area;

import android.text.TextUtils;

public class AreaFormatter {

    /**
     * "广东 深圳"; a city named like its province (Beijing, Shanghai, ...) is shown once, and an
     * unknown area as "未知地区".
     */
    public static String format(String province, String city) {
        boolean noProvince = TextUtils.isEmpty(province);
        boolean noCity = TextUtils.isEmpty(city);
        if (noProvince && noCity) {
            return "未知地区";
        }
        if (noProvince || city != null && city.equals(province)) {
            return city;
        }
        if (noCity) {
            return province;
        }
        return province + " " + city;
    }
}

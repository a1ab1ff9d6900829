/*
 * Picks at most one relive pack dialog per call, following an order list that stays fixed for the
 * day. Two date-stamped preference entries drive it: the order string saved at the first call of a
 * day, and a count of entries already consumed, which resets when the date changes.
 * showReliveIfNeeded reads the count and the order. nextPopupIndex then consumes entries, skipping
 * -1 values, and writes the new count back.
 */
package com.talvavia.snake.agame.over;

import android.content.Context;
import android.text.TextUtils;

import com.talvavia.snake.helper.pref.PrefUtil;
import com.talvavia.snake.lib.util.time.TimeUtil;
import com.talvavia.snake.model.data.pack.PackManager;
import com.talvavia.snake.module.account.AccountManager;
import com.talvavia.snake.module.reward.chargepack.RelivePackDialog;

import java.util.ArrayList;
import java.util.List;

public class ReliveOrderHelper {

    /**
     * 按配置顺序弹出当天的下一个复活包。
     */
    public static void showReliveIfNeeded(Context context) {
        // The count is read before the order, and each resets when its stored date differs from
        // today.
        int alivePopupCount = getDailyPopupCount();
        List<Integer> popupReliveList = getPopupOrder();

        // The size test skips the work once the day's entries are used up. hasValidOrder only
        // checks that some entry anywhere is not -1, so nextPopupIndex can still return -1.
        if (hasValidOrder(popupReliveList) && alivePopupCount < popupReliveList.size()) {
            int curAlivePopupOrder = nextPopupIndex(alivePopupCount, popupReliveList);
            if (curAlivePopupOrder != -1) {
                showRelivePack(context, curAlivePopupOrder);
            }
        }
    }

    private static void showRelivePack(Context context, int curPopupPack) {
        RelivePackDialog.show(context, PackManager.getInstance().getPack(curPopupPack), null);
    }

    private static int getDailyPopupCount() {
        int aliveLifePopupCount = 0;
        PrefUtil pref = PrefUtil.getInstance();

        // 检查如果不是同一天则清理
        String currentDateStr = TimeUtil.getDateString(System.currentTimeMillis());
        // A missing or different stored date means a new day: the count is zeroed, today's date is
        // stored, and this call returns 0.
        String lifePackDateStr = pref.getString("relive_life_pack_date");
        if (currentDateStr.equals(lifePackDateStr)) {
            aliveLifePopupCount = pref.getInt("alive_life_daily_popup_Count", 0);
        } else {
            //记录日期
            pref.setInt("alive_life_daily_popup_Count", 0);
            pref.setString("relive_life_pack_date", currentDateStr);
        }

        return aliveLifePopupCount;
    }

    /**
     * 获取生存模式的复活包弹窗顺序列表，同一天内沿用已保存的顺序
     */
    public static List<Integer> getPopupOrder() {
        List<Integer> aliveLifePopupOrderList = AccountManager.getInstance().config.orderConfig.aliveLifePopupOrderList;
        PrefUtil pref = PrefUtil.getInstance();
        String aliveLifePopupOrder = pref.getString("alive_life_popup_order");
        String currentDateStr = TimeUtil.getDateString(System.currentTimeMillis());
        String previousDateStr = PrefUtil.getInstance().getString("alive_life_popup_order_date");
        // The order is saved when none is stored or the stored day has passed; otherwise the saved
        // string is parsed, so a config change during the day takes effect the next day.
        if (TextUtils.isEmpty(aliveLifePopupOrder) || !currentDateStr.equals(previousDateStr)) {
            pref.setString("alive_life_popup_order", joinOrder(aliveLifePopupOrderList));  // 保存当天顺序
            pref.setString("alive_life_popup_order_date", currentDateStr);
        } else {
            aliveLifePopupOrderList = parseOrder(aliveLifePopupOrder);
        }
        return aliveLifePopupOrderList;
    }

    private static boolean hasValidOrder(List<Integer> order) {
        // 至少有一个不为-1的档位
        if (order == null || order.isEmpty())
            return false;
        for (int code : order) {
            if (code != -1)
                return true;
        }
        return false;
    }

    /**
     * Example: [4, -1, 7] becomes "4,-1,7". An empty list gives an empty string, which the next
     * getPopupOrder call treats as no saved order.
     */
    private static String joinOrder(List<Integer> list) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); ++i) {
            int data = list.get(i);
            if (i == list.size() - 1) {
                builder.append(data);
            } else {
                builder.append(data).append(",");
            }
        }
        return builder.toString();
    }

    /**
     * Reverses joinOrder; Integer.parseInt throws NumberFormatException for any piece that is not
     * an integer.
     */
    private static List<Integer> parseOrder(String preferenceValue) {
        List<Integer> list = new ArrayList<>();
        String[] dataList = preferenceValue.split(",");
        for (String s : dataList) {
            int code = Integer.parseInt(s);
            list.add(code);
        }
        return list;
    }

    /**
     * Returns the list value at the current count, not an index, and stores the count plus one at
     * each step while skipping -1 entries. Example: order [-1, 7] with count 0 stores 1, recurses,
     * stores 2 and returns 7; with [-1] it stores 1 and returns -1.
     */
    private static int nextPopupIndex(int alivePopupCount, List<Integer> popupReliveList) {
        int curAlivePopupOrder;
        if (alivePopupCount >= popupReliveList.size()) {
            curAlivePopupOrder = -1;
        } else {
            curAlivePopupOrder = popupReliveList.get(alivePopupCount);
            PrefUtil pref = PrefUtil.getInstance();
            // Stored before the -1 check, so skipped entries stay consumed for the rest of the
            // day.
            pref.setInt("alive_life_daily_popup_Count", ++alivePopupCount);
            if (curAlivePopupOrder == -1) {
                curAlivePopupOrder = nextPopupIndex(alivePopupCount, popupReliveList);
            }
        }
        return curAlivePopupOrder;
    }
}

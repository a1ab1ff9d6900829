package com.talvavia.snake.helper.other;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.talvavia.snake.base.SkApplication;

import java.util.ArrayList;
import java.util.List;

public class ScoreUtils {

    /**
     * Store package names; getReleaseMarketList returns them in its own fixed order, not in
     * declaration order.
     */
    public final static String OPPO_MARKET = "com.oppo.market";
    public final static String QH_MARKET = "com.qihoo.appstore";
    public final static String ANZHI_MARKET = "cn.goapk.market";
    public final static String YYB_MARKET = "com.tencent.android.qqdownloader";
    public final static String HW_MARKET = "com.huawei.appmarket";
    public final static String WDJ_MARKET = "com.wandoujia.phoenix2";
    public final static String VIVO_MARKET = "com.bbk.appstore";
    public final static String MEIZU_MARKET = "com.meizu.mstore";
    public final static String XIAOMI_MARKET = "com.xiaomi.market";
    public final static String AYX_MARKET = "com.egame";

    /**
     * 获取程序ALL默认应用商店列表
     */
    public static ArrayList<String> getReleaseMarketList() {
        // A new list is built on each call, so callers may change it freely; its ten entries start
        // with HW_MARKET and end with AYX_MARKET.
        ArrayList<String> marketList = new ArrayList<>();
        marketList.add(HW_MARKET);
        marketList.add(QH_MARKET);
        marketList.add(ANZHI_MARKET);
        marketList.add(YYB_MARKET);
        marketList.add(WDJ_MARKET);
        marketList.add(OPPO_MARKET);
        marketList.add(VIVO_MARKET);
        marketList.add(XIAOMI_MARKET);
        marketList.add(MEIZU_MARKET);
        marketList.add(AYX_MARKET);
        return marketList;
    }

    /**
     * 获得所有可用市场的名称
     */
    public static ArrayList<String> getMarketListName() {
        ArrayList<String> marketName = new ArrayList<>();
        // Names come out in the order getMarketList returns them; an entry without activityInfo
        // throws into the catch, keeps the empty packageName and is skipped.
        List<ResolveInfo> marketList = ScoreUtils.getMarketList();
        if (marketList != null && marketList.size() != 0) {
            int len = marketList.size();
            for (int i = 0; i < len; i++) {
                String packageName = "";
                try {
                    ResolveInfo resolveInfo = marketList.get(i);
                    ActivityInfo activity = resolveInfo.activityInfo;
                    packageName = activity.packageName;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(packageName)) {
                    marketName.add(packageName);
                }
            }
        }
        return marketName;
    }

    /**
     * 获得所有可用市场列表
     */
    public static List<ResolveInfo> getMarketList() {
        ArrayList<String> marketPkgs = new ArrayList<>();
        // Matches activities that declare ACTION_MAIN together with CATEGORY_APP_MARKET, the
        // launcher entry of store apps.
        Intent localIntent = new Intent();
        localIntent.setAction(Intent.ACTION_MAIN);
        localIntent.addCategory(Intent.CATEGORY_APP_MARKET);
        PackageManager pm = SkApplication.getInstance().getPackageManager();
        List<ResolveInfo> marketList = new ArrayList<>();
        List<ResolveInfo> appList = pm.queryIntentActivities(localIntent, 0);
        if (appList != null && marketList.size() != 0) {
            marketList.addAll(appList);
        }
        // Callers get the PackageManager's query result list itself, so its order and contents are
        // those of the query.
        return appList;
    }

    /**
     * 通过包名 判断已安装应用列表
     *
     * @param selectedApp 需要判断的包列表
     * @return 已安装应用列表
     */
    public static ArrayList<String> selectedInstalledAPPs(
        Context context, ArrayList<String> selectedApp) {
        ArrayList<String> installedAPPs = new ArrayList<>();
        // A null context, or a null or empty selectedApp, yields an empty list without querying
        // packages.
        if (context != null && selectedApp != null && selectedApp.size() != 0) {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packList = pm.getInstalledPackages(0);
            int installLen = packList.size();
            int selectedLen = selectedApp.size();
            // The result follows selectedApp order, and the break stops at the first installed
            // match, so each selected entry adds at most once. A name repeated in selectedApp is
            // added once per repeat: [A, B, A] with only A installed gives [A, A].
            for (int j = 0; j < selectedLen; j++) {
                for (int i = 0; i < installLen; i++) {
                    String pkgName = "";
                    String selectedPkgName = selectedApp.get(j);
                    try {
                        // An installed entry without applicationInfo throws here and is treated as
                        // no match.
                        pkgName = packList.get(i).applicationInfo.packageName;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(pkgName) && pkgName.equals(selectedPkgName)) {
                        installedAPPs.add(pkgName);
                        break;
                    }
                }
            }
        }
        return installedAPPs;
    }

    /**
     * 获取程序的包信息
     *
     * @param pakgName 包名
     */
    public static PackageInfo getPackageInfo(String pakgName) {
        PackageInfo pi = null;
        PackageManager pm = SkApplication.getInstance().getPackageManager();
        try {
            // GET_ACTIVITIES also fills the activities array; a package that is not installed
            // makes this method return null instead of throwing.
            pi = pm.getPackageInfo(pakgName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi;
    }

    /**
     * 调用市场，在市场打开具体程序
     *
     * @param packageName 包名
     * @param marketPkg 市场的包名
     */
    public static boolean launchAppDetail(String packageName, String marketPkg) {
        boolean isSuc = false;
        try {
            if (!TextUtils.isEmpty(packageName)) {
                Uri uri = Uri.parse("market://details?id=" + packageName);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // With no marketPkg, any app that handles the market scheme may open the link;
                // otherwise only that store package can.
                if (!TextUtils.isEmpty(marketPkg)) {
                    intent.setPackage(marketPkg);
                }
                // Needed because the activity is started from the application context, not from an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SkApplication.getInstance().startActivity(intent);
                // True only means startActivity returned. An empty packageName, or any exception
                // such as no app handling the URI, leaves false.
                isSuc = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuc;
    }

}

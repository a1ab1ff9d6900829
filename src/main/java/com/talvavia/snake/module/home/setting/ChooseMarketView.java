/*
 * Lists the installed app markets in a dialog so the user can pick one and open this game's detail
 * page there. The host fills the list through refresh with market package names; MarketAdapter
 * then loads each market's icon and label and opens the game's page in the market the user taps.
 * The two static tables translate a market package into the game package released on it, and back.
 * getPackageName supplies the target package when a row is tapped, and SettingsView uses
 * getMarketName to skip this dialog when the current build's own market is installed.
 */
package com.talvavia.snake.module.home.setting;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.base.DialogContainerView;
import com.talvavia.snake.base.SkApplication;
import com.talvavia.snake.helper.other.ScoreUtils;
import com.talvavia.snake.helper.pref.UserPrefUtil;
import com.talvavia.snake.helper.ui.SingleClickListener;

import java.util.ArrayList;
import java.util.List;

public class ChooseMarketView extends DialogContainerView {

    private ListView listView;

    private MarketAdapter marketAdapter;

    private ImageView closeIv;


    public ChooseMarketView(Context context) {
        super(context);
        init();
    }

    public ChooseMarketView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The layout is inflated with this view as its root, so its children become this container's
     * children. The adapter starts empty, so nothing is listed until refresh is called.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.choose_market_view, this);

        listView = (ListView) findViewById(R.id.choose_market_view);
        closeIv = (ImageView) findViewById(R.id.setting_close_bt);
        marketAdapter = new MarketAdapter(getContext());
        listView.setAdapter(marketAdapter);

        // Closing goes through the DialogContainerView close method, the same path SettingsView
        // uses for its own close button.
        closeIv.setOnClickListener(new SingleClickListener() {
            @Override
            public void onClicked(View v) {
                ChooseMarketView.this.close();
            }
        });
    }

    /**
     * Takes market package names, not display names. The adapter resolves icons and labels itself.
     */
    public void refresh(List<String> resolveInfos) {
        marketAdapter.refresh(resolveInfos);

    }

    /**
     * Maps a market package ("com.qihoo.appstore","com.huawei.appmarket","com.meizu.mstore","com.oppo.market",
     * "com.bbk.appstore","com.xiaomi.market") to the game package released on that market.
     */
    public static String getPackageName(String marketName) {
        Log.i("ChooseMarket", "getPackageName: " + marketName);
        // Any market not listed below returns the base package unchanged, e.g. "com.other.store"
        // gives "com.talvavia.snake". marketName must not be null, since equals is called on it.
        String snakeName = "com.talvavia.snake";
        if (marketName.equals("com.qihoo.appstore")) {
            snakeName = snakeName + ".qihoo";
        } else if (marketName.equals("com.huawei.appmarket")) {
            snakeName = snakeName + ".huawei";
        } else if (marketName.equals("com.meizu.mstore")) {
            snakeName = snakeName + ".mz";
        } else if (marketName.equals("com.oppo.market")) {
            snakeName = snakeName + ".nearme.gamecenter";
        } else if (marketName.equals("com.bbk.appstore")) {
            snakeName = snakeName + ".vivo";
        } else if (marketName.equals("com.xiaomi.market")) {
            snakeName = snakeName + ".mi";
        }

        return snakeName;
    }

    /**
     * Inverse of getPackageName, e.g. "com.talvavia.snake.mi" gives "com.xiaomi.market". Any other
     * name, including the bare base package, gives "", which callers test with TextUtils.isEmpty.
     * Keep both tables in step when adding a market.
     */
    public static String getMarketName(String snakeName) {
        String snakePackageName = "com.talvavia.snake";
        // The six names compared are all distinct, so the order of the tests does not change the
        // result.
        return snakeName.equals(snakePackageName + ".qihoo") ? "com.qihoo.appstore"
                : snakeName.equals(snakePackageName + ".huawei") ? "com.huawei.appmarket"
                : snakeName.equals(snakePackageName + ".mz") ? "com.meizu.mstore"
                : snakeName.equals(snakePackageName + ".nearme.gamecenter") ? "com.oppo.market"
                : snakeName.equals(snakePackageName + ".vivo") ? "com.bbk.appstore"
                : snakeName.equals(snakePackageName + ".mi") ? "com.xiaomi.market"
                : "";
    }


    /**
     * Rows are read straight from resolveInfos by position. getItem and getItemId return
     * placeholders and nothing in this file reads them.
     */
    private static class MarketAdapter extends BaseAdapter {

        /**
         * The adapter's own list. refresh copies the caller's entries into it, so later changes to
         * the caller's list are not seen until refresh runs again.
         */
        List<String> resolveInfos = new ArrayList<>();

        private Context mContext;

        public MarketAdapter(Context context) {
            super();
            mContext = context;
        }


        public void refresh(List<String> resolveInfos) {
            // The old entries are cleared before the new ones are added, so refresh replaces the
            // list rather than appending to it. notifyDataSetChanged then makes the ListView
            // rebind every row.
            this.resolveInfos.clear();
            this.resolveInfos.addAll(resolveInfos);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return resolveInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                // Because the parent passed is null, the item root's layout_* attributes are not
                // applied. The view is only created when no recycled row is available, and the
                // holder stored in the tag lets a recycled row skip the findViewById lookups.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.choose_market_item, null);
                holder = new Holder();
                holder.text = (TextView) convertView.findViewById(R.id.market_name);
                holder.imageView = (ImageView) convertView.findViewById(R.id.market_icon);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // The icon, the label and the tap handler are set only when ScoreUtils finds package
            // info for the market name.
            PackageInfo packageInfo = ScoreUtils.getPackageInfo(resolveInfos.get(position));
            if (packageInfo != null) {
                holder.imageView.setImageDrawable(packageInfo.applicationInfo.loadIcon(SkApplication.getInstance().getPackageManager()));
                holder.text.setText(packageInfo.applicationInfo.loadLabel(SkApplication.getInstance().getPackageManager()));
                // A new listener is attached on every bind so that the captured position always
                // matches the row this view currently shows.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String marketPackageName = resolveInfos.get(position);
                        // Opens the game package for this market. For example, "com.other.store"
                        // is not in the table, so it opens the base "com.talvavia.snake". The
                        // evaluate_pressed flag is stored only when launchAppDetail reports
                        // success.
                        if (ScoreUtils.launchAppDetail(ChooseMarketView.getPackageName(marketPackageName), marketPackageName)) {
                            UserPrefUtil.getInstance().setBoolean("evaluate_pressed", true);
                        }
                    }
                });
            }

            return convertView;
        }

        class Holder {
            ImageView imageView;
            TextView text;
        }
    }

}

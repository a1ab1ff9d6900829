/*
 * Shows a tabbed store page. A tab tap calls setOpenTab, which rebuilds the item list through
 * loadItems, refreshes the grid adapter and chooses whether the grid or a SkinView created on
 * first use is visible. Subclasses reshape the page by overriding hostsSkinShop, balance and
 * loadItems, while toItems turns config lists into Item rows. Tapping a priced cell opens a price
 * dialog, and the chosen currency goes to buy, which checks the local balance before calling
 * PurchaseManager. On success buy refetches user info and reloads the tab if it is still open.
 */
package com.talvavia.snake.module.home.consume.article;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.config.KillStyleConfig;
import com.talvavia.snake.config.PropConfig;
import com.talvavia.snake.config.StoreConfig;
import com.talvavia.snake.config.skin.SkinConfig;
import com.talvavia.snake.entity.RewardInfo;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.model.entity.AppleInfo;
import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.helper.image.ImageLoader;
import com.talvavia.snake.lib.uncertain_class.purchase.PurchaseManager;
import com.talvavia.snake.module.account.AccountManager;
import com.talvavia.snake.module.event.CoinRefreshEvent;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.module.home.skin.SkinView;
import com.talvavia.snake.module.login.LoginManager;
import com.talvavia.snake.module.login.UserLoginCallback;
import com.talvavia.snake.module.main.event.jump.OpenBackpackEvent;
import com.talvavia.snake.module.manager.UserSkinManager;
import com.talvavia.snake.module.net.api.UserApi;
import com.talvavia.snake.module.pay.callback.PayCallback;
import com.talvavia.snake.module.pay.manager.PayManager;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.online.main.ui.robcoin.BuyHappyCoinDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城：皮肤、击杀特效、道具三个页签，商品与价格取自服务器下发的 store 配置。皮肤页签就是皮肤商店
 * （SkinView）；其余页签的商品点开价格确认，点价格即购买（PurchaseManager）。
 */
public class ArticleStoreView extends LinearLayout {

    /** 页签即商品类型（购买时的 item_type） */
    public static final int TAB_SKIN = RewardInfo.REWARD_SKIN;
    public static final int TAB_KILL_STYLE = RewardInfo.REWARD_EFFECT;
    public static final int TAB_PROP = RewardInfo.REWARD_PROP;
    /**
     * The order matches the tabs array built in the constructor, so index i in one names the tab
     * at index i in the other.
     */
    private static final int[] TAB_TYPES = {TAB_SKIN, TAB_KILL_STYLE, TAB_PROP};

    /** 背包从商城打开 */
    public static final int BACKPACK_FROM_STORE = 1;

    /**
     * Currency codes passed to PurchaseManager.buy; they also decide which balance check buy runs
     * first.
     */
    public static final int CURRENCY_GOLD = 1;
    public static final int CURRENCY_APPLE = 2;
    public static final int CURRENCY_HAPPY_COIN = 3;

    /**
     * 一件商品的展示数据
     */
    public static class Item {
        public String name;
        public String imgUrl;
        /**
         * A price of 0 means the item is not offered in that currency; the sum of all three
         * decides whether a grid cell can be tapped at all.
         */
        public int gold;
        public int apple;
        public int happyCoin;
        public int id;
        public String desc;
        // 已拥有的数量；只能买一次的（皮肤、击杀特效）拥有后不再出售
        public int owned;
        /**
         * toItems sets this only for skins and kill styles, so props stay repeatable purchases.
         */
        public boolean once;

        /**
         * id, desc, owned and once keep their defaults here and are filled in afterwards by
         * toItems where needed.
         */
        public Item(String name, String imgUrl, int gold, int apple, int happyCoin) {
            this.name = name;
            this.imgUrl = imgUrl;
            this.gold = gold;
            this.apple = apple;
            this.happyCoin = happyCoin;
        }
    }

    protected TextView titleText;
    protected TextView balanceText;
    private TextView[] tabs;
    private GridView grid;
    private SkinView skinView;
    /**
     * Backing list for ItemAdapter and the grid click handler; setOpenTab clears and refills it in
     * place, so both keep the same reference.
     */
    private final List<Item> items = new ArrayList<>();
    private final ItemAdapter adapter = new ItemAdapter();
    /**
     * Stays -1 until the constructor's setOpenTab call; after that it always holds one of the
     * three tab types.
     */
    private int currentTab = -1;

    public ArticleStoreView(Context context) {
        super(context);
        inflate(context, R.layout.article_store_view, this);
        titleText = (TextView) findViewById(R.id.store_title_tx);
        balanceText = (TextView) findViewById(R.id.store_balance_tx);
        tabs = new TextView[]{(TextView) findViewById(R.id.store_tab_skin),
                (TextView) findViewById(R.id.store_tab_kill), (TextView) findViewById(R.id.store_tab_prop)};
        for (int i = 0; i < tabs.length; i++) {
            // Copy of the loop index for the listener, turned into a tab type through TAB_TYPES.
            final int tab = i;
            tabs[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setOpenTab(TAB_TYPES[tab]);
                }
            });
        }
        grid = (GridView) findViewById(R.id.store_grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes items directly, the same list the adapter draws from.
                Item item = items.get(position);
                // 背包里的没有标价；只能买一次的已拥有就不再卖
                if (item.gold + item.apple + item.happyCoin > 0 && !(item.once && item.owned > 0)) {
                    // For example, a kill style priced at 0 gold, 30 apples and 0 happy coins sums
                    // to 30 and opens the dialog while owned is 0; once owned is 1 the tap does
                    // nothing.
                    showDetail(item);
                }
            }
        });
        findViewById(R.id.store_backpack_bt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store only posts the event, tagged with the store as its origin; the
                // subscriber opens the backpack.
                EventBus.getDefault().post(new OpenBackpackEvent(BACKPACK_FROM_STORE));
            }
        });
        // Needs an Activity context, because the handler casts getContext() to Activity.
        findViewById(R.id.store_back_bt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).onBackPressed();
            }
        });
        // This runs during construction, so subclass overrides of loadItems, hostsSkinShop and
        // balance run before the subclass constructor body; the overrides shown read only config
        // and user data, not subclass fields.
        setOpenTab(TAB_SKIN);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Returns the live list, not a copy; the grid does not see changes made through it until the
     * adapter is notified.
     */
    public List<Item> getItems() {
        return items;
    }

    public void setOpenTab(int tab) {
        // Any value other than the kill-style or prop type falls back to the skin tab; for
        // example, -1 opens skins.
        if (tab != TAB_KILL_STYLE && tab != TAB_PROP) {
            tab = TAB_SKIN;
        }
        currentTab = tab;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(TAB_TYPES[i] == tab);
        }
        // The list is cleared and refilled before notifyDataSetChanged, so the grid never reads a
        // stale size.
        items.clear();
        items.addAll(loadItems(tab));
        adapter.notifyDataSetChanged();
        // 皮肤页签放皮肤商店，它有自己的金币显示
        boolean skinShop = tab == TAB_SKIN && hostsSkinShop();
        // The SkinView is created only when it is about to be shown; if it already exists it is
        // hidden on other tabs, and if it was never made nothing is created just to hide it.
        if (skinShop || skinView != null) {
            getSkinView().setVisibility(skinShop ? VISIBLE : GONE);
        }
        grid.setVisibility(skinShop ? GONE : VISIBLE);
        balanceText.setVisibility(skinShop ? GONE : VISIBLE);
        // The balance text is refreshed on every tab switch, which is how new totals reach the
        // label after buy reloads the tab.
        balanceText.setText(balance());
    }

    /**
     * 皮肤商店，初次用到时放进页面（隐藏，直到切到皮肤页签）
     */
    public SkinView getSkinView() {
        // It is added to the grid's parent with zero height and a weight of 1, which in a vertical
        // LinearLayout lets it take the space left over.
        if (skinView == null) {
            skinView = new SkinView(getContext());
            skinView.setVisibility(GONE);
            ((ViewGroup) grid.getParent()).addView(skinView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
        return skinView;
    }

    /**
     * 普通商城的皮肤页签是皮肤商店（SkinView）
     */
    protected boolean hostsSkinShop() {
        // BackpackView and RobCoinStoreView return false, so their skin tab shows the grid.
        return true;
    }

    protected String balance() {
        return "金币 " + UserManager.getGoldCount() + "  苹果 " + UserManager.getAppleCount();
    }

    /**
     * 价格确认：点哪个价格就用哪种货币买一件
     */
    private void showDetail(final Item item) {
        // Inflated without a parent; the dialog shown below hosts it.
        View detail = inflate(getContext(), R.layout.article_detail_dialog, null);
        ImageLoader.load(item.imgUrl, (ImageView) detail.findViewById(R.id.article_detail_ic));
        ((TextView) detail.findViewById(R.id.article_detail_name_tx)).setText(item.name);
        ((TextView) detail.findViewById(R.id.article_detail_desc_tx)).setText(item.desc);
        ArticleDetailPriceView price = (ArticleDetailPriceView) detail.findViewById(R.id.article_detail_price);
        // A null label means that currency is not offered; for example, gold 0 and apple 20 pass
        // null for gold and an apple label of 20.
        String apple = item.apple > 0 ? item.apple + " 苹果" : null;
        // A happy-coin price replaces the gold price; items from the normal store have happyCoin 0
        // and happy-store items have gold 0, so only one of the two applies.
        if (item.happyCoin > 0) {
            price.setHappyCoinAndApplePrice(item.happyCoin + " 欢乐币", apple);
        } else {
            price.setGoldAndApplePrice(item.gold > 0 ? item.gold + " 金币" : null, apple);
        }
        // The dialog exists before the listeners are set, so each handler can dismiss it before
        // buying.
        final Dialog dialog = DialogUtil.showDialog(getContext(), detail, 1);
        price.setOnGoldPriceClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                buy(item, CURRENCY_GOLD);
            }
        });
        price.setOnApplePriceClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                buy(item, CURRENCY_APPLE);
            }
        });
        price.setOnHappyCoinPriceClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                buy(item, CURRENCY_HAPPY_COIN);
            }
        });
    }

    private void buy(final Item item, int currency) {
        // 余额不够就不发购买请求：金币像皮肤商店那样提示免费金币，苹果去充值，欢乐币去购买欢乐币
        if (currency == CURRENCY_GOLD && UserManager.getGoldCount() < item.gold) {
            // The dialog comes from the skin shop, so on pages without one this call creates a
            // hidden SkinView just to show it.
            getSkinView().showCoinNotEnoughDialog();
            return;
        }
        if (currency == CURRENCY_APPLE && UserManager.getAppleCount() < item.apple) {
            // A successful recharge only posts a refresh event; the user has to tap the price
            // again to buy.
            PayManager.showRecharge(getContext(), new PayCallback() {
                @Override
                public void onSuccess(AppleInfo appleInfo) {
                    EventBus.getDefault().post(new CoinRefreshEvent());
                }

                @Override
                public void onFail(String errMsg) {
                    ToastUtil.show(errMsg);
                }
            });
            return;
        }
        // getHappyCoin returns a string that is parsed as a double here; a value that is not a
        // number makes parseDouble throw.
        if (currency == CURRENCY_HAPPY_COIN && Double.parseDouble(UserManager.getHappyCoin()) < item.happyCoin) {
            DialogUtil.showDialog(getContext(), new BuyHappyCoinDialog(getContext()), 1);
            return;
        }
        // The tab is captured now because currentTab can change while the request is running; the
        // success path uses it as the item type and to decide whether to reload.
        final int tab = currentTab;
        // Buys one unit, passing the tab as the item type and the chosen currency.
        PurchaseManager.buy(getContext(), item.id, tab, currency, 1, 0, new PurchaseManager.PurchaseListener() {
            @Override
            public void onSuccess(List<RewardInfo> rewards) {
                ToastUtil.show("恭喜你购买成功");
                // Skins are recorded locally at once, so toItems marks them owned; kill styles and
                // props wait for the refreshed user info.
                if (tab == TAB_SKIN) {
                    UserSkinManager.getInstance().addSkinId(item.id);
                }
                // 余额和拥有的道具、特效随用户资料刷新
                UserApi.getUserInfo(new UserLoginCallback() {
                    @Override
                    public void onLoginSuccess(UserInfo userInfo) {
                        EventBus.getDefault().post(new CoinRefreshEvent());
                        // Reloads only if the user is still on the tab they bought from, so owned
                        // counts and the balance update without switching their view.
                        if (currentTab == tab) {
                            setOpenTab(tab);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * Every list that the normal and happy stores read comes from this one config holder.
     */
    protected StoreConfig storeConfig() {
        return AccountManager.getInstance().configHolder.storeConfig;
    }

    /**
     * 普通商城用金币和苹果标价；皮肤页签是皮肤商店，不在网格里
     */
    protected List<Item> loadItems(int tab) {
        // A fresh empty list, so nothing sits in the hidden grid behind the skin shop.
        if (tab == TAB_SKIN) {
            return new ArrayList<>();
        }
        // Only the list that matches tab is read inside toItems; the other two are ignored.
        return toItems(tab, storeConfig().skinInfos, storeConfig().killStyles, storeConfig().propConfigs, false);
    }

    protected static List<Item> toItems(int tab, List<SkinConfig> skins, List<KillStyleConfig> killStyles,
                                        List<PropConfig> props, boolean happy) {
        List<Item> list = new ArrayList<>();
        Item item;
        // happy chooses the pricing: true zeroes gold and keeps happy coins, false keeps gold and
        // zeroes happy coins, and apples are kept either way. For example, cost 1000, cost_diamond
        // 50 and cost_happycoin 20 give 1000/50/0 normally and 0/50/20 in the happy store.
        if (tab == TAB_SKIN) {
            for (SkinConfig s : skins) {
                list.add(item = new Item(s.name, s.imgurl, happy ? 0 : s.cost, s.cost_diamond, happy ? s.cost_happycoin : 0));
                item.id = s.skin_id;
                item.once = true;
                // owned is 1 or 0, taken from the local skin id set that buy adds to.
                item.owned = UserSkinManager.getInstance().getSkinIds().contains(s.skin_id) ? 1 : 0;
            }
        } else if (tab == TAB_KILL_STYLE) {
            for (KillStyleConfig k : killStyles) {
                KillStyleConfig.KillStyleStoreConfig c = k.mKillStyleStoreConfig;
                list.add(item = new Item(c.name, c.imgurl, happy ? 0 : c.cost, c.cost_diamond, happy ? c.cost_happycoin : 0));
                item.id = k.ks_id;
                item.desc = c.desc;
                item.once = true;
                // 免费的特效不用买
                item.owned = UserManager.getUserInfo().ks_ids.contains(k.ks_id) || item.gold + item.apple + item.happyCoin == 0 ? 1 : 0;
            }
        } else {
            for (PropConfig p : props) {
                list.add(item = new Item(p.name, p.imgurl, happy ? 0 : p.cost, p.cost_diamond, happy ? p.cost_happycoin : 0));
                // prop_id is a string in config; parseInt throws if it is not numeric.
                item.id = Integer.parseInt(p.prop_id);
                item.desc = p.desc;
                // The held count, shown as a number because props are not once-only.
                item.owned = LoginManager.getCommodityCount(item.id);
            }
        }
        return list;
    }

    class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change whenever the list is reloaded.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell keeps its old views, so every field below is set on each call to
            // avoid showing a previous item's state.
            if (convertView == null) {
                convertView = inflate(getContext(), R.layout.article_store_cell, null);
            }
            Item item = items.get(position);
            ((TextView) convertView.findViewById(R.id.article_cell_name_tx)).setText(item.name);
            ImageLoader.load(item.imgUrl, (ImageView) convertView.findViewById(R.id.article_cell_ic));
            ArticlePriceView price = (ArticlePriceView) convertView.findViewById(R.id.article_cell_price);
            TextView owned = (TextView) convertView.findViewById(R.id.article_cell_owned_tx);
            owned.setVisibility(item.owned > 0 ? VISIBLE : GONE);
            // For example, a prop with owned 3 shows its count, a skin with owned 1 shows the
            // owned label, and the label is hidden at 0.
            owned.setText(item.once ? "已拥有" : "拥有 " + item.owned);
            price.setVisibility(item.once && item.owned > 0 ? GONE : VISIBLE);
            // Same rule as the detail dialog: a happy-coin price replaces the gold price.
            if (item.happyCoin > 0) {
                price.setHappyCoinAndApplePrice(item.happyCoin, item.apple);
            } else {
                price.setGoldAndApplePrice(item.gold, item.apple);
            }
            return convertView;
        }
    }
}

package com.talvavia.snake.module.home.consume.article;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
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
import com.talvavia.snake.helper.image.ImageLoader;
import com.talvavia.snake.module.account.AccountManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城：皮肤、击杀特效、道具三个页签，商品与价格取自服务器下发的 store 配置
 */
public class ArticleStoreView extends LinearLayout {

    public static final int TAB_SKIN = 0;
    public static final int TAB_KILL_STYLE = 1;
    public static final int TAB_PROP = 2;

    /**
     * 一件商品的展示数据
     */
    public static class Item {
        public String name;
        public String imgUrl;
        public int gold;
        public int apple;
        public int happyCoin;

        public Item(String name, String imgUrl, int gold, int apple, int happyCoin) {
            this.name = name;
            this.imgUrl = imgUrl;
            this.gold = gold;
            this.apple = apple;
            this.happyCoin = happyCoin;
        }
    }

    protected TextView titleText;
    private TextView[] tabs;
    private final List<Item> items = new ArrayList<>();
    private final ItemAdapter adapter = new ItemAdapter();
    private int currentTab = -1;

    public ArticleStoreView(Context context) {
        super(context);
        inflate(context, R.layout.article_store_view, this);
        titleText = (TextView) findViewById(R.id.store_title_tx);
        tabs = new TextView[]{(TextView) findViewById(R.id.store_tab_skin),
                (TextView) findViewById(R.id.store_tab_kill), (TextView) findViewById(R.id.store_tab_prop)};
        for (int i = 0; i < tabs.length; i++) {
            final int tab = i;
            tabs[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setOpenTab(tab);
                }
            });
        }
        ((GridView) findViewById(R.id.store_grid)).setAdapter(adapter);
        findViewById(R.id.store_back_bt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).onBackPressed();
            }
        });
        setOpenTab(TAB_SKIN);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setOpenTab(int tab) {
        if (tab < 0 || tab >= tabs.length) {
            tab = TAB_SKIN;
        }
        currentTab = tab;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == tab);
        }
        items.clear();
        items.addAll(loadItems(tab));
        adapter.notifyDataSetChanged();
    }

    protected StoreConfig storeConfig() {
        return AccountManager.getInstance().configHolder.storeConfig;
    }

    /**
     * 普通商城用金币和苹果标价
     */
    protected List<Item> loadItems(int tab) {
        return toItems(tab, storeConfig().skinInfos, storeConfig().killStyles, storeConfig().propConfigs, false);
    }

    protected static List<Item> toItems(int tab, List<SkinConfig> skins, List<KillStyleConfig> killStyles,
                                        List<PropConfig> props, boolean happy) {
        List<Item> list = new ArrayList<>();
        if (tab == TAB_SKIN) {
            for (SkinConfig s : skins) {
                list.add(new Item(s.name, s.imgurl, happy ? 0 : s.cost, s.cost_diamond, happy ? s.cost_happycoin : 0));
            }
        } else if (tab == TAB_KILL_STYLE) {
            for (KillStyleConfig k : killStyles) {
                KillStyleConfig.KillStyleStoreConfig c = k.mKillStyleStoreConfig;
                list.add(new Item(c.name, c.imgurl, happy ? 0 : c.cost, c.cost_diamond, happy ? c.cost : 0));
            }
        } else {
            for (PropConfig p : props) {
                list.add(new Item(p.name, p.imgurl, happy ? 0 : p.cost, p.cost_diamond, happy ? p.cost_happycoin : 0));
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflate(getContext(), R.layout.article_store_cell, null);
            }
            Item item = items.get(position);
            ((TextView) convertView.findViewById(R.id.article_cell_name_tx)).setText(item.name);
            ImageLoader.load(item.imgUrl, (ImageView) convertView.findViewById(R.id.article_cell_ic));
            ArticlePriceView price = (ArticlePriceView) convertView.findViewById(R.id.article_cell_price);
            if (item.happyCoin > 0) {
                price.setHappyCoinAndApplePrice(item.happyCoin, item.apple);
            } else {
                price.setGoldAndApplePrice(item.gold, item.apple);
            }
            return convertView;
        }
    }
}

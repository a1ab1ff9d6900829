/*
 * Shows the skin shop: a grid of skins with the user's coin balance and share and back buttons.
 * Tapping a cell buys or toggles that skin. Two lists are shared state: mAllSkins holds the skins
 * to display and mUserSkins the ones the user owns, and the adapter reads both on every bind. Both
 * lists are first filled from local managers, then replaced when the server's owned-skin list
 * arrives. Tapping an owned skin flips its in-use flag, while tapping an unowned one runs the coin
 * check, a confirm dialog and the purchase request, after which the balance is fetched again.
 */
package com.talvavia.snake.module.home.skin;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.helper.config.SkinConfig;
import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.helper.dialog.DoubleButtonDialogCallback;
import com.talvavia.snake.helper.statictics.UmengUtil;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.module.home.share.ShareDialogView;
import com.talvavia.snake.module.login.LoginHelper;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.module.login.UserLoginCallback;
import com.talvavia.snake.module.manager.ConfigManager;
import com.talvavia.snake.module.manager.UserSkinManager;
import com.talvavia.snake.module.net.api.UserApi;
import com.talvavia.snake.module.net.handler.CommonHandler;

import java.util.ArrayList;

/**
 * Skin shop screen. The context must be an Activity, since the back button casts to it.
 */
public class SkinView extends LinearLayout{
    private Context mContext;
    private GridView gridView;
    private ImageView backBt;
    private ImageView shareBt;
    private TextView coinTx;
    private SkinAdapter adapter;
    //当前所有的皮肤数据
    ArrayList<SkinConfig> mAllSkins=new ArrayList<SkinConfig>();
    //用户已拥有的数据
    ArrayList<SkinConfig> mUserSkins=new ArrayList<SkinConfig>();

    public SkinView(Context context) {
        super(context);
        mContext=context;
        init();
    }

    public SkinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.skin_view,this);
        gridView = (GridView)findViewById(R.id.skin_list_view);
        backBt=(ImageView)findViewById(R.id.skin_back_bt);
        shareBt=(ImageView)findViewById(R.id.skin_share_bt);
        coinTx=(TextView) findViewById(R.id.skin_coint_tx);

        backBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) mContext).onBackPressed();
            }
        });
        shareBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareView();
            }
        });
        // The balance is read from the logged-in user and dereferenced directly, so a login must
        // exist when this view is built.
        refreshCoin();
        initList();
    }
    private void refreshCoin(){
        coinTx.setText(""+ LoginHelper.getLoginUser().coin);
    }
    /**
     * The adapter is bound before any data exists, then both lists are filled from locally held
     * data so the grid shows at once; the server callback later replaces them.
     */
    private void initList(){
        adapter = new SkinAdapter();
        gridView.setAdapter(adapter);
        mAllSkins.addAll(ConfigManager.getInstance().getAllSkins());
        // Owned skins must be loaded before removeClosedSkin runs, because that filter keeps
        // closed skins the user owns.
        mUserSkins.addAll(UserSkinManager.getInstance().getUserSkinInfos());

        //先去掉不能使用的皮肤信息
        removeClosedSkin();
        adapter.notifyDataSetChanged();
        UserSkinManager.getInstance().getServerSkin(new UserSkinManager.UserSkinCallback() {
            @Override
            public void onGetUserSkins(ArrayList<SkinConfig> userSkins) {
                mUserSkins.clear();
                mUserSkins.addAll(userSkins);
                // The full list is reloaded from config rather than reused, since the earlier
                // filter already dropped closed skins that the fresh ownership data may now keep.
                mAllSkins.clear();
                mAllSkins.addAll(ConfigManager.getInstance().getAllSkins());
                removeClosedSkin();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * Keeps a skin if it is open or already owned, preserving config order. For example, a closed
     * skin with skin_id 7 stays only when mUserSkins has an entry with skin_id 7. Results go
     * through a temporary list so mAllSkins is not changed while it is being indexed.
     */
    private void removeClosedSkin(){
        ArrayList<SkinConfig> tempArray=new ArrayList<SkinConfig>();
        int size=mAllSkins.size();
        for(int i=0;i<size;i++){
            SkinConfig skinConfig=mAllSkins.get(i);
            if(skinConfig.isOpened()||isSkinHaveBuy(skinConfig.skin_id)){
                tempArray.add(skinConfig);
            }
        }
        mAllSkins.clear();
        mAllSkins.addAll(tempArray);
    }

    /**
     * The balance is compared with the cost inclusively: with 100 coins, a skin costing 100 opens
     * the buy dialog and one costing 101 opens the not-enough dialog.
     */
    private void check2BuySkin(SkinConfig skinConfig){
        int coin=skinConfig.cost;
        if(LoginHelper.getLoginUser().coin>=coin){
            showBuyDialog(skinConfig);
        }else{
            showCoinNotEnoughDialog();
        }
    }

    private void showBuyDialog(final SkinConfig skinConfig){
        DialogUtil.showDialogDoubleButton(getContext(),"花费"+skinConfig.cost+"枚金币购买？","好的","不了",new DoubleButtonDialogCallback() {
            @Override
            public void onClickSure() {
                doBuySkin(skinConfig);
            }

            @Override
            public void onClickCancel() {

            }

        });
    }

    /**
     * Confirming opens the same share dialog that the share button opens.
     */
    public void showCoinNotEnoughDialog(){
        DialogUtil.showDialogDoubleButton(getContext(),"金币不足，立即获取\r\n免费金币？","免费金币","不了",new DoubleButtonDialogCallback() {
            @Override
            public void onClickSure() {
                showShareView();
            }

            @Override
            public void onClickCancel() {
            }
        });
    }

    /**
     * On success the bought skin is marked in use and appended to mUserSkins, so the next bind
     * shows it as owned without waiting for the server list. The balance is then fetched again
     * rather than subtracted locally.
     */
    private void doBuySkin(final SkinConfig skinConfig){
        UserSkinManager.getInstance().buySkin(skinConfig, new CommonHandler.CommonCallback() {
            @Override
            public void onSuccess() {
                ToastUtil.show("恭喜你购买成功");
                skinConfig.setSkinUsed(true);
                mUserSkins.add(skinConfig);
                adapter.notifyDataSetChanged();
                updateUserInfo();
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * Only the coin label is refreshed. refreshCoin reads the balance from LoginHelper, not from
     * the userInfo argument, and a failure leaves the old balance shown.
     */
    private void updateUserInfo(){
        UserApi.getUserInfo(new UserLoginCallback() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                refreshCoin();
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    /**
     * The share view is created once and reused, with update called before each show; every call
     * is also reported as a share click.
     */
    private void showShareView(){
        if(shareDialogView==null){
            shareDialogView=new ShareDialogView(getContext());
        }
        shareDialogView.update();
        DialogUtil.showCommonView(mContext,shareDialogView, 1);
        UmengUtil.clickShare(getContext());
    }

    private ShareDialogView shareDialogView;

    /**
     * A linear scan matching by skin_id rather than by object, so a config entry and a server
     * entry for the same skin count as a match.
     */
    private boolean isSkinHaveBuy(int skin_id) {
        for (SkinConfig skinConfig : mUserSkins) {
            if (skinConfig.skin_id == skin_id) {
                return true;
            }
        }
        return false;
    }

    class SkinAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return mAllSkins.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A passed convertView is reused, and only SkinCell instances are created here, so the
            // cast below holds.
            if(convertView==null){
               convertView=new SkinCell(mContext);
            }
            SkinCell skinCell=(SkinCell)convertView;
            final SkinConfig skinConfig=mAllSkins.get(position);
            boolean haveBuy=isSkinHaveBuy(skinConfig.skin_id);
            skinCell.update(skinConfig,haveBuy);

            // A new listener is set on each bind so it captures this position's skin. Ownership is
            // checked again at click time, since mUserSkins may have changed after binding.
            skinCell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int skin_id=skinConfig.skin_id;
                    boolean haveBuy=isSkinHaveBuy(skin_id);
                    if(haveBuy){
                        if(skinConfig.isSkinInUse()){
                            skinConfig.setSkinUsed(false);
                        }else{
                            skinConfig.setSkinUsed(true);
                        }
                        adapter.notifyDataSetChanged();
                    }else{
                        //还没有购买的皮肤
                        check2BuySkin(skinConfig);
                    }
                }
            });
            return convertView;
        }
    }
}

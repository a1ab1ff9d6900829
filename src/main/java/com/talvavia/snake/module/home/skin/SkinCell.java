/*
 * Renders one skin in the shop grid as a compound view that inflates its own layout once, caches
 * its child views, and is rebound through update each time the adapter reuses it. The owned flag
 * chooses between the owned label and the price row, and the skin's in-use state chooses the
 * border, the price background and the label text.
 */
package com.talvavia.snake.module.home.skin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.helper.config.SkinConfig;
import com.talvavia.snake.helper.imageloader.ImageLoaderUtil;

public class SkinCell extends LinearLayout {
    private Context mContext;
    private TextView nameTx;
    private ImageView iconImage;
    private TextView priceTx;
    private TextView skinOwnOrShowTx;
    private LinearLayout skinPriceLay;
    private View cellContainer;
    private ImageView priceBackground;

    public SkinCell(Context context) {
        super(context);
        mContext=context;
        init();
    }

    public SkinCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        init();
    }

    /**
     * Inflating with this as root attaches the layout's views to this LinearLayout, so the
     * findViewById lookups below must run after it.
     */
    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.skin_cell_view,this);
        nameTx=(TextView)findViewById(R.id.skin_name_tx);
        iconImage=(ImageView)findViewById(R.id.skin_icon_image);
        priceTx=(TextView)findViewById(R.id.skin_price_tx);
        skinOwnOrShowTx=(TextView)findViewById(R.id.skin_own_or_show_tx);
        skinPriceLay=(LinearLayout)findViewById(R.id.skin_price_lay);
        cellContainer=findViewById(R.id.skin_cell_container);
        priceBackground=(ImageView)findViewById(R.id.skin_price_bg);
    }

    /**
     * Every bound view is set on each call, and both branches of each test assign the same views,
     * because a recycled cell still carries the previous skin's state.
     */
    public void update(SkinConfig skinConfig,boolean haveBuy){
        nameTx.setText(skinConfig.name);
        priceTx.setText(String.valueOf(skinConfig.cost));
        ImageLoaderUtil.loadNormalImage(skinConfig.imgurl, iconImage);
        if(haveBuy){
            //已经购买的皮肤
            skinOwnOrShowTx.setVisibility(VISIBLE);
            // INVISIBLE rather than GONE keeps the price row's space, so owned and unowned cells
            // keep the same size.
            skinPriceLay.setVisibility(INVISIBLE);
        }else{
            //还没有购买的皮肤
            skinOwnOrShowTx.setVisibility(INVISIBLE);
            skinPriceLay.setVisibility(VISIBLE);
        }
        if(skinConfig.isSkinInUse()){
            //在游戏中使用的皮肤
            cellContainer.setBackgroundResource(R.drawable.shape_ebecf4_corner4_stroke2_69c66d);
            priceBackground.setImageResource(R.drawable.skin_price_checked_bg);
            skinOwnOrShowTx.setText("出场");
        }else{
            //没有启用的皮肤
            cellContainer.setBackgroundResource(R.drawable.shape_ebecf4_corner4_stroke2_ff5758);
            priceBackground.setImageResource(R.drawable.skin_price_normal_bg);
            skinOwnOrShowTx.setText("已拥有");
        }
    }
}

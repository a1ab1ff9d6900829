/*
 * Abstract stage whose subclass builds its content in initView, after which the base class looks
 * up a skin ImageView and a MyGLSurfaceView by id and uses them for a falling-coin effect placed
 * just below the skin. Subclasses supply the income display and its Animator, and can report the
 * end of their effect through effectPlayListener. The effect's x is corrected by preferView, which
 * must be set with setPerferView before startCoinEffect runs.
 */
package com.talvavia.snake.online.main.ui.robcoin.stageview;

import android.animation.Animator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talvavia.snake.R;
import com.talvavia.snake.module.data.robcoin.GameDataManager;
import com.talvavia.snake.module.game.util.DensityUtil;
import com.talvavia.snake.online.main.ui.robcoin.RobCoinDuobaoRaceView;
import com.talvavia.snake.online.robcoin.game.MyGLSurfaceView;
import com.talvavia.snake.online.robcoin.game.CoinEffectParams;

/**
 * @description : 抢金币舞台
 */

public abstract class RobCoinStageView extends FrameLayout {

    /**
     * Set through setOnStageEffectPlayListener and left for subclasses to call; it may be null.
     */
    protected StageEffectPlayListener effectPlayListener;

    private ImageView skinImageView;
    private MyGLSurfaceView dynamicSnakeView;
    private RobCoinDuobaoRaceView preferView; //用于计算舞台的左偏移


    public RobCoinStageView(@NonNull Context context) {
        this(context, null);
    }


    public RobCoinStageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // initView must come first because initViews looks up iv_snake_skin and
        // surface_dynamic_snake, which are found only once the subclass has added them. Since it
        // is called from the super constructor, initView runs before the subclass's own field
        // initializers.
        initView();
        initViews();
    }



    /**
     * 初始化view
     */
    private void initViews() {
        skinImageView = (ImageView) findViewById(R.id.iv_snake_skin);
        dynamicSnakeView = (MyGLSurfaceView) findViewById(R.id.surface_dynamic_snake);
    }


    //show ui
    public abstract void initView();


    /**
     * 执行个人动画
     */
    public abstract void showIncomeCoin(String incomeCoin);

    public void setIncomeCoin(String money) {
        showIncomeCoin(money);
    }

    /**
     * 个人动画播放结束监听
     */
    public void setOnStageEffectPlayListener(StageEffectPlayListener effectPlayListener) {
        this.effectPlayListener = effectPlayListener;
    }

    /**
     * 个人动画
     */
    public abstract Animator createIncomeAnimator();

    /**
     * 播放天降金币动画
     */
    protected void startCoinEffect() {
        //获取蛇皮肤在窗口的位置
        int[] location = new int[2];
        skinImageView.getLocationInWindow(location);

        CoinEffectParams particleParams = new CoinEffectParams();
        // The same 22dp is both the horizontal inset, corrected by offsetByPreferView, and the gap
        // added below the skin's bottom edge in window coordinates.
        int paddingLeft = DensityUtil.dpToPx(22.0F);
        particleParams.x = location[0] + offsetByPreferView(paddingLeft);
        particleParams.y = location[1] + skinImageView.getHeight() + paddingLeft;
        particleParams.size = DensityUtil.dpToPx(28.0F);
        particleParams.count = 5;
        particleParams.skinId = GameDataManager.getInstance().skinId;
        particleParams.enabled = true;
        dynamicSnakeView.setEffectParams(particleParams);
        dynamicSnakeView.start();
    }

    /**
     * When preferView is wider than the screen, half the overflow is subtracted as if it were
     * centred. Example: screen 1080 and preferView 1280 give (1280 - 1080) / 2 = 100, so 60
     * becomes -40. preferView must be non-null.
     */
    protected int offsetByPreferView(int position) {
        if (preferView.getWidth() > DensityUtil.getScreenWidth()) {
            return position - (preferView.getWidth() - DensityUtil.getScreenWidth()) / 2;
        } else {
            return position;
        }
    }




    /**
     * set preferView 偏移
     */
    public void setPerferView(RobCoinDuobaoRaceView robCoinDuobaoRaceView) {
        preferView = robCoinDuobaoRaceView;
    }

    public interface StageEffectPlayListener {
        void onStageEffectPlay();
    }

}

/*
 * Shows one activity notice inside a dialog container, with a title, an image and an action
 * button, and sends the player on to the endless rank dialog when it closes. update() fills the
 * view from a NoticeInfo and stores its type and activity id, which actionBtClicked reads later. A
 * type-2 notice turns the button into a coin claim: the view closes, the server is asked for the
 * coin, and on success the local coin count and notice state are updated before a result dialog is
 * shown. Every exit path ends in showRankDialog, which only acts when the view was built with
 * isFromHome true.
 */
package com.talvavia.snake.module.home.activityplanning;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.base.DialogContainerView;
import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.helper.imageloader.ImageLoaderUtil;
import com.talvavia.snake.helper.other.DensityUtils;
import com.talvavia.snake.helper.progressdialog.ProgressDialogUtil;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.module.home.rank.RankManageNew;
import com.talvavia.snake.module.login.LoginHelper;
import com.talvavia.snake.module.manager.NoticeManager;
import com.talvavia.snake.module.net.HttpUtil;
import com.talvavia.snake.module.net.handler.ActivityCoinHandler;
import com.talvavia.snake.module.net.handler.ActivityPlanningHandler;
import com.talvavia.snake.widget.TextDrawable;

public class ActivityPlanningView extends DialogContainerView implements View.OnClickListener{

    /**
     * Built once in initDrawable and reused: placeHolderDrawable shows until an image loads, and
     * errorDrawable shows when imageUrl is null, the load fails or setFail runs.
     */
    private Drawable placeHolderDrawable;
    private Drawable errorDrawable;

    private TextView title;
    private ImageView content;
    private TextView actionBt;

    private ActivityPlanningHandler.NoticeInfo noticeInfo;

    private int actionType;
    private int activityId;
    /**
     * Gates showRankDialog; the one-argument constructor leaves it false, so closing from there
     * shows no rank dialog.
     */
    private boolean isFromHome = false;

    public ActivityPlanningView(Context context) {
        super(context);
        init();
    }

    public ActivityPlanningView(Context context, boolean isFromHome) {
        super(context);
        this.isFromHome = isFromHome;
        init();
    }

    private void init() {
        // The layout must be inflated before any findViewById, and initDrawable must run before
        // content gets the placeholder below.
        LayoutInflater.from(getContext()).inflate(R.layout.home_activity_planning,this);

        findViewById(R.id.home_activity_planning_dismiss).setOnClickListener(this);
        findViewById(R.id.home_activity_planning_action_bt).setOnClickListener(this);

        initDrawable();

        title = (TextView) findViewById(R.id.home_activity_planning_title);
        content = (ImageView) findViewById(R.id.home_activity_planning_content);
        actionBt = (TextView) findViewById(R.id.home_activity_planning_action_bt);

        content.setImageDrawable(placeHolderDrawable);

    }

    private void initDrawable(){
        placeHolderDrawable = TextDrawable.builder()
                .beginConfig()
                .width(DensityUtils.dip2px(getContext(), 417))
                .height(DensityUtils.dip2px(getContext(), 198))
                .fontSize(DensityUtils.dip2px(getContext(),14))
                .endConfig()
                .buildRoundRect("正在加载图片",getContext().getResources().getColor(R.color.text_color),
                        DensityUtils.dip2px(getContext(), 5));

        errorDrawable = TextDrawable.builder()
                .beginConfig()
                .width(DensityUtils.dip2px(getContext(), 417))
                .height(DensityUtils.dip2px(getContext(), 198))
                .fontSize(DensityUtils.dip2px(getContext(),14))
                .endConfig()
                .buildRoundRect("加载图片失败",getContext().getResources().getColor(R.color.text_color),
                        DensityUtils.dip2px(getContext(), 5));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.home_activity_planning_action_bt:
                actionBtClicked();
                break;
            case R.id.home_activity_planning_dismiss:
                doNext(true);
                break;
        }
    }

    /**
     * actionType comes from the last update(); only type 2 starts a claim, and every other value
     * simply closes and chains to the rank dialog.
     */
    private void actionBtClicked() {
        switch (actionType){
            case 2:
                // Closes this view first without the rank dialog, because the callbacks below show
                // it once the claim has an outcome.
                doNext(false);
                final ProgressDialogUtil progressDialogUtil = new ProgressDialogUtil();
                progressDialogUtil.showLoading(getContext(),null,true);
                HttpUtil.getActivityCoin(activityId, new ActivityCoinHandler.Callback() {
                    @Override
                    public void onSuccess(@NonNull String title) {
                        progressDialogUtil.hideLoading();
                        // Marks the notice cache as stale so the next notice request fetches fresh
                        // data instead of the claimed one.
                        NoticeManager.getInstance().clearCacheTime(); //新增活动预告接口更新标记
                        if (noticeInfo != null) {//领取成功后增加账户金币，与服务器同步
                            LoginHelper.addCoin(noticeInfo.coin);
                        }
                        NoticeManager.getInstance().setGainSuccess();
                        // Both the local type and the shared NoticeInfo become 3, so a second
                        // click falls to the default branch and a later update() with this object
                        // gives the grey button.
                        actionType = 3;
                        noticeInfo.type = 3;
                        // The rank dialog waits until the player dismisses the result dialog, so
                        // the two dialogs are not shown on top of each other.
                        DialogUtil.showDialogSingleButton(getContext(), title, "确定", null, new DialogUtil.CancelListener() {
                            @Override
                            public void onCancel() {
                                showRankDialog();
                            }
                        });
                    }

                    @Override
                    public void onFailure(@NonNull String msg) {
                        progressDialogUtil.hideLoading();
                        ToastUtil.show(msg);
                        showRankDialog();
                    }
                });
                break;
            default:
                doNext(true);
                break;
        }
    }

    /**
     * A null notice only swaps in the error image; the title, button and stored type keep their
     * previous values.
     */
    public void update(final ActivityPlanningHandler.NoticeInfo noticeInfo) {
        if (noticeInfo == null){
            setFail("");
        }else{
            this.noticeInfo = noticeInfo;
            actionType = noticeInfo.type;
            activityId = noticeInfo.activityId;
            title.setText(noticeInfo.title);
            // A null btnText keeps whatever text the button already has, such as the layout
            // default.
            if (noticeInfo.btnText != null){
                actionBt.setText(noticeInfo.btnText);
            }

            if (noticeInfo.imageUrl == null){
                content.setImageDrawable(errorDrawable);
            }else{
                ImageLoaderUtil.loadNormalImage(noticeInfo.imageUrl, content,
                        placeHolderDrawable, errorDrawable);
            }

            // Types 1 and 2 get the red selector and any other type gets the grey one, for example
            // 3 after a successful claim.
            switch (noticeInfo.type){
                case 1:
                case 2:
                    actionBt.setBackgroundResource(R.drawable.sel_ff5758_corners4);
                    break;
                default:
                    actionBt.setBackgroundResource(R.drawable.sel_95a5a6_corners4);
                    break;
            }
        }
    }

    /**
     * Only the image changes; the title and button are left as they are.
     */
    public void setFail(String msg) {
        content.setImageDrawable(errorDrawable);
    }

    /**
     * close() runs in every case, and the rank dialog follows only when showNext is true, as it is
     * for the dismiss button and non-claim actions.
     */
    private void doNext(boolean showNext) {
        close();
        if (showNext) {
            showRankDialog();
        }
    }

    private void showRankDialog() {
        if (isFromHome) {
            RankManageNew.getInstance().showLastEndlessRankDialog(getContext(), null);
        }
    }
}

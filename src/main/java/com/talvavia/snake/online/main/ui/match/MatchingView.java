/*
 * Shows the matching dialog with up to five group members' avatars and names, plus an elapsed-time
 * label that ticks once a second. refresh restarts the timer, hides all five slots and then shows
 * one slot for each uid in GameStatus.groupInfo. Each slot is filled when its user lookup returns.
 * The timer runs on a java.util.Timer thread and posts its text updates to the view. It is stopped
 * by cancel, by detaching from the window, or when startMatch begins a new one. showDialog is the
 * entry point: it builds the view, refreshes it and hands it to DialogUtil.
 */
package com.talvavia.snake.online.main.ui.match;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.base.DialogContainerView;
import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.helper.imageloader.ImageLoaderUtil;
import com.talvavia.snake.module.game.GameTypeUtil;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.module.net.callback.user.UserInfoCallback;
import com.talvavia.snake.online.main.GameStatus;
import com.talvavia.snake.online.main.controller.GameConnect;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MatchingView extends DialogContainerView {
    private TextView cancleTv;
    private TextView matchTimeTx;

    /**
     * Index i in headArray, nameArray and headLay belongs to the same slot. init fills all three
     * arrays from the individual fields below.
     */
    private ImageView[] headArray = new ImageView[5];
    private TextView[] nameArray = new TextView[5];
    private LinearLayout[] headLay = new LinearLayout[5];
    private ImageView head1;
    private ImageView head2;
    private ImageView head3;
    private ImageView head4;
    private ImageView head5;
    private TextView name1;
    private TextView name2;
    private TextView name3;
    private TextView name4;
    private TextView name5;
    private LinearLayout layout1;
    private LinearLayout layout2;
    private LinearLayout layout3;
    private LinearLayout layout4;
    private LinearLayout layout5;
    private TextView leftDivider;
    private TextView rightDivider;

    private Timer timer;
    private TimerTask timerTask;
    /**
     * The timer thread writes this counter and the UI thread reads it through post.
     */
    private int matchSecond = 0;

    public MatchingView(Context context) {
        super(context);
        this.init();
    }

    public MatchingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    private void init() {

        LayoutInflater.from(this.getContext()).inflate(R.layout.online_matching_view, this);
        this.matchTimeTx = (TextView) findViewById(R.id.matching_tv);
        this.cancleTv = (TextView) findViewById(R.id.matching_cancle_tv);
        this.leftDivider = (TextView) findViewById(R.id.online_matching_left_divider);
        this.rightDivider = (TextView) findViewById(R.id.online_matching_right_divider);

        this.head1 = (ImageView) findViewById(R.id.online_matching_head1);
        this.head2 = (ImageView) findViewById(R.id.online_matching_head2);
        this.head3 = (ImageView) findViewById(R.id.online_matching_head3);
        this.head4 = (ImageView) findViewById(R.id.online_matching_head4);
        this.head5 = (ImageView) findViewById(R.id.online_matching_head5);

        this.name1 = (TextView) findViewById(R.id.online_matching_name1);
        this.name2 = (TextView) findViewById(R.id.online_matching_name2);
        this.name3 = (TextView) findViewById(R.id.online_matching_name3);
        this.name4 = (TextView) findViewById(R.id.online_matching_name4);
        this.name5 = (TextView) findViewById(R.id.online_matching_name5);

        this.layout1 = (LinearLayout) findViewById(R.id.online_matching_lay1);
        this.layout2 = (LinearLayout) findViewById(R.id.online_matching_lay2);
        this.layout3 = (LinearLayout) findViewById(R.id.online_matching_lay3);
        this.layout4 = (LinearLayout) findViewById(R.id.online_matching_lay4);
        this.layout5 = (LinearLayout) findViewById(R.id.online_matching_lay5);

        this.headArray[0] = this.head1;
        this.headArray[1] = this.head2;
        this.headArray[2] = this.head3;
        this.headArray[3] = this.head4;
        this.headArray[4] = this.head5;

        this.nameArray[0] = this.name1;
        this.nameArray[1] = this.name2;
        this.nameArray[2] = this.name3;
        this.nameArray[3] = this.name4;
        this.nameArray[4] = this.name5;

        this.headLay[0] = this.layout1;
        this.headLay[1] = this.layout2;
        this.headLay[2] = this.layout3;
        this.headLay[3] = this.layout4;
        this.headLay[4] = this.layout5;

        this.cancleTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MatchingView.this.stopMatch();
                MatchingView.this.setVisibility(INVISIBLE);
                // The timer is stopped and the view hidden before the cancel request is sent, so
                // the label stops updating whatever the server answers.
                GameConnect.getInstance().ms_rq_cancelMatch(GameStatus.groupInfo.group_id);
            }
        });
    }

    public void refresh() {
        this.startMatch();

        ArrayList<String> gamerInfos = GameStatus.groupInfo.getGroupUids();
        Log.i("999","------->MatchingView refresh size="+gamerInfos.size());

        // Every slot is reset first, so slots left over from an earlier refresh with more members
        // are not shown.
        for (int j = 0; j < 5; j++) {
            headLay[j].setVisibility(GONE);
        }

        for (int i = 0; i < gamerInfos.size(); i++) {
            String uid = gamerInfos.get(i);
            Log.i("999","------->MatchingView refresh uid="+uid);
            // Slot i shows the i-th uid from getGroupUids.
            final ImageView headImage = headArray[i];
            final TextView nameTx = nameArray[i];

            headLay[i].setVisibility(VISIBLE);

            // Each callback holds its own slot's views, so a late reply still fills the correct
            // slot. A failed lookup leaves the slot's previous image and name in place.
            UserManager.getInstance().getUserInfo(uid, new UserInfoCallback() {
                @Override
                public void onSuccess(UserInfo userInfo) {
                    ImageLoaderUtil.loadHeadImage(userInfo.avatar,4,headImage);
                    nameTx.setText(userInfo.nickname);
                }

                @Override
                public void onFail(String errorMsg) {
                }
            });
        }

        // Right after the loop above, this count equals the number of member uids shown.
        int visibleCoun = 0;//可见个数
        for (LinearLayout layout : headLay) {
            if (layout.getVisibility() == VISIBLE) {
                visibleCoun++;
            }
        }
        // The side dividers appear only for up to two visible members. For example, two members
        // show both dividers, while three hide them.
        if (visibleCoun <= 2) {
            leftDivider.setVisibility(VISIBLE);
            rightDivider.setVisibility(VISIBLE);
        } else {
            leftDivider.setVisibility(GONE);
            rightDivider.setVisibility(GONE);
        }
    }

    public void startMatch() {
        // Stopping first means a repeated call never leaves an older timer running next to the new
        // one, and the counter restarts from zero.
        this.stopMatch();
        matchSecond = 0;
        this.timer = new Timer();
        this.timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The count increments before the label is posted, so the first tick runs
                // immediately with no delay and shows 1 second, the next shows 2, and so on.
                matchSecond++;
                // The task runs on the Timer's background thread, so the label update is posted to
                // the view's UI thread.
                MatchingView.this.post(new Runnable() {
                    @Override
                    public void run() {
                        MatchingView.this.matchTimeTx.setText("正在匹配 " + GameTypeUtil.getTimeString(MatchingView.this.matchSecond));
                    }
                });
            }
        }, 0L, 1000L);
    }

    public void stopMatch() {
        try {
            if (this.timer != null) {
                this.timer.cancel();
                // Clearing the reference makes later calls to stopMatch do nothing.
                this.timer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping here keeps the timer thread from ticking and posting updates after the view has
        // left the window.
        this.stopMatch();
    }

    /**
     * 显示匹配界面
     */
    public static void showDialog(Context context) {
        MatchingView view = new MatchingView(context);
        view.refresh();
        DialogUtil.showCommonView(context,view,1);
    }
}

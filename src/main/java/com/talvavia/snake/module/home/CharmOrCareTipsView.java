/*
 * Shows a small slide-in tip on the home screen for one of two counts chosen by setType. Type 1
 * shows the charm gained since the user last read it; any other type shows how many people
 * recently guarded the user. Counts come from API calls on setType and on user change, from server
 * command events and from gift send events. The charm total the user has seen is stored in
 * preferences under read_charm_count and compared with the current total to get the gain shown.
 * The view receives EventBus events only while attached to a window.
 */
package com.talvavia.snake.module.home;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talvavia.snake.R;
import com.talvavia.snake.entity.UserScoreInfo;
import com.talvavia.snake.helper.prefs.PrefsHelper;
import com.talvavia.snake.module.event.UserChangeEvent;
import com.talvavia.snake.module.event.gift.GiftSendEvent;
import com.talvavia.snake.module.account.AccountManager;
import com.talvavia.snake.module.net.api.CharmCareApi;
import com.talvavia.snake.module.net.callback.ActionCallbacks;
import com.talvavia.snake.module.net.api.rank.callback.UserScoreCallback;
import com.talvavia.snake.module.home.rank.RankManager;
import com.talvavia.snake.module.home.user.detail.UserDetailLauncher;
import com.talvavia.snake.online.command.event.ServerCommandEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CharmOrCareTipsView extends FrameLayout {
    private ImageView closeButton;
    private TextView displayText;
    private TextView contentText;
    private int tipsType = 1; //1.魅力值 2.最近守护
    /**
     * Latest totals from the API or from events; a value of zero or less keeps the tip hidden.
     */
    long charmCount = 0;
    long careCount = 0;

    public CharmOrCareTipsView(Context context) {
        super(context);
        initView();
    }

    public CharmOrCareTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.home_charm_care_tips, this);
        closeButton = (ImageView) findViewById(R.id.home_tips_close);
        displayText = (TextView) findViewById(R.id.home_tips_display);
        contentText = (TextView) findViewById(R.id.tips_content);

        // The close icon and the rest of the tip take different click paths; the view starts
        // invisible until a count is shown.
        closeButton.setOnClickListener(v -> onCloseClick(v));
        this.setOnClickListener(v -> onTipsClick(v));
        setVisibility(View.INVISIBLE);
    }


    /**
     * Closing marks the tip as read: type 1 saves the current charm total locally, other types
     * report it through readCareTips.
     */
    final void onCloseClick(View v) {

        animateTips(false);

        if (tipsType == 1) {
            saveReadCharm(charmCount);
        } else {
            CharmCareApi.readCareTips(true, null);
        }


    }

    /**
     * Tapping opens the user detail page for charm and the care list otherwise; only the charm
     * path records the count as read here.
     */
    private void onTipsClick(View v) {

        animateTips(false);

        if (tipsType == 1) {
            UserDetailLauncher.show(getContext());
            saveReadCharm(charmCount);
        } else {
            CareListLauncher.show(getContext());
        }

    }

    /**
     * Sets which count the tip tracks and fetches it; the tip appears once the reply arrives and
     * passes the update checks.
     */
    public void setType(int type) {

        this.tipsType = type;
        if (tipsType == 1) {
            getNewCharmNum();
        } else {
            getNewCareNum();
        }
    }

    private void getNewCareNum() {

        // Only a positive count updates the tip; zero or a failed call leaves the current state
        // unchanged.
        CharmCareApi.getNewCareCount(new ActionCallbacks.ActionListener<Integer>() {
            @Override
            public void onSuccess(Integer data, String other) {
                //获取最近守护数
                if (data > 0) {
                    careCount = data;
                    updateCareTips();
                }
            }

            @Override
            public void onFail(String errMsg) {

            }
        });
    }

    private void getNewCharmNum() {

        // The charm value from the current user's score info is taken as the charm total.
        RankManager.getInstance().getUserScore(AccountManager.getUid(), new UserScoreCallback() {
            @Override
            public void onSuccess(@Nullable UserScoreInfo data, JsonObject extra) {
                if (data != null) {
                    charmCount = data.socialInfo.charm;
                    updateCharmTips();
                }
            }

            @Override
            public void onFail(String errMsg) {
            }
        });
    }

    /**
     * Acts only for type 2. The text is refreshed on each call through showCareTips, but the
     * slide-in runs only when the tip is not already visible, so repeated updates do not replay
     * it.
     */
    void updateCareTips() {
        if (tipsType == 2) {
            if (careCount <= 0) {
                setVisibility(View.INVISIBLE);
            } else {
                if (showCareTips()) {
                    if (getVisibility() != View.VISIBLE) {
                        setVisibility(View.VISIBLE);
                        animateTips(true);
                    }
                }
            }
        }
    }

    /**
     * Same pattern for type 1, except that showCharmTips can refuse when the total does not exceed
     * the stored read count.
     */
    void updateCharmTips() {
        if (tipsType == 1) {
            if (charmCount <= 0) {
                setVisibility(View.INVISIBLE);
            } else {
                if (showCharmTips()) {
                    if (getVisibility() != View.VISIBLE) {
                        setVisibility(View.VISIBLE);
                        animateTips(true);
                    }
                }
            }
        }
    }

    private boolean showCharmTips() {

        // A stored value of -1 means no charm total was ever saved as read. With a read count of
        // 120 and a total of 150, the tip shows a gain of 30; with 150 and 150 it shows nothing;
        // gains above 99999 display as 99999.
        long readCharm = PrefsHelper.getInstance().getLong("read_charm_count", -1);

        if (readCharm == -1 && charmCount > 0) {
            //从未读取
            contentText.setText("魅力值+" + (charmCount <= 99999 ? charmCount : 99999));
            return true;
        } else if (readCharm >= charmCount) {
            //没有更高的魅力值
            return false;
        } else {
            //存在更高的魅力值
            long showNum = charmCount - readCharm;
            contentText.setText("魅力值+" + (showNum <= 99999 ? showNum : 99999));
            return true;
        }
    }

    private boolean showCareTips() {
        // Always allows the tip and caps the displayed count at 999.
        contentText.setText((careCount <= 999 ? careCount : 999) + "人守护了你");
        return true;
    }

    private void saveReadCharm(long charmNum) {
        PrefsHelper.getInstance().putLong("read_charm_count", charmNum);
    }

    /**
     * On account change the tip hides and the count for the current type is fetched again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserChangerEvent(UserChangeEvent event) {
        setVisibility(View.INVISIBLE);

        if (tipsType == 2) {
            getNewCareNum();
        } else {
            getNewCharmNum();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApiCommandEvent(ServerCommandEvent event) {
        // Command type 24 carries a new care count and type 25 a new charm total, both as decimal
        // text. A parse failure is caught and printed before either count is assigned.
        try {
            if (event.type == 24) {
                //最近守护
                careCount = Long.parseLong(event.data);
                Log.i("55555", "receive care:" + event.data);
                updateCareTips();
            } else if (event.type == 25) {
                Log.i("55555", "receive gift:" + event.data);
                charmCount = Long.parseLong(event.data);
                updateCharmTips();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //接收新的送礼事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGiftSendCallEvent(GiftSendEvent event) {
        // Acts only for type 1, on the current user's own gift events that carry a positive charm.
        if (tipsType == 1 && event != null && event.uid.equals(AccountManager.getUid()) && event.charm > 0) {
            if (getVisibility() == View.VISIBLE) {
                // While the tip shows, the read mark rises by the same increase as the total, so
                // the displayed gain stays the same. For example, a read mark of 100, a total of
                // 130 and an event charm of 150 save 120, leaving a gain of 30. With no read mark
                // yet, saving event.charm - charmCount keeps the gain equal to the old total.
                long readCharm = PrefsHelper.getInstance().getLong("read_charm_count", -1);
                if (event.charm > charmCount) {
                    saveReadCharm(readCharm == -1 ? (event.charm - charmCount) : (readCharm + event.charm - charmCount));
                    charmCount = event.charm;
                }
            } else {
                // While the tip is hidden, the event's charm is saved as already read, so a later
                // total up to that value shows no gain.
                saveReadCharm(event.charm);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to window attachment and undone on detach.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    private void animateTips(boolean show) {
        // The slide distance is half the measured width, using integer division, so before the
        // first measure it is 0 and only the fade shows. Showing slides in from -width / 2 to 0
        // while fading in; hiding does the reverse; both take 300 ms.
        int width = getMeasuredWidth();

        Animation translateAnim = new TranslateAnimation(show ? -width / 2 : 0f, (show ? 0f : -width / 2), 0f, 0f);
        Animation alphaAnim = new AlphaAnimation(show ? 0f : 1f, show ? 1f : 0f);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnim);
        animationSet.addAnimation(alphaAnim);
        animationSet.setDuration(300);
        startAnimation(animationSet);

        if (!show) {
            // Visibility becomes INVISIBLE 200 ms in, before the 300 ms hide animation would
            // complete.
            postDelayed(() -> hideTips(), 200);
        }
    }

    final void hideTips() {
        setVisibility(View.INVISIBLE);
    }

}

package com.talvavia.snake.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.talvavia.snake.R;
import com.talvavia.snake.base.DialogContainerView;
import com.talvavia.snake.entity.UserShareInfo;
import com.talvavia.snake.lib.plugin.ShareInfo;
import com.talvavia.snake.module.home.share.ShareHelper;
import com.talvavia.snake.module.plugin.ShareUtil;

/**
 * The share panel: the player's invite link to WeChat or QQ. type tells what is shared: 1 the
 * invite link, 4 an online game's result (the player's rank and length) with the link.
 */
public class ShareView extends DialogContainerView {

    private final int type;
    private UserShareInfo userShareInfo;
    // 分享的对局成绩：长度与名次
    private int score;
    private int rankNumber;

    public ShareView(Context context, int type) {
        super(context);
        this.type = type;
        LayoutInflater.from(context).inflate(R.layout.view_share_panel, this);
        findViewById(R.id.share_panel_wechat).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.share2WX(getContext(), false, userShareInfo, resultText());
                close();
            }
        });
        findViewById(R.id.share_panel_qq).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.shareToQQ((Activity) getContext(), false, userShareInfo, resultText());
                close();
            }
        });
        findViewById(R.id.share_panel_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.share2WXByWindow(getContext(), userShareInfo, resultText());
                close();
            }
        });
    }

    /**
     * A result (type 4) in the words the result screens use: " 第2名 长度 120 "; "" otherwise.
     */
    private String resultText() {
        if (type != 4) {
            return "";
        }
        return " " + getContext().getString(R.string.online_team_rank_tab, rankNumber) + " "
                + getContext().getString(R.string.online_game_length, score) + " ";
    }

    public void setUserShareInfo(UserShareInfo userShareInfo) {
        this.userShareInfo = userShareInfo;
    }

    /** What a share tells its caller; only onShareResult must be given. */
    public static abstract class ShareAdapter {
        public abstract void onShareResult(ShareHelper.ShareResult result);

        public void onDismiss() {
        }

        public void onCancel(String mode) {
        }
    }

    /**
     * Shares a page's title, text and link (as text) to the app the player picks in the system's
     * share window; with no app to take it, the share is cancelled.
     */
    public static void showShare(Context context, ShareInfo info, ShareAdapter adapter) {
        android.content.Intent send = new android.content.Intent(android.content.Intent.ACTION_SEND).setType("text/plain")
                .putExtra(android.content.Intent.EXTRA_SUBJECT, info.title)
                .putExtra(android.content.Intent.EXTRA_TEXT, info.desc + " " + info.link);
        android.content.Intent chooser = android.content.Intent.createChooser(send, "分享到");
        if (!(context instanceof Activity)) {
            chooser.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
            adapter.onShareResult(ShareHelper.ShareResult.SHARED);
        } catch (android.content.ActivityNotFoundException e) {
            adapter.onCancel("none");
        }
        adapter.onDismiss();
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setRankNumber(int rankNumber) {
        this.rankNumber = rankNumber;
    }
}

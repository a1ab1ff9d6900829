package com.talvavia.snake.online.main.ui.robcoin;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.config.robcoin.RobCoinConfig;
import com.talvavia.snake.config.robcoin.RobCoinTitle;
import com.talvavia.snake.helper.dialog.InnerDialogUtil;
import com.talvavia.snake.module.account.AccountManager;

import java.util.List;
import java.util.Locale;

/**
 * Formatting and tips of the rob-coin (happy coin) screens.
 */
public class RobCoinUtils {
    private static final int RANK_SHOWN = 99;

    /**
     * Whole coins; from 10 000 up in 万 with one decimal ("12.5万"). A text that is no number is
     * returned as it is.
     */
    public static String formatCoin(String coin) {
        if (TextUtils.isEmpty(coin)) {
            return "0";
        }
        try {
            double value = Double.parseDouble(coin);
            if (Math.abs(value) >= 10000) {
                return String.format(Locale.getDefault(), "%.1f万", value / 10000);
            }
            return String.valueOf((long) value);
        } catch (NumberFormatException e) {
            return coin;
        }
    }

    public static String formatCoin(long coin) {
        return formatCoin(String.valueOf(coin));
    }

    /**
     * Not enough coins for a site: how many are missing, offering to buy happy coins.
     */
    public static void showCoinShortageTip(final Context context, int shortage, String lowLimit) {
        String content = context.getString(R.string.robcoin_coin_shortage, formatCoin(lowLimit), formatCoin(shortage));
        InnerDialogUtil.showDoubleBtTip(context, null, content, context.getString(R.string.robcoin_buy_happy_coin),
                new InnerDialogUtil.DialogCallback() {
                    @Override
                    public void onClickSure() {
                        com.talvavia.snake.helper.dialog.DialogUtil.showDialog(context, new BuyHappyCoinDialog(context), 1);
                    }

                    @Override
                    public void onClickCancel() {
                    }
                });
    }

    /**
     * index is 0-based; Integer.MAX_VALUE (or past the shown ranks) means not ranked. The top
     * three show their medal icon, the rest their number.
     */
    public static void showRankIndex(int index, TextView indexText, ImageView indexIcon) {
        if (index < 0 || index >= RANK_SHOWN) {
            indexIcon.setVisibility(View.GONE);
            indexText.setVisibility(View.VISIBLE);
            indexText.setText(R.string.robcoin_not_ranked);
        } else if (index < 3) {
            indexText.setVisibility(View.GONE);
            indexIcon.setVisibility(View.VISIBLE);
            indexIcon.setImageResource(index == 0 ? R.drawable.team_media1 : index == 1 ? R.drawable.team_media2 : R.drawable.team_media3);
        } else {
            indexIcon.setVisibility(View.GONE);
            indexText.setVisibility(View.VISIBLE);
            indexText.setText(String.valueOf(index + 1));
        }
    }

    /**
     * tabType 1: today's income, 2: wealth.
     */
    public static void showScore(int tabType, String score, TextView scoreText) {
        int label = tabType == 1 ? R.string.robcoin_today_income : R.string.robcoin_wealth;
        scoreText.setText(scoreText.getContext().getString(label, formatCoin(score)));
    }

    /**
     * The title of the wealth rank index (0-based): the title set for that rank, else the one of
     * the highest coin threshold reached.
     */
    public static String getRankTitle(int wealthIndex, float totalCoin) {
        RobCoinTitle title = findTitle(wealthIndex, totalCoin);
        return title == null ? "" : title.name;
    }

    public static String getTitleBg(int wealthIndex, float totalCoin) {
        RobCoinTitle title = findTitle(wealthIndex, totalCoin);
        return title == null ? "" : title.bgUrl;
    }

    private static RobCoinTitle findTitle(int wealthIndex, float totalCoin) {
        RobCoinConfig config = AccountManager.getInstance().getRobCoinConfig();
        List<RobCoinTitle> titles = config == null ? null : config.robCoinTitleList;
        if (titles == null) {
            return null;
        }
        String rank = String.valueOf(wealthIndex + 1);
        RobCoinTitle best = null;
        float bestStart = -1;
        for (RobCoinTitle title : titles) {
            if (rank.equals(title.rank) && wealthIndex < RANK_SHOWN) {
                return title;
            }
            float start = parse(title.startCoinNum);
            if (start <= totalCoin && start > bestStart) {
                best = title;
                bestStart = start;
            }
        }
        return best;
    }

    private static float parse(String value) {
        try {
            return Float.parseFloat(value);
        } catch (Exception e) {
            return Float.MAX_VALUE;
        }
    }
}

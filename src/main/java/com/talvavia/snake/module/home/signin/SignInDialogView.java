/*
 * Shows the daily sign-in dialog: a fixed 7×5 grid of day cells, a subtitle naming the daily
 * reward, a sign button, and a close button. Its state comes from SignInManager.getSignInState,
 * which fills the subtitle, the button and the grid through refreshWithInfo and
 * RecyclerAdapter.refresh. Pressing sign calls SignInManager.signIn, refreshes the dialog, and
 * opens a SignInRewardView whose confirm action closes this dialog. Tapping a day cell fetches the
 * state again and opens a SignInRewardView describing that day's reward. Closing the dialog
 * notifies the optional Callback.
 */
package com.talvavia.snake.module.home.signin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.base.DialogContainerView;
import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.helper.imageloader.ImageLoaderUtil;
import com.talvavia.snake.helper.progressdialog.ProgressDialogUtil;
import com.talvavia.snake.helper.ui.SingleClickListener;
import com.talvavia.snake.module.game.util.ScreenUtil;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.entity.SignInStateInfo;
import com.talvavia.snake.module.net.entity.SignInfo;

/**
 * Description:签到弹框
 */

public class SignInDialogView extends DialogContainerView {

    /**
     * Together with RECYCLER_ROW_COUNT this fixes the grid at 7 × 5 = 35 cells; the adapter's item
     * count and the edge checks in the item decoration both depend on these two values.
     */
    private static final int RECYCLER_COLUMN_COUNT = 7;

    private static final int RECYCLER_ROW_COUNT = 5;

    private TextView subtitle;

    private TextView signBt;

    private RecyclerView recyclerView;
    private RecyclerAdapter recyclerAdapter;

    private Callback callback;

    public SignInDialogView(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.home_sign_in, this);

        subtitle = (TextView) findViewById(R.id.home_sign_in_subtitle);
        signBt = (TextView) findViewById(R.id.home_sign_in_sign_bt);

        recyclerAdapter = new RecyclerAdapter();
        recyclerView = (RecyclerView) findViewById(R.id.home_sign_in_recycler);

        // A vertical grid with 7 spans, so adapter position p lands in column p % 7 and row p / 7.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), RECYCLER_COLUMN_COUNT, GridLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(recyclerAdapter);

        // 设置间隔距离
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            private int dp1 = ScreenUtil.dip2px(1);
            private int dp4 = ScreenUtil.dip2px(4);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The layout position is used instead of the adapter position, so the offsets
                // follow where the cell is actually laid out.
                int dataIndex = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();

                // Cells on the outer edge of the grid get a 4dp margin on that side and inner
                // sides get 1dp; for example, position 7 starts row two, so its left is 4dp and
                // its top is 1dp.
                int left = (dataIndex % RECYCLER_COLUMN_COUNT == 0) ? dp4 : dp1;
                int right = (dataIndex % RECYCLER_COLUMN_COUNT == RECYCLER_COLUMN_COUNT - 1) ? dp4 : dp1;
                int top = (dataIndex < RECYCLER_COLUMN_COUNT) ? dp4 : dp1;
                // The last row starts at (5 - 1) × 7 = 28, so positions 28 to 34 get a 4dp bottom
                // margin.
                int bottom = (dataIndex >= (RECYCLER_ROW_COUNT - 1) * RECYCLER_COLUMN_COUNT) ? dp4 : dp1;

                outRect.set(left, top, right, bottom);
            }
        });

        findViewById(R.id.home_sign_in_close_bt).setOnClickListener(new SingleClickListener() {
            @Override
            public void onClicked(View v) {
                close();
            }
        });

        findViewById(R.id.home_sign_in_sign_bt).setOnClickListener(new SingleClickListener() {
            @Override
            public void onClicked(View v) {
                // The loading indicator is hidden on both the success path and the failure path of
                // the sign-in call.
                final ProgressDialogUtil progressDialogUtil = new ProgressDialogUtil();
                progressDialogUtil.showLoading(getContext(), null, true);
                SignInManager.getInstance().signIn(new SignInManager.SignInCallback() {
                    @Override
                    public void onSuccess(SignInfo signInfo) {
                        progressDialogUtil.hideLoading();

                        // By this point SignInManager has already updated its cached state and its
                        // day record, so refresh reads the signed state without another request.
                        refresh();

                        SignInRewardView rewardView = new SignInRewardView(getContext());
                        // No skin id check is made here; SignInRewardView looks the id up and
                        // hides the skin when nothing matches. A needDayCount of 0 hides the "days
                        // still needed" line, and onSure closes this dialog after the reward view
                        // closes itself.
                        rewardView.showReward(signInfo.diamond, signInfo.coin, signInfo.skinId, signInfo.days, 0, new SignInRewardView.Callback() {
                            @Override
                            public void onSure() {
                                close();
                            }
                        });
                        DialogUtil.showCommonView(getContext(), rewardView, 1);
                    }

                    @Override
                    public void onFailure(String message) {
                        progressDialogUtil.hideLoading();
                        ToastUtil.show(message);
                    }
                });
            }
        });

        // The dialog fills itself as soon as it is built; until the state arrives, the adapter has
        // no data and its cells stay unbound.
        refresh();
    }

    /**
     * Re-reads the state through SignInManager, which answers from its cache once today is
     * recorded as signed and otherwise asks the server. A failure only shows a toast and leaves
     * the current display unchanged.
     */
    public void refresh() {
        SignInManager.getInstance().getSignInState(new SignInManager.GetSignInStateCallback() {
            @Override
            public void onSuccess(SignInStateInfo signInStateInfo) {
                refreshWithInfo(signInStateInfo);
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.show(message);
            }
        });
    }

    private void refreshWithInfo(SignInStateInfo signInStateInfo) {
        StringBuilder sb = new StringBuilder();
        sb.append("每日签到得");
        if (signInStateInfo.coin != 0) {
            sb.append(signInStateInfo.coin).append("金币");
        }
        // The separator is added only when the product of coin and diamond is non-zero. For
        // example, coin 10 and diamond 2 give "每日签到得10金币、2苹果，累计签到得好礼", while coin 10 and diamond 0
        // give no separator.
        if (signInStateInfo.coin * signInStateInfo.diamond != 0) {
            sb.append("、");
        }
        if (signInStateInfo.diamond != 0) {
            sb.append(signInStateInfo.diamond).append("苹果");
        }
        sb.append("，累计签到得好礼");
        subtitle.setText(sb.toString());

        refreshSignInBt(signInStateInfo.isSigned());

        recyclerAdapter.refresh(signInStateInfo);
    }

    // 刷新签到按钮
    private void refreshSignInBt(boolean isSign) {
        // Once today is signed, the button is disabled so it cannot trigger a second sign-in
        // request from this dialog.
        if (isSign) {
            signBt.setBackgroundResource(R.drawable.shape_d8d8d8_corners4);
            signBt.setText("已签到");
            signBt.setEnabled(false);
        } else {
            signBt.setBackgroundResource(R.drawable.sel_69c66d_corners4);
            signBt.setText("签到");
            signBt.setEnabled(true);
        }
    }

    @Override
    public void close() {
        super.close();
        // Runs after the dialog has closed, both for the close button and for the reward view's
        // onSure path.
        if (callback != null) callback.finish();
    }

    /**
     * Binds SignInStateInfo to the 35 grid cells. Position p stands for day p + 1, and specials is
     * keyed by that day number.
     */
    private class RecyclerAdapter extends RecyclerView.Adapter<ViewHolder> {
        private SignInStateInfo data;

        // 位置 = 数据第几天 - 1
        private SparseArray<SignInStateInfo.SpecialReward> specials = new SparseArray<>();

        public void refresh(SignInStateInfo signInStateInfo) {
            // Clearing first keeps special rewards from an earlier state out of the new data; if
            // two rewards share a day, the later one in the list wins.
            specials.clear();
            data = signInStateInfo;

            if (signInStateInfo.specialReward != null) {
                for (SignInStateInfo.SpecialReward info : signInStateInfo.specialReward) {
                    specials.put(info.day, info);
                }
            }

            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder holder = new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_sign_in, parent, false));
            return holder;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Cells are created before any state arrives, because the item count is fixed; they
            // keep their inflated content until data is set.
            if (data == null) return;

            // With days = 3, positions 0 to 2, which are days 1 to 3, show the signed mark.
            final boolean isSigned = position < data.days; // 是否已经签到

            String specialIconUrl = null;
            SignInStateInfo.SpecialReward special = specials.get(position + 1);
            if (special != null) specialIconUrl = special.url;

            // Only the first dayCount cells get a label, such as "1天"; later cells are cleared so
            // that a recycled holder does not keep an old label.
            if (position < data.dayCount)
                holder.day.setText((position + 1) + "天");
            else holder.day.setText(null);
            holder.signed.setVisibility(isSigned ? View.VISIBLE : View.GONE);

            // A special icon is shown only on days not yet signed; otherwise the image is cleared
            // so a recycled holder does not keep an old icon.
            if (position >= data.days && !TextUtils.isEmpty(specialIconUrl)) {   // 当前天还没签到 && 有特殊奖励
                ImageLoaderUtil.loadNormalImage(specialIconUrl, holder.specialIcon);
            } else {
                holder.specialIcon.setImageDrawable(null);
            }

            // The highlighted cell is the day just signed, or else the next day to sign. With days
            // = 3, a signed today highlights position 2 (day 3); an unsigned today highlights
            // position 3 (day 4).
            if (data.isSigned()) {
                if (position + 1 == data.days) {
                    holder.itemView.setBackgroundColor(Color.parseColor("#DAF5FE"));
                } else {
                    holder.itemView.setBackgroundColor(Color.parseColor("#FFF7F7"));
                }
            } else { // 当前天还没签到
                if (position == data.days) {
                    holder.itemView.setBackgroundColor(Color.parseColor("#DAF5FE"));
                } else {
                    holder.itemView.setBackgroundColor(Color.parseColor("#FFF7F7"));
                }
            }

            holder.itemView.setOnClickListener(new SingleClickListener() {
                @Override
                public void onClicked(View v) {
                    // The day is captured from the bound position, and the state is fetched again
                    // so the dialog shows the latest reward data.
                    final int day = position + 1;
                    SignInManager.getInstance().getSignInState(new SignInManager.GetSignInStateCallback() {
                        @Override
                        public void onSuccess(SignInStateInfo signInStateInfo) {
                            SignInStateInfo.SpecialReward reward = SignInManager.getSigninReward(signInStateInfo, day);
                            SignInRewardView rewardView = new SignInRewardView(getContext());
                            if (reward != null) {
                                // needDayCount is the number of days still to sign; for day 7 with
                                // 3 days signed it is 4, giving "再签到4天可获得". For days already
                                // reached the value is 0 or less, and SignInRewardView hides that
                                // line.
                                rewardView.showReward(reward.diamond, reward.coin, reward.skinId, day, day - signInStateInfo.days, null);
                                DialogUtil.showCommonView(getContext(), rewardView, 1);
                            } else if (day <= signInStateInfo.dayCount) {
                                rewardView.showReward(signInStateInfo.diamond, signInStateInfo.coin, -1, 0, 0, null);
                                DialogUtil.showCommonView(getContext(), rewardView, 1);
                            }
                        }

                        @Override
                        public void onFailure(String message) {
                            ToastUtil.show(message);
                        }
                    });
                }
            });
        }

        @Override
        public int getItemCount() {
            // Always 35, whatever dayCount is; cells past dayCount are drawn without a day label.
            return RECYCLER_COLUMN_COUNT * RECYCLER_ROW_COUNT;
        }
    }

    /**
     * Caches the day label, the signed mark and the special-reward icon of one cell, so binding
     * does not repeat findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView day;

        private ImageView signed;

        private ImageView specialIcon;

        public ViewHolder(View itemView) {
            super(itemView);

            day = (TextView) itemView.findViewById(R.id.item_sign_in_day);
            signed = (ImageView) itemView.findViewById(R.id.item_sign_in_signed);
            specialIcon = (ImageView) itemView.findViewById(R.id.item_sign_in_special_icon);
        }
    }

    /**
     * Invoked from close() after the dialog has closed.
     */
    public interface Callback {
        public void finish();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

}

/*
 * Shows the daily sign-in calendar as a 35-cell grid of seven columns, a subtitle built from the
 * daily coin and diamond amounts, and a sign button. bindState is the one place state reaches the
 * UI: it stores the state in signInState, rewrites the subtitle and button, and hands the state to
 * the adapter. Signing calls SignInManager.signIn. On success the view refreshes and a reward view
 * opens, and closing that reward view also closes this dialog. Every close runs the CloseCallback
 * that showDialog builds from its Runnable.
 */
package com.talvavia.snake.module.signin;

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
import com.talvavia.snake.helper.dialog.DialogHelper;
import com.talvavia.snake.base.DialogContainerView;
import com.talvavia.snake.helper.image.ImageLoader;
import com.talvavia.snake.helper.data.AppDataLoader;
import com.talvavia.snake.module.game.util.DimenUtil;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.helper.ui.SingleClickListener;
import com.talvavia.snake.helper.loading.LoadingDialog;
import com.talvavia.snake.model.entity.system.RewardInfo;
import com.talvavia.snake.model.entity.user.SignInStateInfo;
import com.talvavia.snake.module.network.api.signin.SignInRewardApi;

import java.util.ArrayList;

public class SignInDialogView extends DialogContainerView{

    private RecyclerView recyclerView;
    private TextView subtitleText;
    private TextView signButton;
    private SignInAdapter adapter;
    private CloseCallback closeCallback;
    private SignInStateInfo signInState;

    public SignInDialogView(Context context) {
        super(context);
        initView();
    }

    private void initView(){
        inflate(getContext(), R.layout.home_sign_in, this);

        subtitleText = (TextView) findViewById(R.id.home_sign_in_subtitle);
        signButton = (TextView) findViewById(R.id.home_sign_in_sign_bt);
        adapter = new SignInAdapter();
        recyclerView = (RecyclerView) findViewById(R.id.home_sign_in_recycler);
        // Seven columns per row; with 35 items the grid has five rows, positions 0 to 34.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 7, GridLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            private int smallSpace = DimenUtil.dp2px(1.0F);
            private int largeSpace = DimenUtil.dp2px(4.0F);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = ((RecyclerView.LayoutParams)view.getLayoutParams()).getViewLayoutPosition();

                // Cells on the grid's outer edge get the large gap and others the small one: left
                // column when position % 7 is 0, top row below 7, right column when % 7 is 6,
                // bottom row from 28. Position 34 gets small left and top gaps and large right and
                // bottom gaps.
                outRect.set(
                        position % 7 == 0 ? largeSpace : smallSpace,
                        position < 7 ? largeSpace : smallSpace,
                        position % 7 == 6 ? largeSpace : smallSpace,
                        position >= 28 ? largeSpace : smallSpace);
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
                // The loading dialog is dismissed in both sign-in callbacks, so any new path out
                // must keep that call.
                final LoadingDialog loadingDialog = new LoadingDialog();
                loadingDialog.show(getContext(),
                        null,
                        true);

                SignInManager.getInstance().signIn(new SignInRewardApi.SignInRewardListener() {
                    @Override
                    public void onSuccess(ArrayList<RewardInfo> rewardInfos, int days) {
                        loadingDialog.dismiss();
                        // refreshState reuses signInState only if SignInManager reports it valid;
                        // otherwise it fetches fresh state.
                        refreshState();
                        AppDataLoader.getInstance().refresh(49);

                        SignInRewardView signInRewardView = new SignInRewardView(getContext());
                        // Closing the reward view closes this dialog too, which in turn runs
                        // closeCallback.
                        signInRewardView.setData(days, 0, new SignInRewardView.SignInRewardCloseListener() {
                            @Override
                            public void onClose() {
                                close();
                            }
                        });
                        DialogHelper.show(getContext(), signInRewardView, 1);
                    }

                    @Override
                    public void onFail(String errorMsg, int code) {
                        loadingDialog.dismiss();
                        ToastUtil.show(errorMsg);
                        // On code 501 the button is first shown as signed, then bindState with the
                        // cached state, if there is one, sets the button again from that state's
                        // isSigned.
                        if(code == 501){
                            updateSignButton(true);
                            SignInStateInfo signInStateInfo = SignInManager.getInstance().getCachedState();
                            if(signInStateInfo != null){
                                bindState(signInStateInfo);
                            }
                        }
                    }
                });

            }
        });
    }

    /**
     * The state is bound at once, so it must be non-null, since bindState reads its fields without
     * checks.
     */
    public void setSignInStateInfo(SignInStateInfo state){
        signInState = state;
        bindState(signInState);
    }

    public void refreshState(){
        if(signInState != null && SignInManager.getInstance().isStateValid()){
            bindState(signInState);
        }else{
            SignInManager.getInstance().requestState(new SignInManager.SignInStateListener() {
                @Override
                public void onSuccess(SignInStateInfo state) {
                    bindState(state);
                }

                @Override
                public void onFail(String errorMsg) {
                    ToastUtil.show(errorMsg);
                }
            });
        }
    }

    private void bindState(SignInStateInfo stateInfo){

        // Storing the state here keeps refreshState and the cell click handlers working from the
        // last bound state, whichever path supplied it.
        signInState = stateInfo;

        StringBuilder subtitle = new StringBuilder("每日签到得");
        if(stateInfo.coin != 0){
            subtitle.append(stateInfo.coin).append("金币");
        }
        // The product is non-zero when both amounts are, so the separator appears only between two
        // parts: coin 10 and diamond 5 gives 10金币、5苹果, while coin 10 and diamond 0 gives only
        // 10金币.
        if(stateInfo.coin * stateInfo.diamond != 0){
            subtitle.append("、");
        }
        if(stateInfo.diamond != 0){
            subtitle.append(stateInfo.diamond).append("苹果");
        }
        subtitle.append("，累计签到得好礼");

        subtitleText.setText(subtitle.toString());
        updateSignButton(stateInfo.isSigned());
        adapter.setState(stateInfo);
    }

    /**
     * Background, text and enabled flag always change together, so a signed button cannot be
     * tapped again.
     */
    private void updateSignButton(boolean isSigned){
        if(isSigned){
            signButton.setBackgroundResource(R.drawable.shape_d8d8d8_corners4);
            signButton.setText("已签到");
            signButton.setEnabled(false);
        }else{
            signButton.setBackgroundResource(R.drawable.sel_69c66d_corners4);
            signButton.setText("签到");
            signButton.setEnabled(true);
        }
    }

    @Override
    public void close() {
        // Runs after the base close on every close path, including the one triggered by the reward
        // view.
        super.close();
        if(closeCallback != null){
            closeCallback.onClose();
        }
    }

    public void setCallback(CloseCallback closeCallback) {
        this.closeCallback = closeCallback;
    }

    public static void showDialog(Context context, SignInStateInfo signInState, final Runnable callback){
        SignInDialogView view = new SignInDialogView(context);
        view.setSignInStateInfo(signInState);
        view.setCallback(new CloseCallback() {
            @Override
            public void onClose() {
                // A null Runnable is allowed; closing then does nothing extra.
                if(callback != null){
                    callback.run();
                }
            }
        });
        DialogHelper.showWithCallback(context, view, 1, null);
    }


    /**
     * 签到日历
     */
    private class SignInAdapter extends RecyclerView.Adapter{

        /**
         * Special rewards keyed by 1-based day number; a later entry for the same day replaces an
         * earlier one.
         */
        private SparseArray<SignInStateInfo.SpecialReward> specialRewards = new SparseArray<>();
        /**
         * The adapter's own copy of the state, set only through setState; the click handler uses
         * the outer view's signInState instead.
         */
        private SignInStateInfo signInState;

        @Override
        @SuppressLint("SetTextI18n")
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            bindDay((DayViewHolder)holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public int getItemCount() {
            // Always 35 cells, whatever dayCount is; cells beyond dayCount show no day label and
            // ignore clicks.
            return 28 + 7;
        }

        public void setState(SignInStateInfo state){
            // Clearing first keeps rewards from a previous state from surviving a rebind.
            specialRewards.clear();
            signInState = state;
            if(state.specialReward != null){
                for(SignInStateInfo.SpecialReward reward : state.specialReward){
                    specialRewards.put(reward.day, reward);
                }
            }
            notifyDataSetChanged();
        }

        public DayViewHolder createHolder(ViewGroup parent, int viewType) {
            return new DayViewHolder(LayoutInflater.from(getContext()).inflate(
                    R.layout.item_sign_in, parent, false));
        }

        @SuppressLint("SetTextI18n")
        public void bindDay(final DayViewHolder holder, final int position) {

            // Until setState runs, cells are left as inflated.
            if(signInState == null){
                return;
            }

            // days is how many days are signed and position is 0-based: with days 3, positions 0
            // to 2 show the signed mark.
            boolean isSigned = position < signInState.days;
            // position + 1 because reward keys are 1-based days.
            SignInStateInfo.SpecialReward specialReward = specialRewards.get(position+1);
            String rewardUrl = specialReward != null ? specialReward.url : null;

            if(position < signInState.dayCount){
                holder.dayText.setText(position+1+"天");
            }else{
                holder.dayText.setText(null);
            }
            holder.signedIcon.setVisibility(isSigned?View.VISIBLE:View.GONE);
            // Reward images appear only on days not yet signed; the else branch clears the image
            // so a recycled holder does not keep an old one.
            if(position >= signInState.days && !TextUtils.isEmpty(rewardUrl)){
                ImageLoader.load(rewardUrl, holder.specialIcon);
            }else{
                holder.specialIcon.setImageDrawable(null);
            }

            // One cell gets the highlight color: after signing today it is the last signed day,
            // and before signing it is the next day to sign. With days 3, that is position 2 if
            // signed and position 3 if not.
            if(signInState.isSigned()){
                if(position + 1 == signInState.days){
                    holder.itemView.setBackgroundColor(Color.parseColor("#DAF5FE"));
                }else{
                    holder.itemView.setBackgroundColor(Color.parseColor("#FFF7F7"));
                }
            }else{
                if(position == signInState.days){
                    holder.itemView.setBackgroundColor(Color.parseColor("#DAF5FE"));
                }else{
                    holder.itemView.setBackgroundColor(Color.parseColor("#FFF7F7"));
                }
            }

            // position is captured at bind time; notifyDataSetChanged rebinds cells and replaces
            // these listeners, so it stays current.
            holder.itemView.setOnClickListener(new SingleClickListener() {
                @Override
                public void onClicked(View v) {

                    final int day = position + 1;
                    // Uses the outer view's state and refetches it when missing or no longer
                    // valid; a fetched state is stored but not bound, so the grid is not redrawn.
                    if(SignInDialogView.this.signInState == null || !SignInManager.getInstance().isStateValid()){
                        SignInManager.getInstance().requestState(new SignInManager.SignInStateListener() {
                            @Override
                            public void onSuccess(SignInStateInfo state) {
                                SignInDialogView.this.signInState = state;
                                if(day <= state.dayCount){
                                    SignInRewardView signInRewardView = new SignInRewardView(getContext());
                                    // The second argument is day minus signed days: day 5 with 3
                                    // signed gives 2, and days already signed give zero or less.
                                    signInRewardView.setData(day, day - state.days, null);
                                    DialogHelper.show(getContext(), signInRewardView, 1);
                                }
                            }

                            @Override
                            public void onFail(String errorMsg) {
                                ToastUtil.show(errorMsg);
                            }
                        });
                    }else{
                        if(day <= SignInDialogView.this.signInState.dayCount){
                            SignInRewardView signInRewardView = new SignInRewardView(getContext());
                            signInRewardView.setData(day, day - SignInDialogView.this.signInState.days, null);
                            DialogHelper.show(getContext(), signInRewardView, 1);
                        }
                    }
                }
            });
        }
    }

    /**
     * Holds the day label, signed mark and special reward icon, looked up once per inflated cell.
     */
    public static class DayViewHolder extends RecyclerView.ViewHolder {

        private TextView dayText;
        private ImageView signedIcon;
        private ImageView specialIcon;

        public DayViewHolder(View itemView) {
            super(itemView);

            dayText = (TextView) itemView.findViewById(R.id.item_sign_in_day);
            signedIcon = (ImageView) itemView.findViewById(R.id.item_sign_in_signed);
            specialIcon =  (ImageView) itemView.findViewById(R.id.item_sign_in_special_icon);
        }
    }

    /**
     * Invoked from close after the base close; showDialog uses it to run the caller's Runnable.
     */
    public interface CloseCallback{
        void onClose();
    }
}

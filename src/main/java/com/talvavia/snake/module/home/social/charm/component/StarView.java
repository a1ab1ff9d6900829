/*
 * For each of the three podium slots, looks up the head and name views by id and fills them from
 * the tab's list at that index. When the list is shorter, the head is hidden and placeholder text
 * is shown. The looping heart animation is started when the list has entries and is not already
 * playing, and stopped and hidden when the list is empty.
 */
package com.talvavia.snake.module.home.social.charm.component;

import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.talvavia.snake.R;
import com.talvavia.snake.entity.charmRank.CharmRankItem;
import com.talvavia.snake.module.home.social.charm.CharmRankData;
import com.talvavia.snake.module.main.action.dispatch.ActionSender;
import com.talvavia.snake.widget.HeadIconView;

import java.util.List;

/**
 * The podium of the charm rank: the first three of the tab, with the star animation over the
 * first.
 */
public class StarView {

    /**
     * HEADS and NAMES are parallel: index i is place i + 1. The loop indexes NAMES with
     * HEADS.length, so both arrays must keep the same length.
     */
    private static final int[] HEADS = {R.id.rank_star_head1, R.id.rank_star_head2, R.id.rank_star_head3};
    private static final int[] NAMES = {R.id.rank_star_name1, R.id.rank_star_name2, R.id.rank_star_name3};

    private View layout;
    private LottieAnimationView animationView;

    public StarView(View layout, LottieAnimationView animationView) {
        this.layout = layout;
        this.animationView = animationView;
    }

    public void update(CharmRankData rankData, int tab) {
        List<CharmRankItem> list = rankData.getList(tab);
        for (int i = 0; i < HEADS.length; i++) {
            // The views are looked up on every update rather than cached.
            HeadIconView head = (HeadIconView) layout.findViewById(HEADS[i]);
            TextView name = (TextView) layout.findViewById(NAMES[i]);
            if (i < list.size()) {
                final CharmRankItem item = list.get(i);
                head.setVisibility(View.VISIBLE);
                head.loadImageUrl(item.avatar);
                // Puts the nickname and the charm on two lines in one text view.
                name.setText(item.nickname + "\n" + item.charm);
                head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActionSender.showUserInfo(11, item.uid);
                    }
                });
            } else {
                // INVISIBLE keeps the slot's space in the layout, so the other slots do not shift
                // when fewer than three entries exist.
                head.setVisibility(View.INVISIBLE);
                name.setText("虚位以待");
            }
        }
        if (list.isEmpty()) {
            stopAnimation();
        } else if (!animationView.isAnimating()) {
            animationView.setVisibility(View.VISIBLE);
            animationView.setAnimation("lottie/heart.json");
            animationView.loop(true);
            animationView.playAnimation();
        }
    }

    /**
     * Cancels the animation and hides its view. update calls this when the list is empty, and it
     * is public so others can call it too.
     */
    public void stopAnimation() {
        animationView.cancelAnimation();
        animationView.setVisibility(View.INVISIBLE);
    }
}

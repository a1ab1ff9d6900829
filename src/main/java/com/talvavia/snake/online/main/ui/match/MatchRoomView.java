package com.talvavia.snake.online.main.ui.match;

import android.content.Context;
import android.util.AttributeSet;

import com.talvavia.snake.online.main.OGameActivity;
import com.talvavia.snake.online.main.OnlineGameState;

/**
 * The match room as OGameActivity hosts it: MatchView, its member slots filled from the
 * player's group (or the player alone).
 */
public class MatchRoomView extends MatchView implements OGameActivity.Room {
    public MatchRoomView(Context context) {
        super(context);
    }

    public MatchRoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void refreshMembers() {
        if (OnlineGameState.isInGroup()) {
            groupView.refreshTeamMembers();
        } else {
            groupView.fillTeamSlots();
        }
    }
}

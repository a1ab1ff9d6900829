/*
 * Lays out a fixed row of five member slots and fills them from the cached clan member ids.
 * refreshMembers loads each id's user info asynchronously into the slot at the same index and
 * clears the slots left over. bindMember decides per slot whether the delete button shows.
 * updatePadding reads the match state each time it runs, so the spacing reflects the state at that
 * call.
 */
package com.talvavia.snake.online.main.ui.match.widgets;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.talvavia.snake.R;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.module.game.util.DensityUtil;
import com.talvavia.snake.module.account.AccountManager;
import com.talvavia.snake.model.user.cache.UserInfoManager;
import com.talvavia.snake.module.net.callback.user.UserInfoCallback;
import com.talvavia.snake.online.main.OnlineMatchHelper;

import java.util.ArrayList;

/**
 * model: 成员展示View
 * 管理该组所有成员的View显示
 */

public class GroupMembersView extends LinearLayout {
    /**
     * Slot index equals position in the cached id list, and the length of five caps how many
     * members can be shown.
     */
    private GroupMemberView[] members = new GroupMemberView[5];

    public GroupMembersView(Context context) {
        this(context, null);
    }

    public GroupMembersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();

        setGravity(Gravity.CENTER_VERTICAL);

        setWeightSum(5);

        setShowDividers(SHOW_DIVIDER_MIDDLE);
        updatePadding();
    }

    public void updatePadding() {
        // Active match: 30 dp side padding and a divider drawable between slots; otherwise 10 dp
        // and no divider.
        if (OnlineMatchHelper.MatchModeState.isActive()) {
            setPadding(DensityUtil.dpToPx(getContext(), 30.0F), 0, DensityUtil.dpToPx(getContext(), 30.0F), 0);
            setDividerDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shape_00ffffff_w10dp));
        } else {
            setPadding(DensityUtil.dpToPx(getContext(), 10.0F), 0, DensityUtil.dpToPx(getContext(), 10.0F), 0);
            setDividerDrawable(null);
        }
        requestLayout();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.online_group_members_view, this);
        members[0] = findViewById(R.id.member1);
        members[1] = findViewById(R.id.member2);
        members[2] = findViewById(R.id.member3);
        members[3] = findViewById(R.id.member4);
        members[4] = findViewById(R.id.member5);
    }

    public void setMemberClickListener(GroupMemberView.OnMemberDeleteListener listener) {
        // One listener serves all five slots; the slots already exist here because the constructor
        // ran initViews.
        for (GroupMemberView member : members) {
            member.setOnMemberClickListener(listener);
        }
    }

    public void refreshMembers() {
        ArrayList<String> usersList = OnlineMatchHelper.ClanMemberCache.getMemberIds();
        // Example: three cached ids fill slots 0 to 2 as their loads finish, while slots 3 and 4
        // are cleared at once. Indexes come straight from the list, so it must hold at most five
        // ids.
        int showCounts = usersList.size();
        for (int i = 0; i < showCounts; i++) {
            loadMember(usersList.get(i), i);
        }
        for (int i = showCounts; i < members.length; i++) {
            clearMember(i);
        }
    }

    private void loadMember(final String uid, final int index) {
        UserInfoManager.getInstance().loadUserInfo(uid, new UserInfoCallback() {

            @Override
            public void onSuccess(UserInfo userInfo) {
                bindMember(userInfo, index);
            }

            @Override
            public void onFail(String reason) {
                // A failed load clears the slot, so it does not keep data from an earlier bind.
                clearMember(index);
            }
        });
    }

    private void clearMember(int index) {
        members[index].bind(null, false);
    }

    private void bindMember(UserInfo userInfo, int index) {
        // Delete shows only when the current user is a cached clan member and the slot holds
        // someone else. For example, with members A and B viewed by A, only B's slot shows it.
        boolean isInClan = OnlineMatchHelper.ClanMemberCache.isMember(AccountManager.getUid());
        boolean isMine = AccountManager.getUid().equals(userInfo.uid);
        boolean showDelete = isInClan && !isMine;

        members[index].bind(userInfo, showDelete);
    }
}

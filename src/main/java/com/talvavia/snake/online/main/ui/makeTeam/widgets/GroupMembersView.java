/*
 * Holds five GroupMemberView slots inflated from a layout and fills them from the current team.
 * refreshMembers binds each member uid in list order, shows a delete button only when the current
 * user is the leader and the slot is not their own, then binds the remaining slots as empty.
 * updateLayout switches the padding and the divider between slots according to TeamMode's
 * small-layout flag.
 */
package com.talvavia.snake.online.main.ui.makeTeam.widgets;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.talvavia.snake.R;
import com.talvavia.snake.module.game.util.DimenUtil;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.online.main.team.TeamMembers;
import com.talvavia.snake.online.main.team.TeamMode;

import java.util.ArrayList;

/**
 * Party成员的列表View(5个member)
 */
public class GroupMembersView extends LinearLayout {
    private GroupMemberView[] members = new GroupMemberView[5];

    public GroupMembersView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initMemberViews();
        setGravity(Gravity.CENTER_VERTICAL);
        // The weight sum of 5 matches the five slots.
        setWeightSum(5);
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        updateLayout();
    }


    public GroupMembersView(Context context) {
        this(context, null);
    }


    public void updateLayout() {
        if (TeamMode.isSmallLayout()) {
            setPadding(DimenUtil.dp2px(30), 0, DimenUtil.dp2px(30), 0);
            setDividerDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shape_00ffffff_w10dp));
        } else {
            setPadding(DimenUtil.dp2px(10), 0, DimenUtil.dp2px(10), 0);
            setDividerDrawable(null);
        }
        // Padding and divider changes are followed by a layout request so the slots are measured
        // again.
        requestLayout();
    }

    private void initMemberViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.online_group_members_view, this);
        this.members[0] = (GroupMemberView) findViewById(R.id.member1);
        this.members[1] = (GroupMemberView) findViewById(R.id.member2);
        this.members[2] = (GroupMemberView) findViewById(R.id.member3);
        this.members[3] = (GroupMemberView) findViewById(R.id.member4);
        this.members[4] = (GroupMemberView) findViewById(R.id.member5);
    }

    /**
     * 为member视图配置监听器
     */
    public void setMemberClickListener(GroupMemberView.OnMemberClickListener l) {
        GroupMemberView[] views = this.members;
        int count = views.length;

        for (int i = 0; i < count; ++i) {
            GroupMemberView member = views[i];
            member.setOnMemberClickListener(l);
        }

    }

    /**
     * The uid list must hold at most five entries, since each one takes the next slot of the
     * five-element array. For example, with uids [self, B, C] and self as leader, slot 0 gets no
     * delete button, slots 1 and 2 get one, and slots 3 and 4 are empty.
     */
    public void refreshMembers() {
        ArrayList<String> uids = TeamMembers.getMemberUids();

        int len = uids.size();
        boolean canEdit = TeamMembers.isLeader(UserManager.getUid());
        int index = 0;

        for (int i = 0; i < len; ++i) {
            String uid = uids.get(i);
            boolean isSelf = UserManager.getUid().equals(uid);
            boolean showDelete = canEdit && !isSelf;
            members[index].bindMember(uid, showDelete);
            ++index;
        }

        // Clearing the leftover slots removes members who left since the last refresh.
        for (int i = index; i < members.length; ++i) {
            members[i].bindMember(null, false);
        }
    }
}

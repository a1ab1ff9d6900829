/*
 * Shows a player's guard list in the shared list dialog with one column. The adapter is built
 * inline over the given list without copying it, and each row binds a CareInfo with its 1-based
 * rank, position + 1.
 */
package com.talvavia.snake.module.home.user.detail.care;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvavia.snake.R;
import com.talvavia.snake.entity.UserScoreInfo;
import com.talvavia.snake.helper.dialog.DialogUtil;

import java.util.List;

/**
 * The whole guard list of a player, highest guard first.
 */
public class CareDetailLauncher {

    public static void launch(Context context, String uid, final List<UserScoreInfo.SocialInfo.CareInfo> careList) {
        RecyclerView.Adapter adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_care_item_row, parent, false);
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough to
                // wrap the row.
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((UserCareItem) holder.itemView.findViewById(R.id.care_row_item)).bind(careList.get(position), position + 1);
            }

            @Override
            public int getItemCount() {
                return careList.size();
            }
        };
        // A column count of 1 makes CareListDialog use a linear list; the list's size decides the
        // empty text when the dialog is built.
        DialogUtil.showDialog(context, new CareListDialog(context, "守护榜", adapter, 1), 1);
    }
}

/*
 * A RecyclerView adapter that shows each received gift as an icon and a count. It starts with an
 * empty list and takes a new one through setGifts, which redraws all rows.
 */
package com.talvavia.snake.module.home.user.detail.care;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.entity.UserScoreInfo;
import com.talvavia.snake.helper.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Gifts a player received, newest first: the gift's icon and count.
 */
public class GiftRecordAdapter extends RecyclerView.Adapter<GiftRecordAdapter.Holder> {

    private List<UserScoreInfo.SocialInfo.UserGiftInfo> gifts = new ArrayList<>();

    public void setGifts(List<UserScoreInfo.SocialInfo.UserGiftInfo> gifts) {
        // Keeps a reference to the given list rather than a copy; the list must not be null, since
        // getItemCount reads its size.
        this.gifts = gifts;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift_record, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        UserScoreInfo.SocialInfo.UserGiftInfo gift = gifts.get(position);
        // Clears the row's old icon before the new one is requested, so a previous gift's picture
        // doesn't linger in a reused row.
        holder.icon.setImageDrawable(null);
        ImageLoader.load(gift.getGiftIconUrl(), holder.icon);
        // The count is shown as the multiplication sign followed by num; num 5 shows "×5".
        holder.count.setText("×" + gift.num);
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView count;

        Holder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.gift_record_icon);
            count = (TextView) itemView.findViewById(R.id.gift_record_count);
        }
    }
}

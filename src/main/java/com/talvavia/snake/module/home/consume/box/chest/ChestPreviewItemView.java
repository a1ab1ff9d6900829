/*
 * Shows a titled grid of preview icons. initView inflates the layout and caches the title and grid
 * views. setPreviewData then writes the title and, for a non-null list, installs a fresh
 * PreviewGridAdapter. The adapter reuses one ImageView holder per cell and picks each image source
 * by the entry's runtime type: a String is passed to ImageLoader, and an Integer is used as a
 * drawable resource id.
 */
package com.talvavia.snake.module.home.consume.box.chest;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.helper.image.ImageLoader;
import com.talvavia.snake.widget.CompleteDisplayGridView;

import java.util.ArrayList;

/**
 * 宝箱: 物品预览的item
 */
public class ChestPreviewItemView extends FrameLayout{

    private TextView titleView;

    private CompleteDisplayGridView contentGrid;

    public ChestPreviewItemView(Context context) {
        super(context);
        initView();
    }

    public ChestPreviewItemView(Context context, AttributeSet attrs){
        super(context, attrs);
        initView();
    }

    /**
     * Both constructors call this, so the title and grid references exist before setPreviewData
     * can run; the layout is inflated with this view itself as the parent.
     */
    protected void initView(){
        inflate(getContext(), R.layout.consume_chest_preview_item, this);

        this.titleView = (TextView) this.findViewById(R.id.chest_preview_item_title);
        this.contentGrid = (CompleteDisplayGridView) this.findViewById(R.id.chest_preview_content);
    }

    /**
     * Each call builds a new adapter rather than updating the old one. When previewData is null
     * the title still changes, but the grid keeps whatever adapter it had before.
     */
    public void setPreviewData(String title, ArrayList<Object> previewData){
        titleView.setText(title);

        if(previewData != null){
            PreviewGridAdapter adapter = new PreviewGridAdapter(this.getContext(), previewData);
            contentGrid.setAdapter(adapter);
        }
    }


    private static class PreviewGridAdapter extends BaseAdapter{

        /**
         * Starts as an empty list so getCount returns 0 when the constructor receives null; a
         * non-null list is kept as the caller's own instance, not copied.
         */
        private ArrayList<Object> items = new ArrayList<>();
        private Context context;

        public PreviewGridAdapter(Context context, ArrayList<Object> items ){
            this.context = context;
            if(items != null){
                this.items = items;
            }
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int position) {
            return this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {

            GridItemHolder holder;

            // A cell is inflated and its ImageView stored in the tag only when the grid has no
            // view to reuse; reused cells hand back that holder, so findViewById runs once per
            // cell.
            if (convertView == null) {

                convertView = LayoutInflater.from(context).inflate(R.layout.chest_preview_item_grid_item, null);

                holder = new GridItemHolder();
                holder.iconView = (ImageView) convertView.findViewById(R.id.chest_preview_item_grid_img);

                convertView.setTag(holder);
            }else{
                holder = (GridItemHolder) convertView.getTag();
            }

            Object itemResource = this.getItem(position);

            // Null entries and entries of any other type leave the icon untouched, so a reused
            // cell keeps the image it showed before.
            if(itemResource != null){
                if(itemResource instanceof String){
                    ImageLoader.loadImage((String)itemResource,holder.iconView);
                }else if(itemResource instanceof Integer){
                    // The Integer is unboxed and treated as a drawable resource id.
                    holder.iconView.setImageResource((int)itemResource);
                }
            }

            return convertView;
        }

        class GridItemHolder{
            ImageView iconView;
        }
    }
}

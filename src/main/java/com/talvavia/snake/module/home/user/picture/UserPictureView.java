/*
 * An album view that pairs a `PicturePreviewCell` with a thumbnail `ListView`. `bind` decides
 * ownership by comparing the user's uid with `UserManager.getUid()`. `showPictures` then fills the
 * adapter, previews the entry at `selectedIndex`, and appends an "add picture" placeholder for own
 * albums with fewer than 5 pictures. Delete callbacks and upload events received through EventBus
 * while attached both store the new list in `RankManager` and redisplay it. Thumbnail clicks
 * either change the selection or launch an upload, and report requests go to `PictureReporter`.
 */
package com.talvavia.snake.module.home.user.picture;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.talvavia.snake.R;
import com.talvavia.snake.entity.PictureInfo;
import com.talvavia.snake.entity.UserScoreInfo;
import com.talvavia.snake.helper.click.ClickListener;
import com.talvavia.snake.module.event.PictureUploadEvent;
import com.talvavia.snake.module.home.rank.RankManager;
import com.talvavia.snake.module.user.UserManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户相册视图
 */
public class UserPictureView extends FrameLayout {

    private PicturePreviewCell previewCell;

    private ListView thumbnailList;

    private PictureAdapter adapter;

    /**
     * Set by `bind`; it drives the placeholder, the thumbnail binding and the preview's tool
     * button.
     */
    private boolean isSelf = false;

    /**
     * Index of the previewed and highlighted picture; `showPictures` clamps it into the list's
     * range.
     */
    private int selectedIndex = 0;

    /**
     * Needed by `openPicture` for the owner's uid and nickname; stays null until `bind` receives a
     * user with a non-null picture list.
     */
    private UserScoreInfo userScoreInfo;

    public UserPictureView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public UserPictureView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.user_picture_view, this);
        previewCell = (PicturePreviewCell) findViewById(R.id.picture_preview_anim);
        thumbnailList = (ListView) findViewById(R.id.picture_thumbnail_list);
        adapter = new PictureAdapter();
        thumbnailList.setAdapter(adapter);


        previewCell.setOnPictureActionCallback(new PicturePreviewCell.PictureActionCallback() {
            @Override
            public void onDelete(ArrayList<PictureInfo> pictureList) {
                if (null != pictureList) {
                    // After a delete, the selection returns to the first picture, and the new list
                    // is stored in `RankManager` before it is redisplayed.
                    selectedIndex = 0;
                    RankManager.getInstance().updatePictureInfos(pictureList);
                    showPictures(pictureList);
                }
            }

            @Override
            public void onReport(PictureInfo pictureInfo) {
                if (null != pictureInfo) {
                    // Reports go through `openPicture`, which needs the bound user.
                    openPicture(pictureInfo);
                }
            }
        });
    }

    /**
     * 展示相册
     */
    private void showPictures(ArrayList<PictureInfo> pictureList) {
        // The adapter copies the entries into its own list, so the placeholder appended below
        // never enters `pictureList` itself.
        adapter.setPictures(pictureList);

        if (pictureList.size() > 0) {
            // Clamping example: with 3 pictures and `selectedIndex` 5, the index becomes 2 and the
            // third picture is previewed.
            if (selectedIndex < 0)
                selectedIndex = 0;
            if (selectedIndex >= pictureList.size())
                selectedIndex = pictureList.size() - 1;
            previewCell.showPicture(pictureList.get(selectedIndex), isSelf);
        } else {
            // An empty list makes the preview show its no-picture view.
            previewCell.showPicture(null, isSelf);
        }

        // 自己的相册不足 5 张时追加一个“添加照片”占位项
        if (isSelf && pictureList.size() < 5) {
            // Added after the preview is chosen and only to the adapter, so the preview never
            // shows the placeholder.
            PictureInfo addPic = new PictureInfo();
            addPic.type = PictureInfo.ADD_TYPE;
            adapter.addPicture(addPic);
        }
    }

    public void bind(UserScoreInfo userScoreInfo) {
        // A null user or a null picture list ignores the whole call, leaving the previous state.
        if (null != userScoreInfo && userScoreInfo.pictureInfos != null) {
            this.userScoreInfo = userScoreInfo;

            // `uid` must be non-null here, or `equals` throws.
            isSelf = userScoreInfo.uid.equals(UserManager.getUid());
            showPictures(userScoreInfo.pictureInfos);
        }
    }

    private void openPicture(PictureInfo pictureInfo) {
        if (null != userScoreInfo) {
            // Sends the owner's uid and nickname with the reported photo_id; does nothing before a
            // successful `bind`.
            PictureReporter.report(getContext(), userScoreInfo.uid, userScoreInfo.nickname, pictureInfo.photo_id);
        }
    }

    /**
     * Runs on the main thread. Selection jumps to the last entry, which is index 3 for 4 pictures;
     * an empty list gives -1, which `showPictures` does not reach because it skips clamping when
     * there are no pictures.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPictureUploadSuccess(PictureUploadEvent event) {
        if (null != event.pictureInfos) {
            RankManager.getInstance().updatePictureInfos(event.pictureInfos);
            selectedIndex = event.pictureInfos.size() - 1;
            showPictures(event.pictureInfos);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration pairs with the unregister on detach, so upload events arrive only while the
        // view is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    private class PictureAdapter extends BaseAdapter {

        /**
         * The adapter's own list; for own albums it may end with the placeholder entry.
         */
        private ArrayList<PictureInfo> pictures = new ArrayList<>();

        public void setPictures(ArrayList<PictureInfo> pictures) {
            if (null != pictures) {
                this.pictures.clear();
                this.pictures.addAll(pictures);
                notifyDataSetChanged();
            }
        }

        public void addPicture(PictureInfo pictureInfo) {
            if (null != pictureInfo) {
                pictures.add(pictureInfo);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public Object getItem(int position) {
            return getPicture(position);
        }

        public PictureInfo getPicture(int position) {
            return pictures.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Recycled rows are reused; new rows are always `PictureThumbnailCell`s, which the
                // cast below relies on.
                convertView = new PictureThumbnailCell(getContext());
            }
            final PictureInfo info = pictures.get(position);
            PictureThumbnailCell cell = (PictureThumbnailCell) convertView;
            cell.bind(info, isSelf);
            // Highlights only the row at the current selection.
            cell.setSelected(selectedIndex == position);
            // The listener is re-set on each `getView` so it captures this row's `info` and
            // `position`.
            cell.setOnClickListener(new ClickListener() {
                @Override
                public void onClickInternal(View v) {
                    if (info.type == PictureInfo.ADD_TYPE)//添加图片
                    {
                        // The placeholder row launches the upload flow instead of previewing.
                        PictureUploadLauncher.launch(getContext());
                    } else {
                        previewCell.showPicture(info, isSelf);
                        selectedIndex = position;
                        // Redraws the rows so the highlight moves to the newly selected position.
                        notifyDataSetChanged();
                    }
                }
            });
            return convertView;
        }
    }

}

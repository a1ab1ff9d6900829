/*
 * Shows the followed players as a vertical list inside a FrameLayout, with a nickname search bar,
 * WeChat and QQ buttons and an empty-state text. refresh pulls the list from FriendManager and
 * passes it to FocusAdapter.updateList. updateList sorts it newest first, copies it into the
 * adapter's items and this view's focusList cache, picks the empty-state message and toggles
 * visibility. search filters focusList into searchResults and sets searching and searchKeyword,
 * which onBindViewHolder reads to highlight the match. setFriendView must run before refresh or
 * any button click, since both dereference friendCallback without a null check.
 */
package com.talvavia.snake.module.home.friend;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.config.RankConfig;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.helper.click.ClickListener;
import com.talvavia.snake.module.game.util.DensityUtil;
import com.talvavia.snake.helper.image.ImageLoader;
import com.talvavia.snake.module.event.ProfileEvent;
import com.talvavia.snake.module.home.rank.RankManager;
import com.talvavia.snake.module.main.action.dispatch.ActionSender;
import com.talvavia.snake.module.main.base.navigation.FriendListRefreshEvent;
import com.talvavia.snake.module.main.base.navigation.MainTabController;
import com.talvavia.snake.module.qualifying.GradeManager;
import com.talvavia.snake.widget.HeadIconView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FocusListView extends FrameLayout {
    private RecyclerView recyclerView;
    private TextView noFocusText;
    private View wechatButton;
    private View qqButton;
    private FocusAdapter adapter;
    private FriendActionListener friendCallback;
    /**
     * Set through setMode; the value 2 makes the chat button post a refresh event instead of
     * switching tabs.
     */
    private int mode;
    /**
     * Cache of the last non-search list given to updateList; search filters it, and clearing the
     * query shows it again without re-fetching.
     */
    private ArrayList<UserInfo> focusList = new ArrayList<>();
    /**
     * True while the adapter shows searchResults; onBindViewHolder then highlights the matched
     * part of each nickname.
     */
    private boolean searching;
    /**
     * Stored already uppercased, so onBindViewHolder can find it with indexOf on the uppercased
     * nickname.
     */
    private String searchKeyword;
    /**
     * Reused buffer; updateList compares against it by identity to tell search output from a real
     * list.
     */
    private ArrayList<UserInfo> searchResults = new ArrayList<>();
    private EditText searchInput;
    private ImageView clearButton;

    public FocusListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public FocusListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Stored as is; refresh and the share buttons call into it, so it must be set before either is
     * used.
     */
    public void setFriendView(FriendActionListener callback) {
        friendCallback = callback;
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.focus_list_view, this);
        noFocusText = findViewById(R.id.focus_list_no_focus);
        wechatButton = findViewById(R.id.focus_list_wechat);
        qqButton = findViewById(R.id.focus_list_qq);
        recyclerView = findViewById(R.id.focus_list_recycler);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            // 4 dp converted to pixels once, when the decoration is created.
            private int spacing = DensityUtil.dpToPx(getContext(), 4.0F);

            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // With 3 items, positions 0 and 1 get the gap and position 2 does not.
                int position = parent.getChildAdapterPosition(view);
                // every item except the last gets a bottom gap
                if (position != parent.getAdapter().getItemCount() - 1) {
                    outRect.bottom = spacing;
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The FocusAdapter constructor calls updateEmptyState before this assignment completes, so
        // adapter is still null there and the null branch hides the list and shows the empty text.
        recyclerView.setAdapter(adapter = new FocusAdapter());
        wechatButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                friendCallback.onWechatClick();
            }
        });
        qqButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                friendCallback.onQqClick();
            }
        });
        initSearchBar();
    }

    private void initSearchBar() {
        searchInput = findViewById(R.id.focus_search_input);
        clearButton = findViewById(R.id.focus_search_input_clear);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME actions may arrive with a null KeyEvent, so the Enter-key check guards
                // against null.
                if ((actionId == EditorInfo.IME_ACTION_DONE) || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    // 隐藏键盘
                    InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(searchInput.getApplicationWindowToken(), 0);

                    // 搜索
                    String keyword = searchInput.getText().toString();
                    search(keyword);
                    // Returning true consumes the action, so the default editor handling does not
                    // also run.
                    return true;
                }

                return false;
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty; the full cached focusList comes back and
                // searching is cleared, so rows are no longer highlighted.
                if (s.toString().trim().isEmpty()) {
                    clearButton.setVisibility(View.GONE);
                    searching = false;
                    adapter.updateList(focusList);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });
        clearButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                // Clearing the text fires afterTextChanged above, which does the actual list
                // restore.
                searchInput.setText("");
            }
        });
    }

    private void search(String keyword) {
        if (keyword.trim().isEmpty()) {
            searching = false;
            adapter.updateList(focusList);
        } else {
            // Both sides are uppercased for a case-insensitive match, e.g. keyword "ab" matches
            // nickname "xAbY".
            keyword = keyword.toUpperCase();
            searchResults.clear();
            for (int i = 0; i < focusList.size(); i++) {
                UserInfo userInfo = focusList.get(i);
                if (userInfo.nickname.toUpperCase().contains(keyword))
                    searchResults.add(userInfo);
            }
            searching = true;
            searchKeyword = keyword;
            // Passing the searchResults object itself lets updateList recognise it by identity and
            // leave focusList unchanged.
            adapter.updateList(searchResults);
        }
    }

    public void setMode(int v) {
        mode = v;
        refresh();
    }

    /**
     * Resets searching but leaves any text in the search box, so the list and the box can disagree
     * until the text changes.
     */
    public void refresh() {
        searching = false;
        List<UserInfo> userInfos = FriendManager.getInstance().getFocusList();
        adapter.updateList(userInfos);
        // The count comes from the list returned by FriendManager, not from what the adapter
        // shows.
        friendCallback.focusTitleText.setText(getContext().getString(R.string.focus_list) + " (" + userInfos.size() + ")");
    }

    private void updateEmptyState() {
        if (adapter == null || adapter.getItemCount() == 0) {
            recyclerView.setVisibility(View.GONE);
            noFocusText.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noFocusText.setVisibility(View.GONE);
        }
    }

    public static class FocusItemHolder extends RecyclerView.ViewHolder {
        HeadIconView headIcon;
        ImageView genderIcon;
        TextView nameText;
        TextView gradeText;
        ImageView gradeIcon;
        TextView chatButton;
        View rootView;

        FocusItemHolder(View rootView) {
            super(rootView);
            headIcon = rootView.findViewById(R.id.item_focus_icon);
            genderIcon = rootView.findViewById(R.id.item_focus_gender);
            nameText = rootView.findViewById(R.id.item_focus_name);
            gradeIcon = rootView.findViewById(R.id.item_focus_grade_image);
            gradeText = rootView.findViewById(R.id.item_focus_grade_name);
            chatButton = rootView.findViewById(R.id.item_focus_chat);
            this.rootView = rootView.findViewById(R.id.focus_list_item_root);
        }
    }

    class FocusAdapter extends RecyclerView.Adapter<FocusListView.FocusItemHolder> {
        private ArrayList<UserInfo> items = new ArrayList<>();

        FocusAdapter() {
            updateEmptyState();
        }

        /**
         * Calling notifyDataSetChanged while the RecyclerView computes layout throws an
         * IllegalStateException, so in that case the update is retried after 200 ms through
         * submitList, which checks again.
         */
        void updateList(final List<UserInfo> list) {
            if (recyclerView.isComputingLayout()) {
                postDelayed(() -> submitList(list), 200);
            } else {
                // newest first
                Collections.sort(list, (o1, o2) -> {
                    long offset = o1.time - o2.time;
                    // Returns -1 when o1 is newer, so larger times come first: times 5 and 9 end
                    // up ordered 9, 5.
                    return offset < 0 ? 1 : offset == 0 ? 0 : -1;
                });
                // When list is items itself, clearing first would empty both, so the copy is
                // skipped.
                if (list != items) {
                    items.clear();
                    items.addAll(list);
                }
                // searchResults only changes the empty message. Any other list becomes the new
                // focusList cache, unless it already is that object.
                if (list != searchResults) {
                    if (list != focusList) {
                        focusList.clear();
                        focusList.addAll(list);
                    }
                    noFocusText.setText(R.string.temporary_no_focus);
                } else {
                    noFocusText.setText(R.string.temporary_no_search_result);
                }
                notifyDataSetChanged();
                updateEmptyState();
                // Runs on every update, including search results and the delayed retry path once
                // it succeeds.
                RankManager.getInstance().onFocusListUpdated();
            }
        }

        UserInfo getItem(int position) {
            return items.get(position);
        }

        @Override
        public FocusItemHolder onCreateViewHolder(ViewGroup parent, int position) {
            return new FocusItemHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_focus_list_view, parent, false));
        }

        @Override
        public void onBindViewHolder(FocusItemHolder holder, int position) {
            final UserInfo user = getItem(position);
            holder.headIcon.loadUserAvatar(user);
            holder.genderIcon.setVisibility(View.VISIBLE);
            if (user.isMale()) {
                holder.genderIcon.setImageResource(R.drawable.gender_boy_with_background);
            } else if (user.isFemale()) {
                holder.genderIcon.setImageResource(R.drawable.gender_girl_with_background);
            } else {
                holder.genderIcon.setVisibility(View.GONE);
            }
            // Splits the nickname around the first case-insensitive match and HTML-escapes each
            // part before wrapping it in font tags. For nickname "Snake" and keyword "NA", start
            // is 1 and end is 3, giving "S", "na" (green) and "ke".
            if (searching) {
                int start = user.nickname.toUpperCase().indexOf(searchKeyword);
                int end = start + searchKeyword.length();
                String preString = TextUtils.htmlEncode(user.nickname.substring(0, start));
                String searchString = TextUtils.htmlEncode(user.nickname.substring(start,end));
                String restString = TextUtils.htmlEncode(user.nickname.substring(end));
                holder.nameText.setText(Html.fromHtml("<font color='#999999'>" + preString + "</font>" +
                        "<font color='#69C66D'>" + searchString + "</font>"  +
                        "<font color='#999999'>" + restString + "</font>"));
            } else {
                holder.nameText.setText(user.nickname);
            }
            // Grade name and icon URL come from GradeManager using the user's uid, star count and
            // challenger flag.
            RankConfig.LevelInfo info = GradeManager.getInstance().getLevelInfo(user.uid, user.grade_info.star, user.grade_info.isChallenger());
            holder.gradeText.setText(info.name);
            // Clears the recycled row's previous grade icon so it does not show while the new
            // image loads.
            holder.gradeIcon.setImageDrawable(null);
            ImageLoader.load(info.url, holder.gradeIcon);
            holder.rootView.setBackgroundResource(R.drawable.sel_ebecf4_corners4);
            // Listeners are replaced on each bind so they capture the user now bound to this
            // recycled row.
            holder.rootView.setOnClickListener(new ClickListener() {
                @Override
                public void onClicked(View v) {
                    ActionSender.showUserInfo(3, user.uid);
                }
            });
            holder.chatButton.setOnClickListener(new ClickListener() {
                @Override
                public void onClicked(View v) {
                    ProfileEvent event = new ProfileEvent();
                    event.user = user;
                    // In mode 2 a FriendListRefreshEvent is posted before the profile event;
                    // otherwise tab 2 is selected first and then the profile event is posted.
                    if (mode == 2) {
                        EventBus.getDefault().post(new FriendListRefreshEvent());
                        EventBus.getDefault().post(event);
                    } else {
                        MainTabController.switchTab(2, 2);
                        EventBus.getDefault().post(event);
                    }
                }
            });
        }

        /**
         * Target of the delayed retry in updateList; it simply re-enters updateList with the same
         * list.
         */
        final void submitList(List list) {
            updateList(list);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}

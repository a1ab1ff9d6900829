/*
 * Shows the team-mode rule text as three swipeable pages inside an inflated layout, with a close
 * control on top. The constructor builds the page strings first, then inflates the layout, then
 * installs an inline PagerAdapter that creates one centered TextView per page when the pager asks
 * and removes it when the pager drops it. The close control forwards to the callback field, which
 * callers may set directly or through setCallback. setCurrentItem moves the pager to a given page.
 */
package com.talvavia.snake.module.game.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvavia.snake.R;

/**
 * The team mode's rules, page by page (the first names the winning length), with a close button.
 */
public class RuleViewPager extends FrameLayout {
    public interface RuleCallback {
        void onClose();
    }

    public RuleCallback callback;
    private ViewPager viewPager;
    /**
     * Filled before the adapter is installed, because getCount and instantiateItem read it. Only
     * the first string is formatted, with winLength.
     */
    private final String[] pages;

    public RuleViewPager(Context context, int winLength) {
        super(context);
        pages = new String[]{
                context.getString(R.string.team_rule_page1, winLength),
                context.getString(R.string.team_rule_page2),
                context.getString(R.string.team_rule_page3)};
        LayoutInflater.from(context).inflate(R.layout.rule_view_pager, this);
        viewPager = (ViewPager) findViewById(R.id.rule_view_pager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the TextView itself as the key object, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(getContext());
                page.setGravity(Gravity.CENTER);
                page.setText(pages[position]);
                page.setTextColor(getResources().getColor(R.color.online_text_dark));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the same view that instantiateItem added. Without this, pages swiped out
                // of range would pile up in the container.
                container.removeView((View) object);
            }
        });
        findViewById(R.id.rule_close_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is null until a caller sets it, so tapping close before then does
                // nothing.
                if (callback != null) {
                    callback.onClose();
                }
            }
        });
    }

    public void setCallback(RuleCallback callback) {
        this.callback = callback;
    }

    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
    }
}

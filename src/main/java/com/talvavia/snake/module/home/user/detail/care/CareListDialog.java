/*
 * A closable dialog body with a title, a RecyclerView and an empty text, used by the guard list
 * and gift record launchers.
 */
package com.talvavia.snake.module.home.user.detail.care;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.base.DialogContainerView;

/**
 * A titled list dialog of the guard panel (guard list, gift record).
 */
class CareListDialog extends DialogContainerView {

    CareListDialog(Context context, String title, RecyclerView.Adapter adapter, int columns) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.dialog_care_list, this);
        ((TextView) findViewById(R.id.care_list_title)).setText(title);
        RecyclerView recycler = (RecyclerView) findViewById(R.id.care_list_recycler);
        // More than one column gives a grid, for example 4 for gifts; 1 or less gives a vertical
        // list.
        recycler.setLayoutManager(columns > 1 ? new android.support.v7.widget.GridLayoutManager(context, columns)
                : new LinearLayoutManager(context));
        recycler.setAdapter(adapter);
        TextView empty = (TextView) findViewById(R.id.care_list_empty);
        // The empty text is checked once here from the adapter's current count, so the adapter
        // must hold its data before the dialog is built.
        empty.setVisibility(adapter.getItemCount() == 0 ? VISIBLE : GONE);
        findViewById(R.id.care_list_close_bt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }
}

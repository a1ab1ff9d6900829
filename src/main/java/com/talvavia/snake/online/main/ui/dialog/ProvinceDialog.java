/*
 * Lets the player pick a province for the province rank from the string array shown in a grid. The
 * caller sets selectedProvince to mark the current choice and can register a listener. A tap
 * passes the province name to the listener and closes the dialog; the close button only closes it.
 */
package com.talvavia.snake.online.main.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.base.DialogContainerView;

/**
 * Picks the province of the province rank. The province shown now is marked.
 */
public class ProvinceDialog extends DialogContainerView {

    public interface ProvinceSelectedListener {
        void onProvinceSelected(String province);
    }

    /**
     * Compared by equals with each grid entry when rows are drawn. A null or unknown value leaves
     * no province marked, and it should be set before the grid first draws.
     */
    public String selectedProvince;
    private ProvinceSelectedListener listener;

    public ProvinceDialog(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.dialog_province, this);
        final String[] provinces = getResources().getStringArray(R.array.provinces);
        GridView grid = (GridView) findViewById(R.id.province_grid);
        grid.setAdapter(new ArrayAdapter<String>(context, R.layout.item_province, provinces) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                // Every row sets its selected state again, so a recycled view never keeps an old
                // mark.
                view.setSelected(provinces[position].equals(selectedProvince));
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a listener a tap still closes the dialog but reports nothing.
                if (listener != null) {
                    listener.onProvinceSelected(provinces[position]);
                }
                dismiss();
            }
        });
        findViewById(R.id.province_close_bt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setProvinceSelectedListener(ProvinceSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Both the grid tap and the close button end here, so closing always goes through one method.
     */
    public void dismiss() {
        close();
    }
}

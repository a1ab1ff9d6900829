/*
 * A debug view that summarizes ping results. It fills each result's ip from the account's ping
 * list by matching location, picks the entry with the lowest rtt and shows one summary line.
 * Tapping the text toggles a detailed list of every result's ip, average and minimum, and each
 * toggle reads the results again.
 */
package com.talvavia.snake.helper.config.debugInfo;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.config.PingConfig;
import com.talvavia.snake.module.account.AccountManager;
import com.talvavia.snake.online.net.tcp.PingUtil;

import java.util.ArrayList;

public class PingResultView extends LinearLayout{
    private Context context;
    private TextView infoText;

    private boolean expanded = false;

    public PingResultView(Context context) {
        super(context);
        this.context = context;

        initView();
    }

    public PingResultView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView();
    }

    private void initView(){
        LayoutInflater.from(context).inflate(R.layout.debug_ping_result_view, this);
        infoText = (TextView) findViewById(R.id.other_ping_info_tx);

        updateView();

        infoText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                 expanded = !expanded;
                 updateView();
            }
        });
    }

    public void updateView(){
        ArrayList<PingConfig.IpInfo> resultIpInfos = PingUtil.getPingResultIpInfos();
        ArrayList<PingConfig.IpInfo> ipInfos = AccountManager.getInstance().getPingIps();
        PingConfig.IpInfo bestIpInfo = new PingConfig.IpInfo();
        // Only an rtt below 10000 can win, and the strict < keeps the first of equal values: rtts
        // 80, 45, 45 select the second entry. With no results, or none under 10000, the summary
        // shows the empty IpInfo created above.
        int bestRtt = 10000;
        for(PingConfig.IpInfo item: resultIpInfos){
            String location = item.location;
            for(PingConfig.IpInfo item2: ipInfos){
                // The first ping-list entry with the same location supplies the ip; without a
                // match the result keeps its existing ip. This writes into the objects returned by
                // PingUtil.
                if(item2.location.equals(location)){
                    item.ip = item2.ip;
                    break;
                }
            }

            if(item.rtt < bestRtt){
                bestRtt = item.rtt;
                bestIpInfo = item;
            }
        }


        StringBuilder sb = new StringBuilder();
        sb.append("当前使用").append(AccountManager.getInstance().userData.pingConfig.isUseAveragePing()?"平均值":"最小值").append(", ").append("ms").append("连接到").append(bestIpInfo.location).append(", rtt=").append(bestIpInfo.rtt);
        if(expanded){
            sb.append("\r\n");
            for(PingConfig.IpInfo item: resultIpInfos){
                sb.append(item.location).append(": ").append(item.ip).append("     ").append("average/min     ").append(item.average).append("/").append(item.minValue).append("\r\n");
            }
        }

        infoText.setText(sb.toString());
    }
}

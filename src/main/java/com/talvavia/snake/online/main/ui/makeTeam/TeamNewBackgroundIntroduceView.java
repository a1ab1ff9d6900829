/*
 * A dialog content view that inflates its own layout into itself. Tapping the confirm button
 * closes it through close, which it inherits from DialogContainerView.
 */
package com.talvavia.snake.online.main.ui.makeTeam;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.talvavia.snake.R;
import com.talvavia.snake.base.DialogContainerView;

public class TeamNewBackgroundIntroduceView extends DialogContainerView {
    public TeamNewBackgroundIntroduceView(Context context) {
        super(context);
        initView(context);
    }

    public TeamNewBackgroundIntroduceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the parent attaches the layout to this view, which is why btn_confirm
        // can be found on the next line.
        LayoutInflater.from(context).inflate(R.layout.view_team_new_background_introduce, this);
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                TeamNewBackgroundIntroduceView.this.close();
            }
        });
    }
}

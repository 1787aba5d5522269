/*
 * Base activity for screens that share a header bar. Subclasses call initHeader once their layout
 * is set, so findViewById can locate back_btn and appTitle_txt.
 */
package com.mivotro.huilife.common;

import android.view.View;
import android.widget.TextView;

import com.mivotro.huilife.ui.R;
import com.mivotro.hangzhou.ui.base.CustomBaseActivity;

/**
 * 初始化Activity
 * 主要封装了头部应用标题控件
 *
 */
public abstract class InitHeaderActivity extends CustomBaseActivity {
    protected TextView backTxt;// 返回
    protected TextView appTitleTxt;//应用标题
    /**
     * The back view's click listener calls finish(), closing only this activity.
     */
    protected void initHeader(String _titleStr) {
        backTxt = (TextView) findViewById(R.id.back_btn);
        appTitleTxt = (TextView) findViewById(R.id.appTitle_txt);
        // A null title falls back to the app_name string resource, while an empty string is shown
        // as it is.
        appTitleTxt.setText((null == _titleStr)?getResources().getString(R.string.app_name):_titleStr);
        backTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	finish();
            }
        });
    }

}

/*
 * Shows a static notice whose HTML text is read from the asset html/coupon_prompt.txt, with two
 * buttons: back closes the page, and open passes two fixed strings and this activity to
 * BaseActivityConnection.sendMsm. CouponGettingActivity opens it when the membership lookup
 * answers "0".
 */
package com.mivotro.huilife.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivotro.huilife.utils.BaseActivityConnection;
import com.mivotro.hangzhou.ui.base.CustomBaseActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 优惠码提示页面
 */

public class CouponPromptActivity extends CustomBaseActivity implements View.OnClickListener {

    private Button backBtn = null;
    private TextView promptTxt = null;
    private Button openBtn = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_coupon_prompt);
        backBtn = (Button) findViewById(R.id.coupon_prompt_back_btn);
        openBtn = (Button) findViewById(R.id.coupon_prompt_open_btn);
        backBtn.setOnClickListener(this);
        openBtn.setOnClickListener(this);
        promptTxt = (TextView) findViewById(R.id.coupon_prompt_content_txt);
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();
        try {
            reader = new BufferedReader(new InputStreamReader(getResources().getAssets().open("html/coupon_prompt.txt")));
            String line = "";
            // readLine drops line breaks and the lines are joined with no separator, so any layout
            // in the asset must come from HTML tags.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        promptTxt.setText(Html.fromHtml(sb.toString()));
    }

    public void onClick(View v) {
        if (v == backBtn) {
            finish();
        } else if (v == openBtn) {
            BaseActivityConnection.sendMsm("10086", "3861", this);
        }
    }
}

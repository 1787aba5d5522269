/*
 * Lets the user claim a coupon code, or redeem points, by entering an 11-character phone number
 * that is sent to a server on a background thread. The worker thread sets toastContent and then
 * posts a message to handler, which runs on the thread that created the activity. The handler
 * dismisses getProDialog and then either shows toastContent in an alert (any what other than 1) or
 * opens CouponPromptActivity (what 1). The launching Intent picks the path: from_jifen selects the
 * points flow through sendJifen after a confirmation dialog, while otherwise c_zhekoutype "1" adds
 * a membership lookup before sendUrl. getProDialog must be shown before a thread starts, because
 * every handler message dismisses it.
 */
package com.mivotro.huilife.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.huilife.entity.JiFenBean;
import com.mivotro.huilife.utils.HttpConBase;
import com.mivotro.hangzhou.common.MD5;
import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.base.CustomBaseActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠码领取页面
 */

public class CouponGettingActivity extends CustomBaseActivity implements View.OnClickListener {

    private Button gettingBtn = null;
    private Button backBtn = null;
    private EditText phoneEdit = null;
    private ProgressDialog getProDialog = null;
    /**
     * Both defaults are replaced in init by the c_zhekoutype and c_id extras; only the type value
     * "1" adds the membership lookup before the coupon request.
     */
    private String zhekouType = "0";
    private String coupon_id = "0";
    /**
     * Read from the data extra; only the points flow uses it, for the amount shown in the
     * confirmation and the order text that sendJifen posts.
     */
    private JiFenBean bean;

    /**
     * Shared between threads: the worker writes it just before posting a message and handleMessage
     * reads it for the alert, so each write has to come before its sendEmptyMessage.
     */
    String toastContent = "";

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            getProDialog.dismiss();
            // Only what 1, posted when the membership lookup answers "0", leads to the prompt
            // page; 0 and 3 show the alert.
            if (msg.what != 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(CouponGettingActivity.this);
                builder.setTitle("信息提示");
                builder.setMessage(toastContent);
                builder.setNeutralButton("确 定", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create();
                builder.show();
            } else {
                Intent promptIntent = new Intent(CouponGettingActivity.this, CouponPromptActivity.class);
                startActivity(promptIntent);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huilife_coupon_getting);
        bean = (JiFenBean) getIntent().getSerializableExtra("data");
        initTitle();
        init();
    }

    private void initTitle() {
        if (getIntent().getBooleanExtra("from_jifen", false)) {
            ((TextView) findViewById(R.id.getcoupon_title_txt)).setText("积分兑换");
        }
    }

    private void init() {
        zhekouType = getIntent().getStringExtra("c_zhekoutype");
        coupon_id = getIntent().getStringExtra("c_id");
        gettingBtn = (Button) findViewById(R.id.coupon_getting_btn);
        backBtn = (Button) findViewById(R.id.coupon_getting_back_btn);
        phoneEdit = (EditText) findViewById(R.id.coupon_getting_phone_edt);
        // The stored number is pre-filled unless it is null, empty or the text "null" in any
        // letter case.
        if (HzHomePageApp.PHONE_NUMBER != null && !HzHomePageApp.PHONE_NUMBER.equals("")
                && !HzHomePageApp.PHONE_NUMBER.toLowerCase().equals("null")) {
            phoneEdit.setText("" + HzHomePageApp.PHONE_NUMBER);
        }
        gettingBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
    }

    public void onClick(View v) {
        if (v == gettingBtn) {
            if (!getIntent().getBooleanExtra("from_jifen", false)) {
                final String phoneNum = phoneEdit.getText().toString().trim();
                // The trimmed text must be exactly 11 characters; any other length only shows a
                // toast, and no dialog or request follows.
                if (phoneNum.equals("") || phoneNum.length() != 11) {
                    Toast.makeText(CouponGettingActivity.this, "您输入的手机号码不规范!", Toast.LENGTH_LONG).show();
                } else {
                    // The dialog cannot be cancelled, so it stays up until the handler receives a
                    // message.
                    getProDialog = ProgressDialog.show(this, "信息提示", "正在获取优惠码...", false, false);
                    new Thread() {
                        @Override
                        public void run() {
                            // The phone is appended to the isMember URL from resources. A null
                            // reply posts 0, "0" posts 1 and opens the prompt page, "1" goes on to
                            // sendUrl on this same thread, and any other reply posts 3.
                            if (zhekouType.equals("1")) {// 先查询是否为会员
                                String responseNumber = HttpConBase.getStringFromGet(getResources().getString(R.string.url_string_isMember) + phoneNum);
                                if (responseNumber == null) {
                                    handler.sendEmptyMessage(0);
                                } else {
                                    if (responseNumber.trim().equals("0")) {
                                        handler.sendEmptyMessage(1);
                                    } else if (responseNumber.trim().equals("1")) {
                                        sendUrl(phoneNum, coupon_id);
                                    } else {
                                        handler.sendEmptyMessage(3);
                                    }
                                }
                            } else {
                                sendUrl(phoneNum, coupon_id);
                            }
                        }
                    }.start();
                }
            } else {
                // 积分方式
                final String phoneNum = phoneEdit.getText().toString().trim();
                if (phoneNum.equals("") || phoneNum.length() != 11) {
                    Toast.makeText(CouponGettingActivity.this, "您输入的手机号码不规范!", Toast.LENGTH_LONG).show();
                } else {
                    // Cancel does nothing, and the progress dialog and request start only after
                    // the user confirms.
                    AlertDialog.Builder builer = new AlertDialog.Builder(this);
                    builer.setTitle("提示");
                    builer.setMessage("您是否要花" + bean.getNum());
                    builer.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                        }
                    });
                    builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            getProDialog = ProgressDialog.show(CouponGettingActivity.this, "信息提示", "正在获取优惠码...", false, false);
                            new Thread() {
                                @Override
                                public void run() {
                                    sendJifen(phoneNum, bean.getOrder());
                                }
                            }.start();
                        }
                    });
                    builer.create().show();
                }
            }

        } else if (v == backBtn) {
            finish();
        }
    }

    /**
     * 积分方式
     */
    private void sendJifen(String phone, String order) {
        String url = "http://203.0.113.10:8080/yinlian_http/interface/upSMS.jsp";
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("mobile", phone);
        map.put("content", order);
        // Posts mobile and content as form fields in UTF-8 through the hangzhou HttpConBase, not
        // the imported huilife one.
        String jsonData = com.mivotro.hangzhou.utils.HttpConBase.getJsonByPost(url, map, "UTF-8");
        if (jsonData != null && !jsonData.equals("")) {
            try {
                // Every outcome posts 0, so the points flow always ends in the alert and never
                // opens the prompt page. A resultCode of "200" gives the fixed success text; any
                // other code shows the server's resultContent.
                if ((new JSONObject(jsonData)).getString("resultCode").equals("200")) {
                    toastContent = "系统已经接收你的请求，请注意查收!";
                    handler.sendEmptyMessage(0);
                } else {
                    toastContent = (new JSONObject(jsonData)).getString("resultContent");
                    handler.sendEmptyMessage(0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                toastContent = "服务器返回数据异常，请稍后重试!";
                handler.sendEmptyMessage(0);
            }
        } else {
            toastContent = "手机网络出现问题，请检查您手机的网络设置!";
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * 获取优惠码
     */
    private void sendUrl(String phone, String c_id) {
        // 密码
        String pwd = "YOUR_SIGN_SECRET";
        // The sign is the MD5 of the phone followed by pwd, and it is sent with id and hqmobile as
        // query parameters.
        String md5 = MD5.getmd5(phone + pwd, "utf-8");
        String url = "http://wap.coupon.example/wap2/hw/hui/hshpushmobile.jsp?id=" + c_id + "&hqmobile=" + phone + "&sign="
                + md5;
        System.out.println(url);
        String responseStr = HttpConBase.getStringFromGet(url);
        System.out.println("responserStr===============" + responseStr);
        if (responseStr != null && !responseStr.equals("")) {
            try {
                // 描述在 "code=" 之前(跳过前6个字符)，状态码为其后3位
                String[] res = responseStr.split("code=");
                // Example: for the reply "abcdefOKcode=200x", res[0] is "abcdefOK", desc is "OK"
                // and code is "200". A reply without "code=", fewer than three characters after
                // it, or fewer than six before it throws, and the catch then shows the generic
                // data error.
                String res1 = res[0];
                String res2 = res[1];
                String desc = res1.substring(6);
                String code = res2.substring(0, 3);
                System.out.println("desc====" + desc);
                System.out.println("code====" + code);
                if (code.equals("200")) {
                    toastContent = "系统已经接收你的请求，优惠码已下发，请注意查收!";
                    handler.sendEmptyMessage(0);
                } else {
                    // A non-200 code shows the server's own description text.
                    toastContent = desc;
                    handler.sendEmptyMessage(0);
                }
            } catch (Exception e) {
                System.out.println(e);
                toastContent = "服务器返回数据异常，请稍后重试!";
                handler.sendEmptyMessage(0);
            }
        } else {
            toastContent = "手机网络出现问题，请检查您手机的网络设置!";
            handler.sendEmptyMessage(0);
        }
    }
}

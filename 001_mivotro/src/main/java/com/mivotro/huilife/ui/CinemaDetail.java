/*
 * Shows the detail page for one cinema picked by the integer "id" intent extra. onCreate inflates
 * the layout, binds the back button and title, then starts a background thread. That thread reads
 * a bundled JSON asset into the shared static list, takes the entry at index id and downloads its
 * image. It then posts message 0 to the handler, which fills in the title, image and text. The
 * worker writes the fields bitMap and sks, and the handler reads them after the message arrives.
 */
package com.mivotro.huilife.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivotro.hangzhou.entity.huilife.ScoreTicket;
import com.mivotro.huilife.utils.HttpConBase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CinemaDetail extends Activity implements View.OnClickListener{
    private TextView appTitle;
    private Button backBtn;
    private ImageView detailImageView;
    private TextView detailTextView;
    private Bitmap bitMap=null;
    private ScoreTicket sks=new ScoreTicket();
    /**
     * Static, so it is shared by every instance of this page; each worker run replaces it with a
     * freshly built list.
     */
    public static List<ScoreTicket> scoreTicketList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scoreticket_cinema_detail);
        initHeader();
        initView();
    }
    private void initHeader(){
        backBtn=(Button)findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        appTitle=(TextView)findViewById(R.id.appTitle_txt);
    }
    private void initView(){
        detailTextView=(TextView)findViewById(R.id.scoreticket_detail_tv);
        detailImageView=(ImageView)findViewById(R.id.scoreticket_detail_iv);
        BitDownThread b1=new BitDownThread();
        // Daemon status means this thread alone does not keep the process's VM alive.
        b1.setDaemon(true);
        b1.start();
    }

    @Override
    public void onClick(View v) {
        if(v==backBtn){
            finish();
        }
    }
    private class BitDownThread extends Thread{
        @Override
        public void run() {
            InputStream is = null;
            BufferedReader br = null;
            StringBuilder content=new StringBuilder("");
            try{
                is=getResources().getAssets().open("scoreticket.txt") ;
                br = new BufferedReader(new InputStreamReader(is));
                String temp;
                // readLine drops line terminators, so the asset's lines are joined with no
                // separator before parsing.
                while((temp=br.readLine())!=null){
                    content.append(temp);
                }
                // The asset must be an object whose "resultContent" member is an array; if it is
                // missing or malformed, the exception is caught below and the thread ends without
                // posting, leaving the views unfilled.
                JSONArray jsonArray=new JSONObject(content.toString()).getJSONArray("resultContent");
                JSONObject jsonObject2;
                scoreTicketList=new ArrayList<ScoreTicket>();

                for(int i=0;i<jsonArray.length();i++)
                {
                    jsonObject2=(JSONObject)jsonArray.opt(i);
                    ScoreTicket sk=new ScoreTicket();
                    // getString throws if any of these keys is absent from an entry, which
                    // abandons the whole list rather than skipping that entry.
                    sk.setArea(jsonObject2.getString("area"));
                    sk.setName(jsonObject2.getString("name"));
                    sk.setAddress(jsonObject2.getString("address"));
                    sk.setTelnum(jsonObject2.getString("telnum"));
                    sk.setLine(jsonObject2.getString("line"));
                    sk.setImgUrl(jsonObject2.getString("imgurl"));
                    scoreTicketList.add(sk);
                }

            }catch (Exception e){
                e.printStackTrace();
                // The finally block still runs after this return, so the streams are closed on
                // failure too.
                return;
            }finally{
                try {
                    if(is!=null) is.close();
                    if(br!=null) br.close();
                }catch (IOException io) {
                    io.printStackTrace();
                }
            }
            // id is a zero-based position in the asset's array order, e.g. id 2 selects the third
            // entry; an id past the end throws on this thread.
            int id=getIntent().getExtras().getInt("id");
            sks=scoreTicketList.get(id);
            bitMap=HttpConBase.getBitmapFromUrl(sks.getImgUrl());
            // 0 is the only what value the handler acts on.
            handler.sendEmptyMessage(0);
        }
    }
   /**
    * Created while the activity is constructed on the main thread, so it is bound to the main
    * looper and handleMessage runs where view updates are allowed.
    */
   private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==0){
                appTitle.setText("积分兑换电影票");
                detailImageView.setImageBitmap(bitMap);
                // Each value is wrapped in br tags so the phone number, address and transit line
                // render on separate lines.
                detailTextView.setText(Html.fromHtml(
                        "<br>"+sks.getTelnum()+"</br>"
                   +"<br>地址："+sks.getAddress()+"</br>"
                   +"<br>"+sks.getLine()+"</br>"
                ));
            }
        }
    };

}

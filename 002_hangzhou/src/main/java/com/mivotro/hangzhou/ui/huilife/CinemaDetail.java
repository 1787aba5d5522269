/*
 * Shows one cinema's phone number, address and route text with its picture, choosing the entry by
 * the integer "id" extra. initView starts a daemon BitDownThread that reads the bundled asset
 * scoreticket.txt, parses its "resultContent" JSON array into the static scoreTicketList, takes
 * the entry at that index, downloads its image and then posts message 0. The handler was created
 * on the main thread, so it fills the views there. The thread writes bitMap and sks before sending
 * the message, and the handler reads them only after it arrives.
 */
package com.mivotro.hangzhou.ui.huilife;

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
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.ui.base.CustomBaseActivity;
import com.mivotro.hangzhou.utils.HttpConBase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CinemaDetail extends CustomBaseActivity implements View.OnClickListener{

	private Bitmap bitMap = null;
	private TextView detailTextView;
	private ImageView detailImageView;
	private ScoreTicket sks = new ScoreTicket();
	/**
	 * Replaced with a new list on every thread run, so it holds the entries from the latest parse.
	 */
	public static List<ScoreTicket> scoreTicketList;
	private Button backBtn;
	private TextView appTitleTxt;
	
	private class BitDownThread extends Thread{
		
		@Override
		public void run() {
			InputStream inputsteam = null;
			BufferedReader reader = null;
			BufferedReader br = null;
			// Lines are joined without separators, which JSON parsing tolerates because line
			// breaks are only whitespace.
			StringBuilder posts = new StringBuilder("");
			try {
				inputsteam = getResources().getAssets().open("scoreticket.txt");
				reader = new BufferedReader(new InputStreamReader(inputsteam));
				br = reader;
				String line = "";
				while ((line = br.readLine()) != null){
					posts.append(line);
				}
				JSONObject jsonObject1 = new JSONObject(posts.toString());
				JSONArray jsonArray = jsonObject1.getJSONArray("resultContent");
				scoreTicketList = new ArrayList<ScoreTicket>();
				for (int i = 0; i < jsonArray.length(); i++) {
					// Each element is cast to JSONObject, so every element of "resultContent" must
					// be an object with all six string keys, or the getString calls throw.
					JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
					ScoreTicket sk = new ScoreTicket();
					sk.setArea(jsonObject2.getString("area"));
					sk.setName(jsonObject2.getString("name"));
					sk.setAddress(jsonObject2.getString("address"));
					sk.setTelnum(jsonObject2.getString("telnum"));
					sk.setLine(jsonObject2.getString("line"));
					sk.setImgUrl(jsonObject2.getString("imgurl"));				
					scoreTicketList.add(sk);
				}
			}catch(Exception e){
				e.printStackTrace();
				return;
			}
			finally{
				try {
					if(inputsteam!=null) inputsteam.close();
					if(br!=null) br.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
			
			//设置对应页面的影院介绍
			int id = getIntent().getExtras().getInt("id");
			// The id is a zero-based index into the parsed list; for example, id 2 selects the
			// third object in "resultContent".
			sks = scoreTicketList.get(id);
			// The image download happens on this background thread, so it does not block the UI.
			bitMap = HttpConBase.getBitmapFromUrl(sks.getImgUrl());
			// Sent only after both sks and bitMap are assigned, so the handler always sees both.
			handler.sendEmptyMessage(0);
		}
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				detailImageView.setImageBitmap(bitMap);
				// Each value is wrapped in br tags so that phone, address and route text appear on
				// separate lines.
				detailTextView.setText(Html.fromHtml(
						"<br>" + sks.getTelnum() + "</br>" + "<br>地址：" + sks.getAddress() + "</br>" + "<br>" + sks.getLine() + "</br>"));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scoreticket_cinema_detail);
		initHeader();
		initView();
	}
	
	private void initHeader(){
		backBtn = (Button)findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);
		appTitleTxt = (TextView)findViewById(R.id.appTitle_txt);
		appTitleTxt.setText(R.string.string_scoreticket_appTitle);
	}
	
	private void initView(){
		detailTextView = (TextView) findViewById(R.id.scoreticket_detail_tv);
		detailImageView = (ImageView) findViewById(R.id.scoreticket_detail_iv);
		BitDownThread downloadThread = new BitDownThread();
		// The daemon flag lets the process exit without waiting for this thread to finish.
		downloadThread.setDaemon(true);
		downloadThread.start();
	}

	@Override
	public void onClick(View v) {
		if(v == backBtn){
			finish();
		}
	}

}

/*
 * Shows a doctor's profile: name, sex, duty, education, description and photo. initView reads the
 * scheme_doctorUrl extra and starts a worker thread that fetches the doctor record and parses it
 * with DoctorUtils. The same thread then downloads the photo from baseUrl plus the record's
 * picture path. Both results are stored in fields before an empty message is sent. The handler
 * copies them into the views on the main thread and closes the loading dialog.
 */
package com.mivotro.hangzhou.ui.or;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.entity.or.Doctor;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.or.DoctorUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;

public class DoctorActivity extends Activity {
	
	private Button backBtn         =null;
	
	private TextView doctorNameTxt    =null;
	private TextView doctorSexTxt     =null;
	private TextView doctorDutyTxt    =null;
	private TextView doctorEducateTxt =null;
	private TextView doctorInfoTxt    =null;
	private ImageView doctorPicImg    =null;
	
	private Doctor      doctor  =null;
	private Bitmap      doctorPic    =null;
	private String      doctorUrl    ="";
	
	/**
	 * Host prefixed to the relative picture path from the doctor record.
	 */
	private String baseUrl       ="http://203.0.113.44:9903";
	
	/**
	 * Every message is handled the same way; only one is ever sent, after doctor and doctorPic are
	 * set.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			doctorNameTxt.setText(doctor.getD_name());
			doctorSexTxt.setText(doctor.getD_sex());
			doctorDutyTxt.setText(doctor.getD_duty());
			doctorEducateTxt.setText(doctor.getD_educate());
			doctorInfoTxt.setText(doctor.getD_info());
			
			// doctorPic stays null when no stream was returned or it did not decode, and the image
			// view then keeps its layout default.
			if(doctorPic!=null){
				doctorPicImg.setImageBitmap(doctorPic);
			}
			
			CustomProgressDialog.stopProgressDialog();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_or_doctor);
		initView();
	}

	private void initView() {
		backBtn          =(Button)findViewById(R.id.back_btn);
		doctorNameTxt    =(TextView)findViewById(R.id.or_doctor_name_txt);
		doctorSexTxt     =(TextView)findViewById(R.id.or_doctor_sex_txt);
		doctorDutyTxt    =(TextView)findViewById(R.id.or_doctor_duty_txt);
		doctorEducateTxt =(TextView)findViewById(R.id.or_doctor_educate_txt);
		doctorInfoTxt    =(TextView)findViewById(R.id.or_doctor_info_txt);
		doctorPicImg     =(ImageView)findViewById(R.id.or_doctor_pic_img);
		
		doctorUrl        =getIntent().getStringExtra("scheme_doctorUrl");
		
		CustomProgressDialog.createDialog(this, R.string.string_loading);
		Thread initThread = new Thread(){
			@Override
			public void run() {
				String url = "http://api.example/appWebServer/OnlineRegService.jsp?action=doctorInfo&doctorUrl="+doctorUrl;
				doctor = DoctorUtils.getDoctorFromJson(HttpConBase.getStringFromGet(url));
				// The picture request needs the parsed record, so it must follow the details fetch
				// on the same thread.
				InputStream is = HttpConBase.getInputStreamFromUrl(baseUrl+doctor.getD_pic());
				if(is!=null){
					doctorPic = BitmapFactory.decodeStream(is);
					// The stream is closed once decoded. A close failure is only logged, and the
					// message is still sent.
					try{
						is.close();
					}catch(Exception ex){ex.printStackTrace();}
				}
				handler.sendEmptyMessage(0);
			}
		};
		initThread.start();
		
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

/*
 * Shows entry 1 of resultContent in the hangzhougaikuang.txt asset, the same file the history and
 * custom screens read at other indexes. After the back button is wired, the asset is read and
 * parsed synchronously on the main thread during onCreate. The entry's title and detail, after
 * CodeString.getGBKString, fill the layout's two text views.
 */
package com.mivotro.hangzhou.ui.gk;

import android.os.Bundle;
import android.widget.TextView;

import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.view.ChineseTextView;
import com.mivotro.hangzhou.utils.CodeString;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 杭州介绍
 */
public class HzIntroduceActivity extends BaseActivity{
	private ChineseTextView detail;
	private TextView title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_introduce_common);
		
		initHeader();
		initView();
	}
	
	private void initView(){
		title = (TextView) findViewById(R.id.gk_title);
		detail = (ChineseTextView) findViewById(R.id.detail);
		
		//读取数据
		GetListThread();
	}
	
	/**获取title、detail**/
	private void GetListThread(){
			String temp = "";
			StringBuilder builder = new StringBuilder("");
			BufferedReader bufferedReader = null;
			InputStream is = null;
			try {
				is = getResources().getAssets().open("hangzhougaikuang.txt");
				bufferedReader = new BufferedReader(new InputStreamReader(is));
				// Each line is appended without its line break, giving one JSON string for the
				// parser.
				while ((temp = bufferedReader.readLine()) != null) {
					builder.append(temp);
				}
				JSONObject jsonObj = new JSONObject(builder.toString());
				JSONArray jsonArr = jsonObj.getJSONArray("resultContent");
				// A fixed index 1; if the array holds a single entry, opt returns null, getString
				// then throws, and the catch block leaves both views without text.
				JSONObject tempJsonObj = (JSONObject) jsonArr.opt(1);
				
				String titleTemp = tempJsonObj.getString("title");
				String detailTemp = tempJsonObj.getString("detail");
				title.setText(CodeString.getGBKString(titleTemp));
				detail.SetText(CodeString.getGBKString(detailTemp));
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				try {
					is.close();
					bufferedReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
}

/*
 * Shows one cultural entry chosen on the list screen. After initHeader wires the back button, the
 * cultural.txt asset is read and parsed on the main thread during onCreate. The resultContent
 * object at the position extra then fills the title view and the ChineseTextView detail view.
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

public class CulturalDetailActivity extends BaseActivity{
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
	
	/**获取选中项的title、detail**/
	private void GetListThread(){
			String temp = "";
			StringBuilder builder = new StringBuilder("");
			BufferedReader bufferedReader = null;
			InputStream is = null;
			try {
				is = getResources().getAssets().open("cultural.txt");
				bufferedReader = new BufferedReader(new InputStreamReader(is));
				// Lines are appended with no separator, just as the list screen does, so both
				// screens parse identical text.
				while ((temp = bufferedReader.readLine()) != null) {
					builder.append(temp);
				}
				JSONObject jsonObj = new JSONObject(builder.toString());
				JSONArray jsonArr = jsonObj.getJSONArray("resultContent");
				
				// A missing extra gives index 0; for an index outside the array, opt returns null,
				// the next getString throws, and the catch below leaves both views unset.
				int p = this.getIntent().getIntExtra("position", 0);
				JSONObject tempJsonObj = (JSONObject) jsonArr.opt(p);
				String titleTemp = tempJsonObj.getString("title");
				String detailTemp = tempJsonObj.getString("detail");
				title.setText(CodeString.getGBKString(titleTemp));
				// The detail text goes through the view's own SetText method, while the title uses
				// the standard setText.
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

/*
 * Shows one entry of the "Special.txt" asset in full. It reads and parses the file on the UI
 * thread and picks the element whose index arrives in the "position" extra from SpecialActivity.
 * Both screens parse the same file in the same order, so list row n opens detail entry n.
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

public class SpecialDetailActivity extends BaseActivity {
	private TextView title;
	private ChineseTextView detail;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_introduce_common);
        initHeader();
        initView();
    }
    private void initView(){
        title = (TextView) findViewById(R.id.gk_title);
		detail = (ChineseTextView) findViewById(R.id.detail);
        GetListThread();
    }
    private void GetListThread(){
    	InputStream is = null;
		BufferedReader br= null;
		JSONArray jsonArray;
    	JSONObject jsonObject;
		String titleTemp = null;
		String detailTemp = null;
		StringBuilder content = new StringBuilder("");
		try {
			is = this.getResources().getAssets().open("Special.txt");
			br = new BufferedReader(new InputStreamReader(is));
			String temp;
			while((temp=br.readLine())!=null){
				content.append(temp);
			}
			jsonObject = new JSONObject(content.toString());
			jsonArray = jsonObject.getJSONArray("resultContent");
			// Defaults to 0 when the intent has no "position" extra, so a launch without it shows
			// the first entry.
			int position = this.getIntent().getIntExtra("position", 0);
			jsonObject = (JSONObject) jsonArray.opt(position);
			titleTemp = jsonObject.getString("title");
			detailTemp = jsonObject.getString("detail");
			// Title and detail go through CodeString.getGBKString, as the list rows do, so the
			// text matches the row that was tapped.
			title.setText(CodeString.getGBKString(titleTemp));
			detail.SetText(CodeString.getGBKString(detailTemp));
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				is.close();
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
    }
}

/*
 * Reads a JSON asset on the UI thread during onCreate and shows the third entry of its
 * "resultContent" array as a title and body. onCreate sets the layout before initView, so the view
 * lookups find their widgets. initView loads the text only after both fields are assigned.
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

public class LocationActivity extends BaseActivity {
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
    /**
     * Reads the whole "hangzhougaikuang.txt" asset into one string and parses it. It then takes
     * the element at index 2 and passes its "title" and "detail" strings through
     * CodeString.getGBKString before display. Any exception while reading or parsing is printed,
     * and the views keep the text from their layout.
     */
    private void GetListThread(){
    	InputStream is = null;
		BufferedReader br= null;
    	JSONObject jsonObject;
		String titleTemp = null;
		String detailTemp = null;
		StringBuilder content = new StringBuilder("");
		try {
			is = this.getResources().getAssets().open("hangzhougaikuang.txt");
			br = new BufferedReader(new InputStreamReader(is));
			String temp;
			// readLine strips line breaks, so the lines are joined with no separator before the
			// JSON is parsed.
			while((temp=br.readLine())!=null){
				content.append(temp);
			}
			jsonObject = new JSONObject(content.toString());
			JSONArray jsonArray = jsonObject.getJSONArray("resultContent");
			jsonObject = (JSONObject) jsonArray.opt(2);
			titleTemp = jsonObject.getString("title");
			detailTemp = jsonObject.getString("detail");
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

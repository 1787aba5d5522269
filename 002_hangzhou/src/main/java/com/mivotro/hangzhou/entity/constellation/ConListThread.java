/*
 * Makes one POST request off the main thread for page pageNum of the entries under cid. Each
 * name/value object in the JSON resultContent becomes an AbstractPolicy, with name as its title
 * and value as its content URL. The result is always posted to ConListHandler: a non-200 code or
 * any exception still posts, only with an empty list. currentType goes through unchanged as
 * msg.what, so the handler can tell a first load (0) from a load-more (1).
 */
package com.mivotro.hangzhou.entity.constellation;

import com.mivotro.hangzhou.entity.policy.AbstractPolicy;
import com.mivotro.hangzhou.ui.constellation.ConstellationActivity;
import com.mivotro.hangzhou.utils.HttpConBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches one page of entries and hands them to the handler as msg.obj, with the given type as
 * what.
 */
public class ConListThread extends Thread
{
	private int currentType = 0;
	private String cid = "n1031";
	private ConListHandler hanlder = null;
	private int pageNum = 1;
	private String resultMsg;

	private String resultCookie = null;
	private ConListAdaper conAdapter = null;

	public ConListThread(int _type, String _cid, ConListHandler _handler,
			int _pageNumber, String _resultMsg,
			String _resultCookie, ConListAdaper _conAdapter)
	{
		this.currentType = _type;
		this.cid = _cid;
		this.hanlder = _handler;
		this.pageNum = _pageNumber;
		this.resultMsg = _resultMsg;
		this.resultCookie = _resultCookie;
		this.conAdapter = _conAdapter;
	}

	@Override
	public void run()
	{

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "getList");
		params.put("cid", cid);
		// The page number is sent as its decimal string, so 2 becomes "2".
		params.put("pn", "" + pageNum);
		List<AbstractPolicy> page = new ArrayList<AbstractPolicy>();
		try
		{
			String temp = HttpConBase.getJsonByHttpPost(
					ConstellationActivity.conBaseUrl, params);
			JSONObject jObject = new JSONObject(temp);
			String code = jObject.getString("resultCode");
			// These values land only in this thread's own fields; the caller's variables passed to
			// the constructor are not changed.
			resultCookie = jObject.getString("resultCookie");
			resultMsg = jObject.getString("resultMsg");
			if (code.equals("200"))
			{
				JSONArray array = jObject.getJSONArray("resultContent");
				// Entries keep the server's order; an object without name or value throws, and the
				// entries already added are still posted.
				for (int i = 0; i < array.length(); i++)
				{
					AbstractPolicy postTemp = new AbstractPolicy();
					postTemp.setTitle(((JSONObject) array.get(i))
							.getString("name"));
					postTemp.setContentUrl(((JSONObject) array.get(i))
							.getString("value"));
					page.add(postTemp);
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		// Outside the try, so the handler gets a message even after a failure, which it needs for
		// a first load to stop the progress dialog.
		hanlder.obtainMessage(currentType, page).sendToTarget();
	}
}

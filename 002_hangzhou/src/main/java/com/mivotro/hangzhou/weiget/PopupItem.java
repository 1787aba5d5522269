/*
 * Pop-up menu shown over the activity's main layout: a titled grid of icon-and-label items with a
 * close button, plus a grey cover view shown while it is open. openPopupMenu must run before
 * closePopupMenu or isMenuShowing, because the window is only created there, and it builds a fresh
 * view and window each time. Names and icon file names are parallel arrays read by position in the
 * grid adapter.
 */
package com.mivotro.hangzhou.weiget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.AndroidUtils;

public class PopupItem
{
	// 上下文对象
	private Context context;
	// 窗口对象
	private PopupWindow popupWindow;
	// 父布局
	private View parent;
	// 各栏目名
	private String[] itemNames = null; 
	// 各栏目图标
	private String[] itemImgs = null;
	// 栏目标题
	private String itemTitleStr;
	// 布局视图
	private ViewGroup itemView;
	// 栏目网格对象
	public GridView menuGrid;

	public PopupItem(Context context, String itemTitle, String[] itemNames, String[] itemImages)
	{
		this.context = context;
		this.itemTitleStr = itemTitle;
		this.itemNames = itemNames;
		this.itemImgs = itemImages;
		// The context must be an Activity whose layout has main_parent_layout, and that layout
		// also needs a change_bg_grey child for open and close.
		this.parent = ((Activity) context).findViewById(R.id.main_parent_layout);
	}

	public void openPopupMenu()
	{
		// The view is inflated first because the window, the header and the grid all use it.
		loadView();
		loadMenu();
		initMenuHead();
		initMenuBody();
		parent.findViewById(R.id.change_bg_grey).setVisibility(View.VISIBLE);
	}

	public void closePopupMenu()
	{
		popupWindow.dismiss();
		parent.findViewById(R.id.change_bg_grey).setVisibility(View.GONE);
	}

	public boolean isMenuShowing()
	{
		return popupWindow.isShowing();
	}

	@SuppressWarnings("deprecation")
	protected void loadView()
	{
		itemView = (ViewGroup) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_mainitem_grid, null,
				true);
	}

	@SuppressWarnings("deprecation")
	protected void loadMenu()
	{
		popupWindow = new PopupWindow(itemView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The height is the screen height less 110 pixels, and the window is placed 110 pixels
		// down from the vertical centre.
		popupWindow.setHeight(HzHomePageApp.screenHeight-110); 
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		popupWindow.showAtLocation(parent, Gravity.CENTER_VERTICAL, 0, 110);
		popupWindow.update();
	}

	protected void initMenuHead()
	{
		TextView menuTitle = (TextView) itemView.findViewById(R.id.main_item_title);
		Button menuClose = (Button) itemView.findViewById(R.id.main_item_close);
		menuTitle.setText(itemTitleStr);
		menuClose.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				closePopupMenu();
			}
		});
	}

	protected void initMenuBody()
	{
		menuGrid = (GridView) itemView.findViewById(R.id.main_item_grid);
		menuGrid.setAdapter(new GridViewAdapter());
		menuGrid.requestFocus();
		menuGrid.setFocusableInTouchMode(true);
		// 设置菜单Key事件
		menuGrid.setOnKeyListener(new View.OnKeyListener()
		{
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				// Every key event, whether down or up and for any key, closes an open menu and is
				// consumed, so the grid never handles keys itself.
				if (PopupItem.this.isMenuShowing())
				{
					closePopupMenu();
				}
				return true;
			}
		});
	}

	// 适配器
	protected class GridViewAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			// The grid shows one cell per name; itemImgs is read with the same position, so it
			// needs at least as many entries.
			return itemNames.length;
		}

		@Override
		public Object getItem(int position)
		{
			return itemNames[position];
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{	
			GridViewHolder holder;
			// Only new cells are inflated and given a holder in their tag; recycled cells reuse
			// that holder, and icon and text are rebound every time.
			if (convertView == null) {
				// 装载自定义条目布局文件
				convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_main_grid_item, null);
				
				holder = new GridViewHolder();
				holder.itemImg = (ImageView) convertView.findViewById(R.id.item_image);
				// The icon is square: appIconSize times the density ratio times two, so 36 × 1.5 ×
				// 2 gives 108 pixels.
				holder.itemImg.setLayoutParams(new LinearLayout.LayoutParams( 
						(int)(HzHomePageApp.appIconSize*HzHomePageApp.screenDensityDpiRadio*2.0f),
						(int)(HzHomePageApp.appIconSize*HzHomePageApp.screenDensityDpiRadio*2.0f))
					);
				
				holder.itemTxt = (TextView) convertView.findViewById(R.id.item_text);
			
				convertView.setTag(holder);
			} else {
				holder = (GridViewHolder) convertView.getTag();
			}
			holder.itemImg.setImageBitmap(AndroidUtils.getAppIconFromAssets(context, itemImgs[position]));
			holder.itemTxt.setText(itemNames[position]);

			return convertView;
		}
	}
	
	private class GridViewHolder {
		ImageView itemImg;
		TextView itemTxt;
	}
}

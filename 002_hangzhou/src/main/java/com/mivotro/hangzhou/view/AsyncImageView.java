/*
 * An ImageView that is Serializable only so it can be placed in a Bundle with putSerializable; it
 * adds no drawing or loading behaviour of its own.
 */
package com.mivotro.hangzhou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * 异步加载网络图片用的图片控件。
 * AsyncDownImage 下载完成后把控件放进 Bundle(putSerializable)交给主线程设置图片，
 * 所以它实现 Serializable；同一进程内的 Bundle 不会真正序列化，取出的还是同一个控件。
 */
public class AsyncImageView extends ImageView implements Serializable {

	private static final long serialVersionUID = 1L;

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

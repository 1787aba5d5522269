package com.mivotro.hangzhou.ui.barcode;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.mivotro.hangzhou.ui.BrowserActivity;
import com.mivotro.hangzhou.ui.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 二维码/条形码扫描：摄像头预览的每一帧(YUV)交给zxing解码，
 * 解出后显示内容；内容为网址(http开头)时用内置浏览器打开。
 * 没有摄像头或摄像头打不开时只显示提示。
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback, View.OnClickListener {

	private Button backBtn = null;
	private TextView appTitleTxt = null;
	/** 扫描提示和扫描结果 **/
	private TextView viewfinderTxt = null;
	private SurfaceView previewView = null;
	private Camera camera = null;
	private boolean hasSurface = false;
	/** 本次扫描已解出结果，不再解码后面的帧 **/
	private boolean decoded = false;
	private MultiFormatReader reader = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_barcode_carema);
		backBtn = (Button) findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);
		appTitleTxt = (TextView) findViewById(R.id.appTitle_txt);
		appTitleTxt.setText(R.string.string_barcode_appTitle);
		viewfinderTxt = (TextView) findViewById(R.id.viewfinder_view);
		viewfinderTxt.setText("将二维码/条形码放入取景框内，即可自动扫描");
		previewView = (SurfaceView) findViewById(R.id.preview_view);
		reader = new MultiFormatReader();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		decoded = false;
		if (Camera.getNumberOfCameras() == 0) {
			viewfinderTxt.setText("没有检测到摄像头，无法扫描!");
			return;
		}
		SurfaceHolder holder = previewView.getHolder();
		if (hasSurface) {
			initCamera(holder);
		} else {
			// 预览界面准备好后(surfaceCreated)再打开摄像头
			holder.addCallback(this);
			holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		closeCamera();
		if (!hasSurface) {
			previewView.getHolder().removeCallback(this);
		}
	}

	/** 打开摄像头并开始预览，预览帧回调到 onPreviewFrame **/
	private void initCamera(SurfaceHolder holder) {
		if (camera != null) {
			return;
		}
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
			closeCamera();
			viewfinderTxt.setText("无法打开摄像头，请检查摄像头是否被其他程序占用!");
		}
	}

	private void closeCamera() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/** 预览帧(默认NV21格式，前 宽x高 个字节为亮度)交给zxing解码 **/
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (decoded || data == null) {
			return;
		}
		Camera.Size size = camera.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
				0, 0, size.width, size.height, false);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
		try {
			Result result = reader.decodeWithState(bitmap);
			handleDecode(result.getText());
		} catch (ReaderException e) {
			// 这一帧没有找到条码，继续下一帧
		} finally {
			reader.reset();
		}
	}

	/** 显示扫描结果，网址用浏览器打开 **/
	private void handleDecode(String text) {
		decoded = true;
		viewfinderTxt.setText("扫描结果：" + text);
		if (text.startsWith("http")) {
			Intent intent = new Intent(CaptureActivity.this, BrowserActivity.class);
			intent.putExtra("url", text);
			intent.putExtra("webName", getResources().getString(R.string.string_barcode_appTitle));
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == backBtn) {
			finish();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}
}

/*
 * Empty activity that only calls the superclass onCreate and sets no layout.
 */
package com.mivotro.hangzhou.ui.huilife;

import android.app.Activity;
import android.os.Bundle;

public class TabMenuActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}

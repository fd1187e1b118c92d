/*
 * Shows the activity_emergency layout and leaves back presses unhandled, so pressing back never
 * closes this screen.
 */
package com.cynobex.sos;

import android.app.Activity;
import android.os.Bundle;

public class EmergencyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_emergency);
	}

	@Override
	public void onBackPressed() {
	}
}

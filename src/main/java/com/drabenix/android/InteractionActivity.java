/*
 * Activity that only shows the startinteraction layout, with no other logic.
 */
package com.drabenix.android;

import android.app.Activity;
import android.os.Bundle;

public class InteractionActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startinteraction);
	}
}

/*
 * Reads the stored consent flag at launch. Without it, a logging callback goes into Yssm's static
 * field, Yssm starts and this activity finishes; with it, a bare TextView showing the app name
 * becomes the whole content view.
 */
package com.example.carson_ho.webview_demo.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.example.carson_ho.webview_demo.Yssm;
import com.hubn.kpifnh.nearme.gamecenter.R;

/**
 * The launcher. Until "yssm" in "person" is true it hands over to the consent screen, Yssm;
 * after that it shows the splash.
 */
public class SplashActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences person = getSharedPreferences("person", MODE_PRIVATE);
		if (!person.getBoolean("yssm", false)) {
			Yssm.authCallback = new Yssm.authCallback() {
				@Override
				public void callback(boolean status) {
					Log.i("SplashActivity", "yssm consent: " + status);
				}
			};
			startActivity(new Intent(this, Yssm.class));
			// Finishing removes the launcher from the back stack, so leaving the consent screen
			// does not come back here.
			finish();
			return;
		}
		TextView name = new TextView(this);
		name.setText(R.string.app_name);
		setContentView(name);
	}
}

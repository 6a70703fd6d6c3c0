package com.cyrevan.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.cyrevan.sdk.AdLoader;

/**
 * The SDK's host: a banner from the layout and a button for the full-screen ad.
 */
public class ExampleActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		findViewById(R.id.fullscreen).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AdLoader.show(ExampleActivity.this, 5, false);
			}
		});
	}
}

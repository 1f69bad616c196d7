/*
 * Shows a title-less about screen whose three views each start another app through an intent: one
 * opens a sign-up web page, one searches the app store by a fixed query, and one opens a chooser
 * to email support. The two view links catch a failed startActivity and show a short toast
 * instead.
 */
package com.fensarex.english;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class AboutActivity extends Activity{

	Button registerForMoreApps;
	Button moreApps;
	TextView support;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, or the platform
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_dialog_activity);
		
		
		registerForMoreApps = (Button)findViewById(R.id.txt_registerformoreapps);
		registerForMoreApps.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					Uri uri = Uri.parse("http://www.signup-portal.example/User/SignUp.aspx");
			    	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			    	startActivity(intent);
				} catch (Exception e) {
	
					// Reached when startActivity throws, as when no installed app can view the
					// link.
					Toast.makeText(AboutActivity.this, "No Application Found to open link", Toast.LENGTH_SHORT).show();
				}
	
			}
		});
		
		
		moreApps = (Button)findViewById(R.id.txt_moreapps);
		moreApps.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MoreApps();
			}
		});
		
		support = (TextView)findViewById(R.id.about_TextView03);
		support.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_SEND); 
				i.setType("plain/text");
				i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "support@vendor.example" });
				startActivity(Intent.createChooser(i, "Send mail..."));
			}
		});
		
		
	}

	public void MoreApps() {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The market scheme targets the store app; if nothing handles it, the web search page
			// is tried, and only if that also throws is the toast shown.
			intent.setData(Uri.parse("market://search?q=Sample-Publisher"));
			startActivity(intent);			
		} catch (Exception e) {
			try {
				Uri uri = Uri.parse("https://market.android.com/search?q=Sample-Publisher");
		    	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		    	startActivity(intent);
			} catch (Exception e2) {

				Toast.makeText(AboutActivity.this, "No Application Found to open link", Toast.LENGTH_SHORT).show();
			}
		}
	}
}

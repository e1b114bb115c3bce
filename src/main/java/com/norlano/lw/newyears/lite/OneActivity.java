/*
 * Rating prompt screen: onCreate optionally switches to a dialog theme when launched with a true
 * dialogTheme extra, inflates the one_dialog layout, opens the app's private preferences and hands
 * this activity to the rate, maybe and never click listeners. openMarket starts the store page for
 * a result, and onActivityResult finishes the screen when that request returns. A separate request
 * code 131 that comes back with RESULT_OK stores plusone as true.
 */
package com.norlano.lw.newyears.lite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

public class OneActivity extends Activity
{
    SharedPreferences preferences;
    String storeUrl = "https://play.google.com/store/apps/details?id=com.norlano.lw.newyears.lite";
    
    final void openMarket()
    {
        try
        {
            Intent openStore = new Intent(Intent.ACTION_VIEW);
            openStore.setData(Uri.parse("market://details?id=com.norlano.lw.newyears.lite"));
            // Request code 95 is what onActivityResult matches to finish this screen once the
            // store activity returns; with no store app the web store page is opened instead.
            this.startActivityForResult(openStore, 95);
        }
        catch(Exception e)
        {
            // Fallback when no activity can handle the market scheme; any failure here is silently
            // dropped, so the screen stays open.
            try { this.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl)), 95); } catch(Exception er) { }
        }
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	  
    	  // preferences is assigned in onCreate, which runs before any result is delivered, so it
    	  // is set here; commit writes synchronously.
    	  if (requestCode == 131) {
    	    if (resultCode == RESULT_OK) {
    	    	
    	    	Editor edit = preferences.edit();
    	    	edit.putBoolean("plusone", true);
    	        edit.commit();
    	    }
    	  }
    	  super.onActivityResult(requestCode, resultCode, data);
		// Finishes regardless of resultCode, so cancelling in the store still closes this screen.
		if (requestCode == 95) {
			try { finish(); } catch (Exception e) { }
		}
    	  
    	}
    
    
	/**
	 * Empty body swallows the back key, so back does not close this screen.
	 */
	@Override
	public void onBackPressed() { }
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);	
		//check theme
		try
		{
			// setTheme only takes effect because it runs before setContentView; a missing or false
			// extra keeps the manifest theme.
			Bundle extras = getIntent().getExtras();
			if(extras != null)
				if(extras.getBoolean("dialogTheme"))
					setTheme(R.style.DialogTheme);
		}
		catch(Exception e){}
		
		//setting screen elements
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.one_dialog);
        preferences	=	getSharedPreferences("com.norlano.lw.newyears.lite", Context.MODE_PRIVATE);
        findViewById(R.id.rate).setOnClickListener(new RateClickListener(this));
        findViewById(R.id.linearLayoutMaybe).setOnClickListener(new MaybeClickListener(this));
        findViewById(R.id.linearLayoutNever).setOnClickListener(new NeverClickListener(this));
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
	}
}

/*
 * Splash activity that shows a layout looked up by resource name, full screen and without a title
 * bar, then after 3000 ms starts AppActivity and finishes itself so Back does not return to the
 * splash.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

public class FlushScreen extends Activity {

	Context m_context = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		m_context = this;
		Window window = getWindow();
		WindowManager.LayoutParams param = window.getAttributes();
		param.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		window.setAttributes(param);
		// requestWindowFeature must come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int resID = getResources().getIdentifier("baidu_flushscreen", "layout", getPackageName());
		setContentView(resID);
		handler.postDelayed(runnable, 3000);
	}
	
	/**
	 * Created on the main thread during construction, so the delayed runnable runs on the UI
	 * thread.
	 */
	Handler handler = new Handler();
	Runnable runnable = new Runnable() { 	  
	  @Override
	  public void run() 
	  {
		  try { 
			  Intent i = new Intent(m_context, org.cocos2dx.cpp.AppActivity.class); 
			  startActivity(i);
			  finish(); 
		  }catch(Exception e) {
			  	e.printStackTrace();
		  } 
	  } 
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Leaving the splash before the 3000 ms, as by Back, cancels the start of AppActivity.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}
	
}

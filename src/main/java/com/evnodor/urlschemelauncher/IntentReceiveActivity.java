/*
 * Saves the launching intent's URI in private preferences named after the package, keyed by its
 * scheme, then hands control to the Unity activity. A static handler does the hand-off 10 ms
 * later, reaching this activity through a static field that it clears afterwards.
 */
package com.evnodor.urlschemelauncher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.unity3d.player.UnityPlayerNativeActivity;

public class IntentReceiveActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Store the received URL in the package preferences, keyed by its scheme
		Context context = getApplicationContext();
		SharedPreferences packagePrefs = context.getSharedPreferences(context.getPackageName(),
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = packagePrefs.edit();
		editor.putString(getIntent().getData().getScheme(), getIntent().getData().toString());
		// The commit writes synchronously, so the URL is saved before the hand-off is scheduled.
		editor.commit();
		
		// Hand over to the Unity activity shortly after creation
		mThisActivity = this;
		mMoveActivityHandler.sendEmptyMessageDelayed(0, 10);
	}

	 private static Activity mThisActivity = null;
	 private static Handler mMoveActivityHandler = new Handler() {
	     @Override
	     public void handleMessage(Message msg) {
	         // Because the field is cleared after the first hand-off, any later messages do
	         // nothing.
	         if (mThisActivity != null) {
		         Intent i = new Intent(mThisActivity.getApplication(), UnityPlayerNativeActivity.class);
		         mThisActivity.startActivity(i);
		         mThisActivity.finish();
		         mThisActivity = null;
	         }	         
	     }
	 };
}

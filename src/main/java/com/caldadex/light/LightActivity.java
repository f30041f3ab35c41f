/*
 * Shows a full-screen, always-on torch screen with a banner ad, and exits on the second back
 * press. Clicks on the torch button are handled by TorchClickListener, which opens and releases
 * the camera stored in this activity's fields. The static torchOff flag, shared with that
 * listener, records whether a camera is currently held, so that exit and destroy release it only
 * when the torch is on.
 */
package com.caldadex.light;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.stats.agent.StatsAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class LightActivity extends Activity {
	
	Button torchButton = null;
	
	Camera camera = null;
	Camera.Parameters cameraParams = null;
	/**
	 * True means no camera is held; TorchClickListener sets it false after opening the camera and
	 * true again before releasing it.
	 */
	public static boolean torchOff = true;
	
	/**
	 * Counts back presses with no time limit: the first shows a toast, the second resets it to 0
	 * and exits.
	 */
	private int pressCount = 0;
	
	private AdView adView;
	
	/**
	 * The camera is released only while the torch is on, because when torchOff is true the
	 * listener has already released it or never opened it.
	 */
	public void exitApp() {
		if (torchOff) {
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
		} else {
			camera.release();
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			torchOff = true;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	            WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// This must run before setContentView below, or Android rejects the window feature
		// request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		setContentView(R.layout.main);

		adView = this.findViewById(R.id.adView);
		// 加载广告
		adView.loadAd(new AdRequest.Builder().build());
		
		torchButton = findViewById(R.id.torch);
		torchButton.setOnClickListener(new TorchClickListener(this)); 
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(null != adView){
			adView.destroy();
		}
		// Same rule as exitApp: release only a camera the listener left open.
		if (!torchOff) {
			camera.release();
			torchOff = true;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean kd = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			pressCount++;
			switch (pressCount) {
			case 1:
				Toast.makeText(this, getString(R.string.exit_toast), Toast.LENGTH_SHORT).show();
				break;
			case 2:
				pressCount = 0;
				exitApp();
				break;
			default:
				break;
			}
			break;
		default:
			// Keys other than back keep their default handling and return value.
			kd = super.onKeyDown(keyCode, event);
			break;
		}

		return kd;
	}
	
	@Override
	protected void onPause() {
		if(null != adView){
			adView.pause();
		}
		super.onPause();
		StatsAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatsAgent.onResume(this);
		if(null != adView){
			adView.resume();
		}
	}
	
}

/*
 * Toggles the flash on each click of the activity's torch button. When torchOff is true it opens
 * the camera, sets torch mode and starts the preview. Otherwise it turns the flash off, stops the
 * preview and releases the camera.
 */
package com.caldadex.light;

import android.hardware.Camera;
import android.view.View;

class TorchClickListener implements View.OnClickListener {
	final LightActivity activity;
	TorchClickListener(LightActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		// torchOff值为true,打开相机后被置为false
		if (LightActivity.torchOff) {
			try {
				activity.camera = Camera.open();
				activity.cameraParams = activity.camera.getParameters();
			} catch (RuntimeException e) {
				// If opening fails, torchOff stays true and the button image is unchanged, so the
				// next click tries again.
				return;
			}
			activity.torchButton.setBackgroundResource(R.drawable.torch);
			activity.cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			activity.camera.setParameters(activity.cameraParams);
			activity.camera.startPreview();  
			LightActivity.torchOff = false;
		} 
		// torchOff值为false,那么它的值被置为true
		else {
			activity.torchButton.setBackgroundResource(R.drawable.torch1);
			activity.cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF); 
			activity.camera.setParameters(activity.cameraParams);
			activity.camera.stopPreview();
			LightActivity.torchOff = true;
			// torchOff is set before this call, so onDestroy and exitApp will not release the
			// camera a second time.
			activity.camera.release();
		}
	}

}

package com.caldadex.light;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LightActivityTest {

	ActivityController<LightActivity> controller;
	LightActivity activity;

	@Before
	public void setUp() {
		LightActivity.torchOff = true;
		controller = Robolectric.buildActivity(LightActivity.class).setup();
		activity = controller.get();
	}

	int background() {
		return shadowOf(activity.torchButton.getBackground()).getCreatedFromResId();
	}

	boolean logged(String tag, String msg) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(msg));
	}

	boolean key(int code) {
		return activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
	}

	@Test
	public void launchShowsTorchScreen() {
		int flags = LayoutParams.FLAG_FULLSCREEN | LayoutParams.FLAG_DISMISS_KEYGUARD | LayoutParams.FLAG_KEEP_SCREEN_ON;
		assertEquals(flags, activity.getWindow().getAttributes().flags & flags);
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertEquals(R.drawable.torch1, background());
		assertTrue(shadowOf(activity.torchButton).getOnClickListener() instanceof TorchClickListener);
		assertTrue(logged("AdView", "loadAd"));
	}

	@Test
	public void tapsSwitchTorch() {
		activity.torchButton.performClick();
		Camera first = activity.camera;
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, first.getParameters().getFlashMode());
		assertTrue(shadowOf(first).isPreviewing());
		assertEquals(R.drawable.torch, background());
		activity.torchButton.performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, first.getParameters().getFlashMode());
		assertFalse(shadowOf(first).isPreviewing());
		assertTrue(shadowOf(first).isReleased());
		assertEquals(R.drawable.torch1, background());
		activity.torchButton.performClick();
		assertNotSame(first, activity.camera);
		assertTrue(shadowOf(activity.camera).isPreviewing());
	}

	@Test
	public void secondBackExitsAndOtherKeysDoNotCount() {
		assertFalse(key(KeyEvent.KEYCODE_A));
		assertTrue(key(KeyEvent.KEYCODE_BACK));
		assertEquals(activity.getString(R.string.exit_toast), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertTrue(key(KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void exitWithTorchLitReleasesCamera() {
		activity.torchButton.performClick();
		activity.exitApp();
		assertTrue(shadowOf(activity.camera).isReleased());
		assertTrue(LightActivity.torchOff);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void lifeReachesStatsAndBanner() {
		assertTrue(logged("StatsAgent", "onResume") && logged("AdView", "resume"));
		controller.pause();
		assertTrue(logged("StatsAgent", "onPause") && logged("AdView", "pause"));
		controller.stop().destroy();
		assertTrue(logged("AdView", "destroy"));
	}
}

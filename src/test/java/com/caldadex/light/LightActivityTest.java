/*
 * Robolectric tests drive LightActivity through launch, torch taps, key presses, exit and the
 * lifecycle. They check window flags, camera shadow state, the button's background drawable,
 * toasts and log lines. Each test starts from a fresh activity that setUp builds after resetting
 * the static torchOff. The helpers read the background's resource id, search captured logs by tag
 * and message, and send key-down events. The ad view and stats agent log every call, so the tests
 * check that each lifecycle step reached them by reading ShadowLog.
 */
package com.caldadex.light;

import static org.junit.Assert.*;
import static android.view.WindowManager.LayoutParams.*;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class LightActivityTest {

	ActivityController<LightActivity> controller;
	LightActivity activity;

	@Before
	public void setUp() {
		// torchOff is static and outlives each activity, so it is reset here to give every test
		// the same starting state.
		LightActivity.torchOff = true;
		controller = Robolectric.buildActivity(LightActivity.class).setup();
		activity = controller.get();
	}

	int background() {
		// Compares by the drawable resource the background was created from, so torch means lit
		// and torch1 means off.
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
		int flags = FLAG_FULLSCREEN | FLAG_DISMISS_KEYGUARD | FLAG_KEEP_SCREEN_ON;
		// Masking keeps only these three bits, so the check passes only when all three are set,
		// whatever other flags the window has.
		assertEquals(flags, activity.getWindow().getAttributes().flags & flags);
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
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
		// The old camera is read before the assignment, so this compares the third tap's camera
		// with the released one and then keeps the new one.
		assertNotSame(first, first = activity.camera);
		activity = controller.recreate().get();
		assertTrue(shadowOf(first).isReleased());
		activity.torchButton.performClick();
		assertTrue(shadowOf(activity.camera).isPreviewing());
	}

	@Implements(Camera.class)
	public static class NoCamera {
		/**
		 * Makes Camera.open return null, so the tap test runs as if the device had no camera.
		 */
		@Implementation
		protected static Camera open() {
			return null;
		}
	}

	@Test
	@Config(shadows = NoCamera.class)
	public void tapWithoutCameraLeavesTorchOff() {
		activity.torchButton.performClick();
		assertEquals(R.drawable.torch1, background());
	}

	@Test
	public void secondBackExitsAndOtherKeysDoNotCount() {
		// A key other than back is not consumed and does not count as the first back press.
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
		// After exit, the field still holds the camera, so its released state can be checked.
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

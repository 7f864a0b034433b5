/*
 * Robolectric checks that application startup fills AppRunData and creates the temp folder, and
 * that BaseActivity.intentTo survives an intent that no activity handles.
 */
package com.cylevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.cylevia.common.AppRunData;
import com.cylevia.sp.UserSPManager;
import com.kr.util.SDUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

	@Test
	public void startupSetsWhatTheFirstScreensRead() {
		assertTrue(AppRunData.SCREEN_WIDTH > 0 && AppRunData.SCREEN_HEIGHT > 0 && AppRunData.SCREEN_DENSITY > 0);
		assertTrue(AppRunData.VERSION_CODE >= 1);
		assertNotNull(AppRunData.PHOTO_MODE);
		assertEquals("com.cylevia", AppRunData.PACKAGE_NAME);
		assertTrue(SDUtil.getTempDir().isDirectory());
		// Round trip through UserSPManager: the saved version code must read back unchanged.
		UserSPManager.saveIntVlaueByKey(UserSPManager.OPENVERSIONCODE, AppRunData.VERSION_CODE);
		assertEquals(AppRunData.VERSION_CODE, UserSPManager.getIntValueByKey(UserSPManager.OPENVERSIONCODE));
	}

	@Test
	public void intentToSurvivesAnUnhandledIntent() {
		// With checkActivities on, Robolectric throws when no activity matches an intent. The test
		// passes only if intentTo handles that.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		// There is no assertion: the test passes when no exception escapes intentTo.
		activity.intentTo(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + AppRunData.PACKAGE_NAME)));
	}
}

package com.cylevia.ui;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.cylevia.JobTest;
import com.cylevia.R;
import com.cylevia.model.GoodsDetailModel;
import com.cylevia.ui.common.SampleActivity;
import com.cylevia.ui.gongyi.GetAwardActivity;
import com.cylevia.ui.look.GoodsDetailActivity;
import com.cylevia.ui.my.MyNoticeActivity;
import com.cylevia.ui.sj.SajiaoSetActivity;

import org.junit.Test;

/**
 * The superseded screens that nothing starts still build their layouts: each comes up, finds
 * its views and takes its first answer without a throw.
 */
public class UnstartedScreensTest extends JobTest {

	@Test
	public void eachInflatesItsLayoutAndTakesItsData() {
		login("7");
		Class<?>[] screens = {GoodsDetailActivity.class, MyNoticeActivity.class, SajiaoSetActivity.class,
				GetAwardActivity.class, SampleActivity.class};
		for (Class<?> c : screens) {
			// One intent carries both extras for every screen, and each screen reads only its own.
			// An empty GoodsDetailModel must be accepted.
			Activity a = start(c.asSubclass(Activity.class), new Intent().putExtra(GoodsDetailActivity.EXTRA_GOODS_ID, "1")
					.putExtra(SajiaoSetActivity.EXTRA_GOODS_DETAIL, new GoodsDetailModel()));
			idle(300);
			// Every listed layout has toBack. The class name as the message points to the screen
			// that failed.
			assertNotNull(c.getSimpleName(), a.findViewById(R.id.toBack));
		}
	}
}

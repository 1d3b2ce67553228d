/*
 * Checks that the user agreement screen shows its title from a string whose resource id is pinned,
 * loads the bundled agreement page into its WebView, and closes when the header's back button is
 * tapped.
 */
package com.calviria.ijiazu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.calviria.ijiazu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserAggrementActivityTest {

	@Test
	public void showsAgreementAndBackFinishes() {
		UserAggrementActivity ac = Robolectric.buildActivity(UserAggrementActivity.class).setup().get();
		// the first commit's ids stand, pinned through public.xml
		assertEquals(0x7f060293, R.string.service_agreement);
		// Reading the string through the literal id ties the pinned id to its text, so a
		// renumbered or reworded resource fails here.
		assertEquals("服务协议", ac.getResources().getString(0x7f060293));
		assertEquals("服务协议", ((TextView) ac.findViewById(R.id.tv_header_title)).getText().toString());
		WebView web = (WebView) ac.findViewById(R.id.webview_user_aggrement);
		assertNotNull(shadowOf(web).getLastLoadedUrl());
		// Only the file name is fixed, so the page can be loaded from any base location.
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("useraggrement2016.html"));
		ac.findViewById(R.id.general_header_left_btn).performClick();
		assertTrue(ac.isFinishing());
	}
}

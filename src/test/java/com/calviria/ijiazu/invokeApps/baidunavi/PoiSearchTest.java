/*
 * Exercises place search under Robolectric. Typing a keyword fills the suggestion list, and
 * tapping a suggestion opens the result screen and writes the keyword into the saved history. On
 * the result screen, the go button sets the navigation target. A second test searches for a
 * keyword with no hit in the saved city and expects the list of other cities that offer it.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import static com.calviria.ijiazu.invokeApps.baidunavi.NavTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.invokeApps.baidunavi.navi.NaviUtil;
import com.calviria.ijiazu.util.PreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 2: keyword in the city gives suggestions, then results; picking one routes there; the search is in the history. */
@RunWith(RobolectricTestRunner.class)
public class PoiSearchTest {
    @After
    public void close() {
        closeAll();
    }


    @Test
    public void suggestSearchPickAndHistory() throws Exception {
        app();
        save("start", "天安门", TIANANMEN);
        // The city preference is set before the screen opens, so the search runs in that city.
        PreferenceUtil.putString("city", "北京市");
        PoiSearchActivity search = open(PoiSearchActivity.class, null);
        search.searchInput.setText("北京");
        idle();
        int pick = search.suggestList.indexOf("北京西站");
        assertTrue(search.suggestList.toString(), pick >= 0);
        // Tapping by the found index rather than a fixed position keeps the test valid in whatever
        // order the suggestions arrive.
        search.suggestView.performItemClick(null, pick, pick);
        idle();

        Intent results = shadowOf(search).getNextStartedActivity();
        assertEquals(PoiSearchResultActivity.class.getName(), results.getComponent().getClassName());
        assertTrue(PreferenceUtil.getString(PoiSearchActivity.HISTORY_KEY).contains("北京西站"));

        // The captured intent is replayed to build the result screen, because Robolectric only
        // records a started activity and does not launch it.
        PoiSearchResultActivity list = open(PoiSearchResultActivity.class, results);
        idle();
        assertEquals("北京西站", list.selectedAddress.getName());
        list.findViewById(R.id.tv_goto).performClick();
        idle();
        assertEquals("北京西站", NaviUtil.routePlanNode.getName());
    }

    @Test
    public void keywordFoundOnlyElsewhereOffersTheCities() throws Exception {
        app();
        PreferenceUtil.putString("city", "北京市");
        PoiSearchActivity search = open(PoiSearchActivity.class, null);
        search.searchWithKeyword("东方明珠");
        idle();
        // Comparing the whole string form means exactly one city may be offered.
        assertEquals("[上海市]", search.cityList.toString());
    }
}

/*
 * Walks one registered user through adding a car, searching traffic rules by plate prefix and
 * listing violations. The car type must come from the registration screen's dialog. The rule
 * search fills a result panel, and the violation search pages through records seeded into
 * preferences. Asynchronous steps are awaited with UtilTestSupport.waitFor on a toast, a
 * visibility or an adapter.
 */
package com.calviria.ijiazu.ecar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.util.UtilTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 3: a car registers with its type from the dialog; rule and violation searches list what is held. */
@RunWith(RobolectricTestRunner.class)
public class EcarCarTest {
    static final String CAR = "粤B12345";

    /**
     * Takes any root view, so it works on a window's decor view as well as on a dialog.
     */
    static void type(View screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void registersTheCarAndSearches() throws Exception {
        EcarTestSupport.registered();
        ECarCarRegistActivity regist = Robolectric.buildActivity(ECarCarRegistActivity.class).setup().get();
        // The decor view is the root of the whole window, so every form field can be found through
        // it.
        View form = regist.getWindow().getDecorView();
        type(form, R.id.et_car_number, CAR);
        type(form, R.id.et_engine, "E123456");
        regist.findViewById(R.id.tv_cartype).performClick();
        ListView types = (ListView) regist.carTypeDialog.findViewById(R.id.lv_cartype);
        // Checking the first row selects the first car type, which the OK button then copies into
        // tv_cartype.
        types.setItemChecked(0, true);
        regist.carTypeDialog.findViewById(R.id.bt_ok).performClick();
        assertEquals("小型汽车", text(regist, R.id.tv_cartype));
        regist.findViewById(R.id.tv_add_car).performClick();
        UtilTestSupport.waitFor(() -> "车辆添加成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(CAR, ECarSession.config.carCode);
        // The city is recorded with the car, and for this plate it is expected to be 深圳.
        assertEquals("深圳", ECarSession.config.city);

        ECarCarRuleActivity rule = Robolectric.buildActivity(ECarCarRuleActivity.class).setup().get();
        // The rule search takes only the plate prefix.
        type(rule.getWindow().getDecorView(), R.id.et_search, "粤B");
        rule.findViewById(R.id.tv_rule_search).performClick();
        UtilTestSupport.waitFor(() -> rule.findViewById(R.id.ll_search_result).getVisibility() == View.VISIBLE);
        assertEquals("城市:深圳", text(rule, R.id.tv_cityname));
        assertEquals("城市代码:440300", text(rule, R.id.tv_citycode));
        assertEquals("支持违章查询", text(rule, R.id.tv_status));

        // Seeds two violation records for CAR in the synedex_server preferences under
        // peccancy.<plate>. The search below is expected to return exactly these, one page each.
        regist.getSharedPreferences("synedex_server", Context.MODE_PRIVATE).edit().putString("peccancy." + CAR,
                "[{\"peccancyId\":\"P1\",\"peccancyReason\":\"超速\",\"penalty\":\"200\",\"demeritPoints\":\"3\"},"
                        + "{\"peccancyId\":\"P2\",\"peccancyReason\":\"闯红灯\",\"penalty\":\"200\",\"demeritPoints\":\"6\"}]").commit();
        ECarCarViolationActivity violation = Robolectric.buildActivity(ECarCarViolationActivity.class).setup().get();
        View v = violation.getWindow().getDecorView();
        type(v, R.id.et_carcode, CAR);
        type(v, R.id.et_cartype, "小型汽车");
        type(v, R.id.et_enginenum, "E123456");
        violation.findViewById(R.id.tv_violation_search).performClick();
        ViewPager pager = (ViewPager) violation.findViewById(R.id.viewpager);
        // The adapter is set only once results arrive, so its presence marks the search as
        // finished.
        UtilTestSupport.waitFor(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        String reasons = "";
        // Child views are the pages the pager has built, which with two pages are both. Their
        // reasons are joined in page order.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            assertEquals("车牌号:" + CAR, ((TextView) page.findViewById(R.id.tv_result_carcode)).getText().toString());
            reasons += ((TextView) page.findViewById(R.id.tv_peccancyReason)).getText() + ";";
        }
        assertEquals("违章原因:超速;违章原因:闯红灯;", reasons);
        // The search button is disabled during a search and is expected to be enabled again
        // afterwards.
        assertTrue(violation.findViewById(R.id.tv_violation_search).isEnabled());
    }
}

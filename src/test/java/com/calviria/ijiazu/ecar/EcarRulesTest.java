/*
 * Covers the error paths and rules behind the e-car jobs. These include a refused registration, a
 * card code rejected before any request, cities without violation search, a car type that did not
 * come from the dialog, and the order of contacts by pinyin initials. Each test but the last
 * starts from EcarTestSupport's fresh session.
 */
package com.calviria.ijiazu.ecar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.ecar.data.ECarContact;
import com.calviria.ijiazu.ecar.data.Sort;
import com.calviria.ijiazu.util.UtilTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The rules the e-car jobs rest on, and their error paths. */
@RunWith(RobolectricTestRunner.class)
public class EcarRulesTest {

    static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void aNumberTheServerRefusesIsNotShownAsRegistered() {
        // The server refuses this number, so the toast shows, the number panel stays hidden and no
        // card data is stored.
        EcarTestSupport.app("0755123456789");
        EcarRegistActivity regist = Robolectric.buildActivity(EcarRegistActivity.class).setup().get();
        regist.findViewById(R.id.tv_register_ecar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("注册失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, regist.findViewById(R.id.ll_display_current_number).getVisibility());
        assertNull(ECarSession.cardData);
    }

    @Test
    public void aShortCardCodeIsRefusedOnTheSpot() {
        EcarTestSupport.registered();
        ECarSetupActivity setup = Robolectric.buildActivity(ECarSetupActivity.class).setup().get();
        // An eight-digit code is refused locally, so the toast is already there after the click
        // with nothing to wait for.
        type(setup, R.id.et_activie, "12345678");
        setup.findViewById(R.id.tv_activiephone).performClick();
        assertEquals("卡号不正确，请重新输入", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCityWithoutViolationSearchSaysSo() throws Exception {
        EcarTestSupport.registered();
        ECarCarRuleActivity rule = Robolectric.buildActivity(ECarCarRuleActivity.class).setup().get();
        // This prefix belongs to a city the rule search knows but without violation search, and
        // the result shows that status.
        type(rule, R.id.et_search, "川A");
        rule.findViewById(R.id.tv_rule_search).performClick();
        UtilTestSupport.waitFor(() -> rule.findViewById(R.id.tv_rule_search).isEnabled());
        assertEquals("不支持违章查询", ((TextView) rule.findViewById(R.id.tv_status)).getText().toString());

        // An unknown prefix makes the rule search fail, and the result panel is made INVISIBLE
        // rather than GONE.
        type(rule, R.id.et_search, "XX");
        rule.findViewById(R.id.tv_rule_search).performClick();
        UtilTestSupport.waitFor(() -> rule.findViewById(R.id.tv_rule_search).isEnabled());
        assertEquals("查询规则失败", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, rule.findViewById(R.id.ll_search_result).getVisibility());

        ECarCarViolationActivity violation = Robolectric.buildActivity(ECarCarViolationActivity.class).setup().get();
        // The violation search refuses a plate from a city without violation search.
        type(violation, R.id.et_carcode, "川A12345");
        type(violation, R.id.et_cartype, "小型汽车");
        violation.findViewById(R.id.tv_violation_search).performClick();
        UtilTestSupport.waitFor(() -> violation.findViewById(R.id.tv_violation_search).isEnabled());
        assertEquals("该城市暂不支持违章查询", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCarNeedsATypeFromTheDialog() {
        EcarTestSupport.registered();
        ECarCarRegistActivity regist = Robolectric.buildActivity(ECarCarRegistActivity.class).setup().get();
        type(regist, R.id.et_car_number, "粤B12345");
        ((TextView) regist.findViewById(R.id.tv_cartype)).setText("小型汽车");
        regist.findViewById(R.id.tv_add_car).performClick();
        assertEquals("请选择车辆类型", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactsSortByPinyinInitials() {
        ArrayList<ECarContact> list = new ArrayList<ECarContact>();
        // Expected order is by initial: Anna under A, then 李四 under L, 王五 under W and 张三 under Z.
        // A null list comes back as null.
        for (String name : new String[]{"张三", "李四", "Anna", "王五"}) {
            ECarContact c = new ECarContact();
            c.name = name;
            list.add(c);
        }
        StringBuilder order = new StringBuilder();
        for (ECarContact c : new Sort().sortList(list)) {
            order.append(c.name).append(' ');
        }
        assertEquals("Anna 李四 王五 张三 ", order.toString());
        assertNull(new Sort().sortList(null));
    }
}

/*
 * Exercises ECarBindingActivity's five number slots. Each slot pairs an input with a tip view
 * whose click binds the typed number or unbinds a bound one. Results are observed through the
 * input's enabled state, the shared ECarSession.config list and ECarApi's list for the registered
 * phone. A rebuilt screen shows how the remaining numbers are laid back into the slots.
 */
package com.calviria.ijiazu.ecar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.util.UtilTestSupport;
import com.synedex.api.service.ECarApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Job 2: five numbers bind and show in the list, a sixth is refused, one unbinds. */
@RunWith(RobolectricTestRunner.class)
public class EcarBindingTest {
    /**
     * INPUTS and TIPS are parallel by slot, so index i of each belongs to the same slot.
     */
    static final int[] INPUTS = {R.id.et_binding_number1, R.id.et_binding_number2, R.id.et_binding_number3,
            R.id.et_binding_number4, R.id.et_binding_number5};
    static final int[] TIPS = {R.id.tv_binding_number1, R.id.tv_binding_number2, R.id.tv_binding_number3,
            R.id.tv_binding_number4, R.id.tv_binding_number5};

    @Test
    public void bindsFiveRefusesASixthAndUnbinds() throws Exception {
        EcarTestSupport.registered();
        ECarBindingActivity activity = Robolectric.buildActivity(ECarBindingActivity.class).setup().get();
        for (int i = 0; i < 5; i++) {
            EditText input = (EditText) activity.findViewById(INPUTS[i]);
            // The number ends in the slot index, so the loop binds numbers ending in 0 to 4, in
            // order.
            input.setText("1390000000" + i);
            activity.findViewById(TIPS[i]).performClick();
            // A bound slot's input is disabled, so its change of state marks the asynchronous bind
            // as done.
            UtilTestSupport.waitFor(() -> !input.isEnabled());
        }
        assertEquals(Arrays.asList("13900000000", "13900000001", "13900000002", "13900000003", "13900000004"),
                ECarSession.config.listBindingNumber);
        assertTrue(ECarApi.getPhoneBindList(activity, EcarTestSupport.PHONE).contains("13900000004"));

        // Slot 6 lies beyond the five views and is called directly. It is expected to be refused
        // with the at-most-five toast and to leave the list at five.
        activity.bindPhone(6, "13900000005");
        UtilTestSupport.waitFor(() -> "最多只能绑定5个号码".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, ECarSession.config.listBindingNumber.size());

        EditText second = (EditText) activity.findViewById(INPUTS[1]);
        // Tapping the tip of an already bound slot unbinds it. Completion shows as the input
        // becoming enabled again and empty.
        activity.findViewById(TIPS[1]).performClick();
        UtilTestSupport.waitFor(second::isEnabled);
        assertEquals("", second.getText().toString());
        assertFalse(ECarApi.getPhoneBindList(activity, EcarTestSupport.PHONE).contains("13900000001"));

        // A new screen fills slots from the remaining list in order. After the number ending in 1
        // is removed, the list holds the numbers ending in 0, 2, 3 and 4. Slot index 1 then shows
        // the one ending in 2, index 3 shows the one ending in 4, and index 4 is left empty and
        // editable.
        ECarBindingActivity again = Robolectric.buildActivity(ECarBindingActivity.class).setup().get();
        assertEquals("13900000002", ((EditText) again.findViewById(INPUTS[1])).getText().toString());
        assertEquals("13900000004", ((EditText) again.findViewById(INPUTS[3])).getText().toString());
        assertTrue(((EditText) again.findViewById(INPUTS[4])).isEnabled());
    }
}

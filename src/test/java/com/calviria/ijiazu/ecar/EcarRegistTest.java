/*
 * Follows the first e-car job. The SIM's number is registered from EcarRegistActivity, which then
 * reveals the registered number and a setup entry. The setup entry's intent starts
 * ECarSetupActivity. Entering a card code there is expected to be refused by the service. Session
 * state is checked through ECarSession afterwards.
 */
package com.calviria.ijiazu.ecar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.util.UtilTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 1: the SIM's number registers, the setup screen opens, card activation is refused. */
@RunWith(RobolectricTestRunner.class)
public class EcarRegistTest {

    @Test
    public void registersAndActivationIsRefused() throws Exception {
        // The SIM reports the number with a +86 prefix, yet the screen and the session are
        // expected to hold it without that prefix.
        EcarTestSupport.app("+86" + EcarTestSupport.PHONE);
        EcarRegistActivity regist = Robolectric.buildActivity(EcarRegistActivity.class).setup().get();
        assertEquals(View.VISIBLE, regist.findViewById(R.id.ll_register_ecar_number).getVisibility());

        regist.findViewById(R.id.tv_register_ecar).performClick();
        // Running the main looper's queue lets the posted registration result update the views
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, regist.findViewById(R.id.ll_display_current_number).getVisibility());
        assertEquals("本机号码 13800000001 已注册翼卡服务",
                ((TextView) regist.findViewById(R.id.tv_ecar_register_number)).getText().toString());
        assertEquals(EcarTestSupport.PHONE, ECarSession.cardData.localNumber);

        regist.findViewById(R.id.tv_ecar_setup).performClick();
        Intent next = shadowOf(regist).getNextStartedActivity();
        assertEquals(ECarSetupActivity.class.getName(), next.getComponent().getClassName());

        // The setup screen is built from the intent that registration queued, so it receives
        // whatever extras were passed.
        ECarSetupActivity setup = Robolectric.buildActivity(ECarSetupActivity.class, next).setup().get();
        EditText code = (EditText) setup.findViewById(R.id.et_activie);
        code.setText("8860001234567");
        TextView activate = (TextView) setup.findViewById(R.id.tv_activiephone);
        activate.performClick();
        // The field is cleared when the refusal comes back, which marks the asynchronous
        // activation as finished.
        UtilTestSupport.waitFor(() -> code.getText().length() == 0);
        assertEquals("此卡未开通，不能激活", ShadowToast.getTextOfLatestToast());
        // After the refusal the button is usable again, the screen stays open and no service date
        // is stored.
        assertTrue(activate.isEnabled());
        assertTrue(!setup.isFinishing());
        assertNull(ECarSession.current.serviceDate);
    }
}

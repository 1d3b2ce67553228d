/*
 * Exercises the account profile editors for an account that is logged in on the stub server. The
 * nickname, sex, birth-year and car editors each change the locally stored account. A freshly
 * built edit screen then shows the new values, and finishing it posts them, which is checked on
 * the server record. Further tests cover the car brand letter strip, the uppercasing and
 * validation of plate numbers, and logout clearing both the stored account and Depot.account.
 */
package com.calviria.ijiazu.accountmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.accountmgr.data.AccountInfo;
import com.calviria.ijiazu.accountmgr.help.cartype.CarType;
import com.calviria.ijiazu.accountmgr.help.ui.cartype.view.BladeView;
import com.calviria.ijiazu.accountmgr.help.ui.mylist.MyListView;
import com.calviria.ijiazu.data.Depot;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

import stubs.server.AccountEndpoints;
import stubs.server.ApiServer;

/** Job 3: the profile's editors change the account, leaving posts it, logout clears it. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        AccountTestSupport.app();
        server = AccountTestSupport.server();
        AccountTestSupport.loggedIn(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads the newest popup from the application shadow, so calling it after any click that opens
     * a window returns that window.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void editorsChangeTheAccountAndLeavingPostsIt() throws Exception {
        AccountInfoEditActivity edit = Robolectric.buildActivity(AccountInfoEditActivity.class).setup().get();

        // The nickname is saved by the header's right button, and the rebuilt edit screen reads it
        // back later.
        NickNameActivity nick = Robolectric.buildActivity(NickNameActivity.class).setup().get();
        ((EditText) nick.findViewById(R.id.tv_nickname_new)).setText("老王");
        nick.findViewById(R.id.general_header_right_btn).performClick();

        edit.findViewById(R.id.ll_sex).performClick();
        // popup() is called again for each click because it always returns the latest window.
        popup().getContentView().findViewById(R.id.tv_woman).performClick();
        popup().getContentView().findViewById(R.id.tv_ok).performClick();
        // settle lets the chosen value reach the edit screen's label.
        AccountTestSupport.settle();
        assertEquals("女", ((TextView) edit.findViewById(R.id.tv_usersex)).getText().toString());

        edit.findViewById(R.id.ll_age).performClick();
        MyListView years = (MyListView) popup().getContentView().findViewById(R.id.iflv_year);
        // Item index 90 is 1990 − 1900, so item 0 of the year list is 1900.
        years.setCurrentItem(1990 - 1900);
        popup().getContentView().findViewById(R.id.tv_ok).performClick();
        // Birthday is stored as epoch milliseconds, so a Calendar is used to pull out the year.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(AccountManager.loadAccountInfo().Birthday);
        assertEquals(1990, c.get(Calendar.YEAR));

        CarTypeActivity cars = Robolectric.buildActivity(CarTypeActivity.class).setup().get();
        ListView brands = (ListView) cars.findViewById(R.id.mListView);
        // The brand adapter is set asynchronously, so the test waits for it before clicking.
        AccountTestSupport.waitFor(() -> brands.getAdapter() != null);
        brands.performItemClick(null, 0, 0);
        AccountTestSupport.settle();
        ((ListView) cars.findViewById(R.id.mListViewsecond)).performItemClick(null, 0, 0);
        assertTrue(cars.isFinishing());

        // Rebuilt so that its labels are filled from the stored account rather than from the first
        // instance's state.
        edit = Robolectric.buildActivity(AccountInfoEditActivity.class).setup().get();
        assertEquals("老王", ((TextView) edit.findViewById(R.id.tv_user_nicheng)).getText().toString());
        assertEquals("奥迪-A4L", ((TextView) edit.findViewById(R.id.tv_zuojia)).getText().toString());
        // Finishing the edit screen is what posts the changes, so the test waits until the server
        // record has a NickName.
        edit.finish();
        AccountTestSupport.waitFor(() -> AccountEndpoints.accounts(server).get(AccountTestSupport.PHONE).has("NickName"));
        assertEquals("老王", AccountEndpoints.accounts(server).get(AccountTestSupport.PHONE).get("NickName").getAsString());
        // Sex 2 is the value stored for the woman choice made above.
        assertEquals(2, AccountEndpoints.accounts(server).get(AccountTestSupport.PHONE).get("Sex").getAsInt());
        assertEquals("奥迪", AccountEndpoints.accounts(server).get(AccountTestSupport.PHONE).get("CarBrand").getAsString());
    }

    @Test
    public void aLetterOnTheStripBringsItsBrandsToTheTop() throws Exception {
        CarTypeActivity cars = Robolectric.buildActivity(CarTypeActivity.class).setup().get();
        ListView brands = (ListView) cars.findViewById(R.id.mListView);
        AccountTestSupport.waitFor(() -> brands.getAdapter() != null);
        View strip = cars.findViewById(R.id.mLetterListView);
        // The strip is split evenly into LETTERS.length bands, and 2 + 0.5 targets the middle of
        // band 2. For example, a 540 px strip with 27 letters gives b = 2.5 × 540 / 27 = 50.
        float b = (2 + 0.5f) * strip.getHeight() / BladeView.LETTERS.length; // "#", "A", "B", ...
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, b, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The first visible brand is the first one filed under the touched letter.
        assertEquals("宝马", ((CarType) brands.getItemAtPosition(brands.getFirstVisiblePosition())).carType);
    }

    @Test
    public void plateNumberIsUppercasedAndSaved() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PlateNumberActivity.class);
        PlateNumberActivity plate = Robolectric.buildActivity(PlateNumberActivity.class, i).setup().get();
        ((TextView) plate.findViewById(R.id.tv_plate)).setText("京");
        ((EditText) plate.findViewById(R.id.et_plate_number)).setText("12345a");
        // Gives the screen 20 ms of looper time to apply its uppercase conversion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals("12345A", ((EditText) plate.findViewById(R.id.et_plate_number)).getText().toString());
        plate.findViewById(R.id.tv_btn_finish).performClick();
        AccountInfo a = AccountManager.loadAccountInfo();
        assertEquals("京", a.PlateNumPrefix);
        assertEquals("12345A", a.PlateNumPostfix);
        // The plate is stored locally with the update-needed flag set, and is not posted at once.
        assertTrue(AccountManager.isNeedUpdate());
    }

    @Test
    public void aPlateNeedsAProvinceAndSixCharacters() {
        // Without a province, the province toast is shown before the length is checked.
        PlateNumberActivity plate = Robolectric.buildActivity(PlateNumberActivity.class).setup().get();
        ((EditText) plate.findViewById(R.id.et_plate_number)).setText("A12345");
        plate.findViewById(R.id.tv_btn_finish).performClick();
        assertEquals("请选择车牌所属省份", ShadowToast.getTextOfLatestToast());
        ((TextView) plate.findViewById(R.id.tv_plate)).setText("沪");
        ((EditText) plate.findViewById(R.id.et_plate_number)).setText("A1234");
        plate.findViewById(R.id.tv_btn_finish).performClick();
        assertEquals("车牌号码应为6位", ShadowToast.getTextOfLatestToast());
        // Neither failed attempt stored anything.
        assertNull(AccountManager.loadAccountInfo().PlateNumPrefix);
        assertTrue(!plate.isFinishing());
    }

    @Test
    public void logoutClearsTheStoredAccount() {
        AccountInfoEditActivity edit = Robolectric.buildActivity(AccountInfoEditActivity.class).setup().get();
        // A null view opens the confirm dialog; its OK button clears the stored account and
        // Depot.account and finishes the screen.
        edit.systemOut((View) null);
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        d.getWindow().findViewById(R.id.btn_ok).performClick();
        assertNull(AccountManager.loadAccountInfo());
        assertNull(Depot.account);
        assertTrue(edit.isFinishing());
    }
}

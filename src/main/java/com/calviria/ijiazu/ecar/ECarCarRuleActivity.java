/*
 * Lets the user enter a prefix, look up its rules off the main thread and read them as labelled
 * lines. searchRule checks the network and the input, then hands the prefix to a
 * SearchRuleRunnable through ThreadUtil. The handler field is the route by which results come back
 * to this activity. showRuleResult is the only method that reveals the result panel, and
 * searchRule hides it again at the start of every new lookup.
 */
package com.calviria.ijiazu.ecar;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.activity.BaseActivity;
import com.calviria.ijiazu.ecar.data.json.ECarCarResultRule;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.ThreadUtil;

/**
 * Looks up the rules for a prefix and shows them in a panel kept hidden until a result arrives.
 */
public class ECarCarRuleActivity extends BaseActivity {
    private final String TAG = ECarCarRuleActivity.class.getSimpleName();

    private EditText searchInput;
    /**
     * Disabled by searchRule once a lookup starts, so repeated taps do not start more requests.
     */
    TextView searchButton;
    private LinearLayout resultLayout;

    private TextView carCodeLenView;
    private TextView carEngineLenView;
    private TextView carRegistLenView;
    private TextView cityNameView;
    private TextView statusView;
    private TextView cityCodeView;

    private void initViews() {
        this.setTitleText(R.string.ecar_setup);
        super.setHeaderLeftBtn();

        searchButton = (TextView) findViewById(R.id.tv_rule_search);
        searchInput = (EditText) findViewById(R.id.et_search);

        resultLayout = (LinearLayout) findViewById(R.id.ll_search_result);
        // Hidden at start so no empty or stale values show before the first search.
        resultLayout.setVisibility(View.INVISIBLE);

        carCodeLenView = (TextView) findViewById(R.id.tv_carcodelen);
        carEngineLenView = (TextView) findViewById(R.id.tv_carengineLen);
        carRegistLenView = (TextView) findViewById(R.id.tv_carregistLen);
        cityNameView = (TextView) findViewById(R.id.tv_cityname);
        statusView = (TextView) findViewById(R.id.tv_status);
        cityCodeView = (TextView) findViewById(R.id.tv_citycode);

        // Uses the same id as searchButton, so the listener is attached to that same view, and
        // disabling searchButton also blocks these clicks.
        TextView carRuleQueryBtn = (TextView) findViewById(R.id.tv_rule_search);
        carRuleQueryBtn.setOnClickListener(new RuleClickListener(this));
    }

	@SuppressWarnings("unused")
	private final int searchSuccessWhat = 2015030701;
    private final int searchFailWhat = 2015030702;

    /**
     * Built in a field initializer, so it exists as soon as the activity object is constructed,
     * before onCreate runs.
     */
    Handler handler = new CarRuleHandler(this);
    
    final void showRuleResult(ECarCarResultRule rule) {
        // A null rule or null data means the lookup failed, and only a toast is shown.
        if (rule != null && rule.data != null) {
            resultLayout.setVisibility(View.VISIBLE);
            String carcodelen = getResources().getString(R.string.ecar_car_carcodelen);
            // Each line is the resource text, a colon and the value, so a label "Length" with
            // carCodeLen 7 reads "Length:7".
            carCodeLenView.setText(carcodelen + ":" + rule.data.carCodeLen);
            String carenginelen = getResources().getString(R.string.ecar_car_carenginelen);
            carEngineLenView.setText(carenginelen + ":" + rule.data.carEngineLen);
            String carRegistLen = getResources().getString(R.string.ecar_car_carregistlen);
            carRegistLenView.setText(carRegistLen + ":" + rule.data.carRegistLen);
            String cityCode = getResources().getString(R.string.ecar_car_citycode);
            cityCodeView.setText(cityCode + ":" + rule.data.cityCode);
            String cityName = getResources().getString(R.string.ecar_car_cityname);
            cityNameView.setText(cityName + ":" + rule.data.cityName);
            // Only NOSUPPORT_SEARCH (0) means not supported; every other value shows as supported.
            if (rule.data.status == ECarCarResultRule.NOSUPPORT_SEARCH) {
                statusView.setText(getResources().getString(R.string.ecar_car_rule_nosupport));
            } else {
                statusView.setText(getResources().getString(R.string.ecar_car_rule_support));
            }
        } else {
            FoUtil.toast(getApplicationContext(), R.string.ecar_car_rulesearch_fail);
        }

    }

    /**
     * An empty qianzui is refused locally. Otherwise the button is disabled and the old result
     * hidden before the lookup starts.
     */
    final void searchRule() {
        if (!FoUtil.isNetworkConnected(this)) {
            FoUtil.toast(this, R.string.no_internet);
        } else {
            // isEmpty does not trim, so a prefix of only spaces passes this check and is sent as
            // typed.
            String qianzui = this.searchInput.getText().toString();
            if (qianzui == null || qianzui.isEmpty()) {
                FoUtil.toast(getApplicationContext(), R.string.ecar_car_need_qianzui);
                return;
            }
            this.searchButton.setEnabled(false);
            // Hidden before the request so that a failed lookup, where showRuleResult only toasts,
            // does not leave the previous result on screen.
            resultLayout.setVisibility(View.INVISIBLE);

            ThreadUtil.execute(new SearchRuleRunnable(this, qianzui));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before initViews, because every findViewById there looks up
        // views in this layout and would otherwise return null.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_ecar_car_rule);
        initViews();
    }
}

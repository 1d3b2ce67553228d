/*
 * Violation lookup screen: the user enters a car code and car type, and optionally a VIN, engine
 * number and registration number, and any records come back as swipeable pages. onCreate inflates
 * the layout, and initViews then binds every field and attaches a ViolationSearchClickListener to
 * the search button. startSearch validates the input, disables the button and hands the values to
 * a ViolationSearchTask on ThreadUtil's executor. showResult turns an ECarCarResultViolation into
 * a failure toast or into one ViewPager page per record. It, startSearch and handler are
 * package-visible, so the helper classes built with this activity can reach them.
 */
package com.calviria.ijiazu.ecar;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.activity.BaseActivity;
import com.calviria.ijiazu.ecar.data.json.ECarCarResultViolation;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.ThreadUtil;

import java.util.ArrayList;

public class ECarCarViolationActivity extends BaseActivity
  {
    
    private final String tag = "ECarCarViolationActivity";
    
    private EditText carCodeInput;
    
    private EditText carTypeInput;
    
    private EditText carVinInput;
    
    private EditText engineNumInput;
    
    private EditText registNumInput;
    
    private TextView carCodeLenText;
    
    private TextView engineLenText;
    
    private TextView registLenText;
    
    private TextView cityNameText;
    
    private TextView statusText;
    
    private TextView cityCodeText;
    
    TextView searchButton;
    
    /**
     * What-codes for messages to handler; the two must stay distinct so a result can be told apart
     * from a failure.
     */
    private final int msgViolationResult = 2015030701;
    
    private final int msgViolationFail = 2015030702;
    
    Handler handler = new ViolationHandler( this );
    
    /**
     * Returns "" for anything FoUtil.isEmptyString treats as empty. Without it, Java string
     * concatenation would print "null" after the label's colon.
     */
    private String nullToEmpty( String input )
      {
        return FoUtil.isEmptyString( input ) ? "" : input;
      }
    
    /**
     * Must run after setContentView, because every findViewById here searches the inflated
     * activity_ecar_car_violation layout. The search listener is attached here, after the input
     * fields are bound, so a click cannot reach startSearch before they are set.
     */
    private void initViews()
      {
        setTitleText( R.string.ecar_car_violationsearch );
        setHeaderLeftBtn();
        carCodeInput = ( EditText ) findViewById( R.id.et_carcode );
        carTypeInput = ( EditText ) findViewById( R.id.et_cartype );
        carVinInput = ( EditText ) findViewById( R.id.et_carvin );
        engineNumInput = ( EditText ) findViewById( R.id.et_enginenum );
        registNumInput = ( EditText ) findViewById( R.id.et_carregistnum );
        searchButton = ( TextView ) findViewById( R.id.tv_violation_search );
        searchButton.setOnClickListener( new ViolationSearchClickListener( this ) );
        carCodeLenText = ( TextView ) findViewById( R.id.tv_carcodelen );
        engineLenText = ( TextView ) findViewById( R.id.tv_carengineLen );
        registLenText = ( TextView ) findViewById( R.id.tv_carregistLen );
        cityNameText = ( TextView ) findViewById( R.id.tv_cityname );
        statusText = ( TextView ) findViewById( R.id.tv_status );
        cityCodeText = ( TextView ) findViewById( R.id.tv_citycode );
      }
    
    /**
     * A null result, or one without data, counts as failure and only shows a toast. An empty or
     * missing peccancyInfo array is passed on, and showViolationList returns without touching the
     * pager, so any pages from an earlier search stay on screen.
     */
    final void showResult( ECarCarResultViolation result )
      {
        if ( result == null || result.data == null )
          {
            FoUtil.toast( getApplicationContext(), R.string.ecar_car_violationsearch_fail );
            return;
          }
        result.print();
        showViolationList( result.data.peccancyInfo );
      }
    
    /**
     * Builds one page per record, each a fresh inflation of the result layout holding ten
     * "label:value" lines. For example, three records give three pages. Each call creates a new
     * ViolationPagerAdapter and replaces the pager's previous one instead of updating it.
     */
    private void showViolationList( ECarCarResultViolation.CarInfo[] infos )
      {
        if ( infos == null || infos.length == 0 )
          return;
        LayoutInflater manager = LayoutInflater.from( this );
        ArrayList < View > listViews = new ArrayList < View >();
        for ( int i = 0; i < infos.length; ++i )
          {
            // With a null root, LayoutInflater does not build layout params from the root
            // element's layout_ attributes.
            View resultView = manager.inflate( R.layout.activity_ecarcar_seach_reaultview, null );
            ( ( TextView ) resultView.findViewById( R.id.tv_result_carcode ) ).setText( getResources().getString(
                R.string.ecar_car_violation_result_carCode )
                + ":" + nullToEmpty( infos[i].carCode ) );
            ( ( TextView ) resultView.findViewById( R.id.tv_demeritPoints ) ).setText( getResources().getString(
                R.string.ecar_car_violation_result_demeritPoints )
                + ":" + nullToEmpty( infos[i].demeritPoints ) );
            ( ( TextView ) resultView.findViewById( R.id.tv_lateFee ) ).setText( getResources().getString(
                R.string.ecar_car_violation_result_lateFee )
                + ":" + nullToEmpty( infos[i].lateFee ) );
            ( ( TextView ) resultView.findViewById( R.id.tv_peccancyCity ) ).setText( getResources().getString(
                R.string.ecar_car_violation_result_peccancyCity )
                + ":" + nullToEmpty( infos[i].peccancyCity ) );
            ( ( TextView ) resultView.findViewById( R.id.tv_peccancyId ) ).setText( getResources().getString(
                R.string.ecar_car_violation_result_peccancyId )
                + ":" + nullToEmpty( infos[i].peccancyId ) );
            ( ( TextView ) resultView.findViewById( R.id.tv_peccancyLocation ) ).setText( getResources().getString(
                R.string.ecar_car_violation_result_peccancyLocation )
                + ":" + nullToEmpty( infos[i].peccancyLocation ) );
            ( ( TextView ) resultView.findViewById( R.id.tv_peccancyProvince ) ).setText( getResources().getString(
                R.string.ecar_car_violation_result_peccancyProvince )
                + ":" + nullToEmpty( infos[i].peccancyProvince ) );
            ( ( TextView ) resultView.findViewById( R.id.tv_peccancyReason ) ).setText( getResources().getString(
                R.string.ecar_car_violation_result_peccancyReason )
                + ":" + nullToEmpty( infos[i].peccancyReason ) );
            ( ( TextView ) resultView.findViewById( R.id.tv_peccancyTime ) ).setText( getResources().getString(
                R.string.ecar_car_violation_result_peccancyTime )
                + ":" + nullToEmpty( infos[i].peccancyTime ) );
            ( ( TextView ) resultView.findViewById( R.id.tv_penalty ) ).setText( getResources().getString(
                R.string.ecar_car_violation_result_penalty )
                + ":" + nullToEmpty( infos[i].penalty ) );
            // Pages are collected in the same order as infos, so page i shows infos[i]. They reach
            // the pager together through the adapter below.
            listViews.add( resultView );
          }
        ViewPager viewPager = ( ViewPager ) this.findViewById( R.id.viewpager );
        ViolationPagerAdapter pageAdapter = new ViolationPagerAdapter( this, listViews );
        viewPager.setAdapter( pageAdapter );
      }
    
    /**
     * Checks run in this order: network, then car code, then car type. The first failure toasts
     * and returns, so with no network the fields are not read at all. VIN, engine number and
     * registration number may be empty and are passed through unchanged.
     */
    final void startSearch()
      {
        if ( !FoUtil.isNetworkConnected( this ) )
          {
            FoUtil.toast( this, R.string.no_internet );
            return;
          }
        String carCode = carCodeInput.getText().toString();
        if ( carCode == null || carCode.isEmpty() )
          {
            FoUtil.toast( getApplicationContext(), R.string.ecar_car_violation_need_carcode );
            return;
          }
        String carType = carTypeInput.getText().toString();
        if ( carType == null || carType.isEmpty() )
          {
            FoUtil.toast( getApplicationContext(), R.string.ecar_car_violation_need_cartype );
            return;
          }
        String carVin = carVinInput.getText().toString();
        String engineNum = engineNumInput.getText().toString();
        String registNum = registNumInput.getText().toString();
        // Disabled before the task is queued, so a second tap cannot start a parallel search.
        searchButton.setEnabled( false );
        // The task receives the five values as they were read here, on the UI thread.
        ThreadUtil.execute( new ViolationSearchTask( this, carCode, carType, carVin, engineNum, registNum ) );
      }
        
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecar_car_violation);
        initViews();
    }

  }

/*
 * Shows the Address list from the search screen as map markers and pager cards. onCreate reads the
 * Serializable extra, adds one marker per address, and builds page dots when there is more than
 * one result. It then attaches the pager adapter and page listener, and selects the first address.
 * selectAddress records the chosen address and animates the map to it. The MapView's resume, pause
 * and destroy calls are forwarded from the activity lifecycle.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.activity.BaseActivity;
import com.calviria.ijiazu.invokeApps.baidunavi.data.Address;

import java.util.ArrayList;
import java.util.List;

/**
 * Results of PoiSearchActivity: one marker a place on the map and one card a place in a pager
 * (name, address, distance from "start", go button); paging moves the selected marker and dot.
 */
public class PoiSearchResultActivity extends BaseActivity {
    List<Address> addresses = new ArrayList<Address>();
    /**
     * Markers are kept in the same order as addresses, so index i links a card, its marker and its
     * dot.
     */
    List<Marker> markers = new ArrayList<Marker>();
    /**
     * Starts at 0 to match the first marker, which onCreate gives the selected icon.
     */
    int currentIndex = 0;
    BitmapDescriptor normalIcon;
    BitmapDescriptor selectedIcon;
    boolean dotsEnabled;
    LinearLayout dotsLayout;
    Address selectedAddress;
    private BaiduMap baiduMap;
    private MapView mapView;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidunavi_poisearch_result);
        Object extra = getIntent().getSerializableExtra(PoiSearchActivity.EXTRA_ADDRESSES);
        // An extra that is missing or not a List leaves addresses empty. In that case no marker,
        // dot or selection is created.
        if (extra instanceof List) {
            addresses = (List<Address>) extra;
        }
        mapView = (MapView) findViewById(R.id.mapView_main);
        baiduMap = mapView.getMap();
        normalIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_bubble_inactive);
        selectedIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_bubble_active);
        for (Address address : addresses) {
            markers.add(baiduMap.addOverlay(new MarkerOptions()
                    .position(new LatLng(address.getLatitude(), address.getLongitude())).icon(normalIcon)));
        }
        dotsLayout = (LinearLayout) findViewById(R.id.ll_dots);
        // Dots appear only with two or more results. For example, 3 addresses give 3 dots with
        // only dot 0 enabled, marking the first card.
        dotsEnabled = addresses.size() > 1;
        if (dotsEnabled) {
            for (int i = 0; i < addresses.size(); i++) {
                ImageView dot = new ImageView(this);
                dot.setImageResource(R.drawable.point_bg);
                dot.setEnabled(i == 0);
                dotsLayout.addView(dot);
            }
        }
        ViewPager pager = (ViewPager) findViewById(R.id.vp_search_result);
        pager.setAdapter(new SearchResultPagerAdapter(this));
        pager.setOnPageChangeListener(new PoiResultPageChangeListener(this));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This guard keeps markers.get(0) from running on an empty list.
        if (!addresses.isEmpty()) {
            markers.get(0).setIcon(selectedIcon);
            selectAddress(addresses.get(0));
        }
    }

    /** Centres the map on the address and remembers it as the selected one. */
    void selectAddress(Address address) {
        selectedAddress = address;
        // Zoom level 16 is applied on every selection, whatever the map's current zoom.
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(
                new LatLng(address.getLatitude(), address.getLongitude()), 16.0F));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView follows the activity lifecycle: onResume after super, onPause before super, and
        // onDestroy when the activity is destroyed.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }
}

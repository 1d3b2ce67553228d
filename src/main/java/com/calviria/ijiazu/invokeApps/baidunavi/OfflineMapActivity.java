/*
 * Lists offline map packages as expandable groups and starts, pauses and removes their downloads
 * through the offline map object from BaiduNaviUtil. onCreate builds the views, then either starts
 * a location client or calls initOfflineMap directly. initOfflineMap fills mCityListItemEntity in
 * a fixed order: a current-city group first when a name matches, then a hot-city group, then one
 * group per province. Row clicks, download progress and connectivity changes all rewrite
 * ItemEntity status codes (1 not downloaded, 2 done, 3 paused, 4 start, 5 downloading) and refresh
 * the adapter; progress and network events arrive as messages on mHandler. onScroll keeps a pinned
 * group header over the list.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.activity.BaseActivity;
import com.calviria.ijiazu.invokeApps.baidunavi.baidunaviUtils.BaiduNaviUtil;
import com.calviria.ijiazu.util.FoPreference;
import com.calviria.ijiazu.util.FoUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the scroll listener only to drive the pinned group header in onScroll;
 * onScrollStateChanged is left empty.
 */
@SuppressLint("NewApi")
public class OfflineMapActivity extends BaseActivity implements AbsListView.OnScrollListener{

    private static final String TAG = "OfflineMapActivity";
    private ExpandableListView mMapListView;
    private MapExpandListAdapter mExpandListAdapter;
    private LayoutInflater mInflater;
    private ArrayList<ItemEntity> mCityListItemEntity = new ArrayList<ItemEntity>();
    private FrameLayout indicatorGroup;
    private int indicatorGroupHeight;
    /**
     * IDs of cities that have any local offline record; built in initOfflineMap and read by
     * processChildStatus, so it must exist before any group is built.
     */
    private ArrayList<Integer> localCityIdList = null;
    private ArrayList<MKOLUpdateElement> localMapList = null;
    /**
     * Matched as a substring against SDK city names; starts as the default-city string and is
     * replaced by the located name.
     */
    private String mCurrentCity = null;
    private LocationClient mLocationClient;
    /**
     * Message codes handled by mHandler; CHILD_CLICKED carries group and child positions in
     * arg1/arg2, UPDATE_PROGRESS carries event type and state.
     */
    public static final int Positioning_Success = 1000;
    public static final int DELET_DOWNLOAD_MP_CITY = 1001;
    public static final int DELET_DOWNLOAD_MP_PROVINCE = 1002;
    public static final int NETWORK_DISCONNECD = 1003;
    public static final int NETWORK_CONNECTED = 1004;
    public static final int CHILD_CLICKED = 1005;
    public static final int UPDATE_PROGRESS = 1006;
    /**
     * ID of the row in the current-city group, used to keep that row and its copy in another group
     * in step. Being static, it keeps a value from an earlier instance until setCurrentCity
     * overwrites it, and is 0 before any match.
     */
    public static int mCurentCityID = 0;

    /**
     * Created with no Looper as an activity field, so it binds to the main thread's looper and
     * every list mutation below runs there.
     */
    private Handler mHandler = new Handler(){
    	@Override
    	public void dispatchMessage(Message msg) {
    		if(null != msg){
        		try {
    				switch (msg.what) {
    				// Builds the list with the received name, then stops the client so the 1000 ms
    				// scan span stops producing fixes.
    				case 10://定位得到的城市名
    					if(null != msg.obj){
    						mCurrentCity = msg.obj.toString();
    						initOfflineMap();
    						if(mLocationClient != null){
    							mLocationClient.stop();
    							mLocationClient.unRegisterLocationListener(myListener);
    						}
    					}
    					break;
    					
    				case DELET_DOWNLOAD_MP_CITY:
						if(null != msg.obj){
							ItemEntity _item = (ItemEntity) msg.obj;
							remove(_item, true);
						}
    					break;
    					
    				case DELET_DOWNLOAD_MP_PROVINCE:
						if(null != msg.obj){
							ItemEntity _itemProvice = (ItemEntity) msg.obj;
							remove(_itemProvice, false);
						}
    					break;
    					
					// Walks every group, so both the current-city row and its copy elsewhere are
					// paused when they were starting (4) or downloading (5).
					case NETWORK_DISCONNECD:
						for (int i = 0; i < mCityListItemEntity.size(); i++) {
							List<ItemEntity> _listChildItem = mCityListItemEntity.get(i).getmChildItemEntityList();
							for (int j = 0; j < _listChildItem.size(); j++) {
								ItemEntity _itemNetDis = _listChildItem.get(j);
								if((_itemNetDis.getmStatus() == 4) || (_itemNetDis.getmStatus() == 5)){
									_itemNetDis.setmStatus(3);
									pauseDowload(_itemNetDis.getmCityID());
								}
							}
						}
						mExpandListAdapter.notifyDataSetChanged();
						break;
					case NETWORK_CONNECTED:
						break;
						
					case CHILD_CLICKED:
						processChildItemClick(msg.arg1, msg.arg2);
						// falls through to the progress handling
						
					case UPDATE_PROGRESS://离线下载的进度信息
						// isActivityValid is false between onStop and onResume, so progress
						// messages arriving then are dropped.
						if(isActivityValid){
							onGetOfflineMapState(msg.arg1, msg.arg2);
						}
						break;
					default:
						break;
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
    		}
    	}
    };
	/**
	 * High-accuracy mode and the gcj02 coordinate type are applied in InitLocation.
	 */
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private String tempcoor="gcj02";
	/**
	 * Field initializers run in declaration order, so mHandler is already assigned when the
	 * listener receives it.
	 */
	public IjiazuSearchListener myListener = new IjiazuSearchListener(mHandler);
	private MyNetReceiver myNetReceiver;
	/**
	 * Group currently drawn in the pinned header; -1 until onScroll first binds one, so the first
	 * comparison forces a rebind.
	 */
	private int indicatorGroupId = -1;
	/**
	 * Set once the receiver is registered so onDestroy does not unregister a receiver that was
	 * never registered, which Android rejects.
	 */
	private boolean isRegisterReceiver = false;

    
	@Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.activity_baidunavi_offline_map);  
        isActivityValid = true;
        initView();
        mCurrentCity = getResources().getString(R.string.str_default_city);
        // The availability check also toasts and posts a network message; when it fails the list
        // is built at once with the default city.
        if(netWorkisAvailable(this)){
            InitLocation();
        }else{
        	initOfflineMap();
        }
        // CONNECTIVITY_ACTION is a sticky broadcast, so the receiver normally runs once right
        // after registration with the current state.
        registerReceiver();
    }
	
	/**
	 * Must run before initOfflineMap, which uses the adapter and list view created here.
	 */
	private void initView(){
        mMapListView = (ExpandableListView) findViewById(R.id.expandableListView);
        setTitleText(R.string.offline_map);
        setHeaderLeftBtn();
        mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        indicatorGroup = (FrameLayout) findViewById(R.id.topGroup);
        mMapListView.setOnScrollListener(this);
        mMapListView.setGroupIndicator(null);
        // The inflated list_item becomes child 0 of the header frame and is handed to getGroupView
        // as the reusable view in onScroll.
        mInflater.inflate(R.layout.list_item, indicatorGroup, true);
        mExpandListAdapter = new MapExpandListAdapter(this);
        mExpandListAdapter.setmHandler(mHandler);
	}
    
    /**
     * Every later index lookup (group 0 child 0 as current city, groups from 1 as hot and
     * provinces) depends on the three builders running in this order.
     */
    private void initOfflineMap(){
        IjiazuApp.setOfflineHandler(mHandler);
        BaiduNaviUtil.initOfflineMap(this);
        localMapList = BaiduNaviUtil.getOfflineMap().getAllUpdateInfo();
        if (localMapList == null) {
            localMapList = new ArrayList<MKOLUpdateElement>();
        }
        localCityIdList = new ArrayList<Integer>();
        // localMapList is never null here after the fallback above.
        if (localMapList != null) {
            for(MKOLUpdateElement item : localMapList){
            	if(item != null){
            		localCityIdList.add(item.cityID);
            	}
            }
        }
        ArrayList<MKOLSearchRecord> allCityList = BaiduNaviUtil.getOfflineMap().getOfflineCityList();
        setCurrentCity(allCityList);
        setHotCity(allCityList);
        setProvinceCity(allCityList);
        mExpandListAdapter.setmListCity(mCityListItemEntity);
        mMapListView.setAdapter(mExpandListAdapter);
        // Opens the first two groups, the current-city and hot groups when a current city was
        // found, otherwise the hot group and the first province.
        mMapListView.expandGroup(0);
        mMapListView.expandGroup(1);
        mMapListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				try {
					// A click is only acted on when the network check passes; the check itself
					// shows the reason toast otherwise.
					if(netWorkisAvailable(OfflineMapActivity.this)){
						processChildItemClick(groupPosition, childPosition);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Returning false leaves the list view's own child-click handling in place.
				return false;
			}
		});
    }
    
    private void processChildItemClick(int groupPosition, int childPosition){
    
			// Negative positions or an empty list make the click a no-op.
			if(groupPosition != -1 && childPosition != -1){
				if(0 == mCityListItemEntity.size()){
					return;
				}
			}else{
				return;
			}
			
			String _cityName = mCityListItemEntity.get(groupPosition).getmChildItemEntityList().get(childPosition).getmCityName();
			int _cityid = mCityListItemEntity.get(groupPosition).getmChildItemEntityList().get(childPosition).getmCityID();
			int _status = mCityListItemEntity.get(groupPosition).getmChildItemEntityList().get(childPosition).getmStatus();
			// The province-wide row has cityType 1; clicking it starts every row in that group
			// whose status is 1, 3 or 4, including itself, and leaves done (2) and downloading (5)
			// rows alone. Example: statuses [1, 2, 5, 3] start rows 0 and 3 only.
			if(mCityListItemEntity.get(groupPosition).getmChildItemEntityList().get(childPosition).getmCityType() == 1){
				for (int i = 0; i < mCityListItemEntity.get(groupPosition).getmChildItemEntityList().size(); i++) {
					ItemEntity _item = mCityListItemEntity.get(groupPosition).getmChildItemEntityList().get(i);
					int _cityidClickProvince = _item.getmCityID();
					int _stateClickProvince = _item.getmStatus();
			    	// When the current city is among those rows, the current-city row at group 0
			    	// is marked starting too, unless already done.
			    	if(_cityidClickProvince == mCurentCityID){
			    		ItemEntity _curre =  mCityListItemEntity.get(0).getmChildItemEntityList().get(0);
			    		if(_curre.getmStatus() != 2){
			    			_curre.setmStatus(4);
			    		}
						
					}
					switch (_stateClickProvince) {
					case 1:
						_item.setmStatus(4);
						startDownload(_cityidClickProvince);
						break;
					case 3:
						_item.setmStatus(4);
						startDownload(_cityidClickProvince);
						break;
					case 4:
						_item.setmStatus(4);
						startDownload(_cityidClickProvince);
						break;
					default:
						break;
					}
				}
			}else{
				// A single city starts from not downloaded, paused or starting and becomes 4; a
				// downloading row is paused and becomes 3; a done row is ignored.
				switch (_status) {
				case 1:
					setItemAfterChildOnClick(groupPosition, childPosition, _cityid, 4);
					startDownload(_cityid);
					break;
				case 3:
					setItemAfterChildOnClick(groupPosition, childPosition, _cityid, 4);
					startDownload(_cityid);
					break;
				case 4:
					setItemAfterChildOnClick(groupPosition, childPosition, _cityid, 4);
					startDownload(_cityid);
					break;
				case 5:
					setItemAfterChildOnClick(groupPosition, childPosition, _cityid, 3);
					pauseDowload(_cityid);
					break;

				default:
					break;
				}
			}
		
		mExpandListAdapter.notifyDataSetChanged();
    }
    
	/**
	 * 
	 * @param pGroupPosition
	 * @param pGhildPosition
	 * @param pCityid
	 * @param pStatus 3：暂停状态 4：立即下载状态  5：下载进度更新状态
	 */
	private void setItemAfterChildOnClick(int pGroupPosition, int pGhildPosition, int pCityid, int pStatus){
		// Keeps the current city's two rows in step before setting the clicked row. Clicked in
		// group 0, the first row with the same ID in groups from 1 gets pStatus; clicked
		// elsewhere, the group 0 row gets it unless done. Example: pausing (0,0) also sets the
		// hot-list copy to 3.
		try {
			if(0 == mCityListItemEntity.size()){
				return;
			}
			if(pCityid == mCurentCityID){
				if(pGroupPosition == 0){
					groups:
					for (int i = 1; i < mCityListItemEntity.size(); i++) {
						List<ItemEntity> _childitemtlist =  mCityListItemEntity.get(i).getmChildItemEntityList();
						for (int j = 0; j < _childitemtlist.size(); j++) {
							ItemEntity _itemEntity = _childitemtlist.get(j);
							if(_itemEntity.getmCityID() == mCurentCityID){
								_itemEntity.setmStatus(pStatus);
								break groups;
							}
						} 
					}
				}else{
					 ItemEntity _curre =  mCityListItemEntity.get(0).getmChildItemEntityList().get(0);
					if(_curre.getmStatus() != 2){
						_curre.setmStatus(pStatus);
					}
				}
	    	}
			 mCityListItemEntity.get(pGroupPosition).getmChildItemEntityList().get(pGhildPosition).setmStatus(pStatus);
			 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {
		isActivityValid = true;
		// Restarts location only while no list has been built yet; unregistering first keeps the
		// listener from being registered twice.
		if(mLocationClient != null && !mLocationClient.isStarted() && mCityListItemEntity.isEmpty()){
			mLocationClient.unRegisterLocationListener(myListener);
			mLocationClient.registerLocationListener(myListener);
			mLocationClient.start();
		}
		super.onResume();
	}
	
	@Override
	protected void onStop() {
        // Stopping here means a name not yet received when the screen leaves is requested again by
        // onResume.
        if(mLocationClient != null){
			mLocationClient.stop();
			mLocationClient.unRegisterLocationListener(myListener);
		}
        isActivityValid = false;
		super.onStop();
	}
	
	private void InitLocation(){
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(myListener); //注册监听函数
    	LocationClientOption option = new LocationClientOption();
    	option.setLocationMode(tempMode);
    	option.setCoorType(tempcoor);
    	// Asks for a fix every 1000 ms until the first city name stops the client.
    	option.setScanSpan(1000);
    	option.setIsNeedAddress(true);//返回的定位结果包含地址信息
    	mLocationClient.setLocOption(option);
    	mLocationClient.start(); 
	}
	
    /**
     * 离线地图下载状态回调
     * @param type 返回状态类型
     * @param state 当type为TYPE_DOWNLOAD_UPDATE时，表示更新的城市ID；type为TYPE_NEW_OFFLINE时，表示新安装的离线地图 数目
     */
    public void onGetOfflineMapState(int type, int state) {
    	Log.d(TAG, "onGetOfflineMapState type: 0 down update ,6 new offline,4 VER_UPDATE  " + type + " state:" + state);
        // For TYPE_DOWNLOAD_UPDATE, state is a city ID and its record is fetched; other types are
        // only logged.
        switch (type) {
        case MKOfflineMap.TYPE_DOWNLOAD_UPDATE:
            MKOLUpdateElement update = BaiduNaviUtil.getOfflineMap().getUpdateInfo(state);
            if (update != null) {
            	updateView(update);
            }
            break;
        case MKOfflineMap.TYPE_NEW_OFFLINE:
            // 有新离线地图安装
        	Log.d(TAG + " OfflineDemo", String.format("add offlinemap num:%d", state));
            break;
        default:
            break;
        }
    }

	/**
	 * Applies one progress record to the current-city row (group 0, child 0) when IDs match, and
	 * to the first row with that ID in groups from 1. Example: ratio 42 gives label "42%",
	 * progress 42, status 5; ratio 100 clears the label and sets status 2.
	 */
	private void updateView(MKOLUpdateElement update) {
		if(0 == mCityListItemEntity.size()){
			return;
		}
		
		String cityName = update.cityName;
		int _cityID = update.cityID;
		int size = update.size;   
		int status = update.status;
		int _bf = update.ratio;
		
		if(_cityID == mCurentCityID){
			ItemEntity _itemGroupCurrent = mCityListItemEntity.get(0);
			ItemEntity _itemChildCurrent = _itemGroupCurrent.getmChildItemEntityList().get(0);
			    if(_bf == 100){
			    	_itemChildCurrent.setmPerF("");
					_itemChildCurrent.setmProgress(_bf);
					_itemChildCurrent.setmStatus(2);
				}else{
					// A paused row keeps its state, so progress arriving after a pause does not
					// flip it back to downloading.
					if(_itemChildCurrent.getmStatus() != 3){
						_itemChildCurrent.setmStatus(5);
						_itemChildCurrent.setmPerF(_bf + "%");
						_itemChildCurrent.setmProgress(_bf);
					}
				}
			Log.e(TAG, " _bf:" + _bf + "  _cityID: " + _cityID);
		}
		// The labeled break stops at the first matching row across all remaining groups.
		groups:
		for (int i = 1; i < mCityListItemEntity.size(); i++) {
			ItemEntity _itemGroup = mCityListItemEntity.get(i);
			for (int j = 0; j < _itemGroup.getmChildItemEntityList().size(); j++) {
				ItemEntity _itemChild = _itemGroup.getmChildItemEntityList().get(j);
				if(_itemChild.getmCityID() == _cityID){
					if(_bf == 100){
						_itemChild.setmPerF("");
						_itemChild.setmProgress(_bf);
						_itemChild.setmStatus(2);
					}else{
						if(_itemChild.getmStatus() != 3){
							_itemChild.setmStatus(5);
							_itemChild.setmPerF(_bf + "%");
							_itemChild.setmProgress(_bf);
						}
					}
					Log.d(TAG, "_bf:" + _bf + "  _cityID: " + _cityID);
					break groups;
				}
			}
		}
		mExpandListAdapter.notifyDataSetChanged();
		//下载出错的时候给出提示
		BaiduNaviUtil.onDownloadError(update.status, update.cityID, update.cityName);
	}
	
	/**
	 * Divides in float and formats with no fraction digits using the default locale's
	 * NumberFormat, which rounds half-even. Example: 1 and 8 give 12.5, shown as "12"; a num2 of 0
	 * does not throw because the division is in float.
	 */
	public String getPercent(int num1, int num2){  
		NumberFormat numberFormat = NumberFormat.getInstance();  
		numberFormat.setMaximumFractionDigits(0);  
		String result = numberFormat.format((float) num1 / (float) num2 * 100);
		return result;
	}
	
	/**
	 * After starting, the city's record is read back; when it reports status 3 with its update
	 * flag set, the user is told and the package is removed and started again.
	 */
	public void startDownload(int cityid){
		boolean _ifstart = BaiduNaviUtil.getOfflineMap().start(cityid);
		MKOLUpdateElement element = BaiduNaviUtil.getOfflineMap().getUpdateInfo(cityid);
		 Log.d(TAG, "[ijiazu_debug_offline]element status : " + element.status + "  cityid:" + cityid);
		 Log.d(TAG, "[ijiazu_debug_offline]element update : " + element.update + "  cityid:" + cityid);
		 Log.d(TAG, "[ijiazu_debug_offline]start:" + _ifstart + "  cityid:" + cityid);
		 //检测到有版本更新
		 if(element.status == 3 && element.update){
				FoUtil.toast(IjiazuApp.getContext(), R.string.offline_map_down_update);
				BaiduNaviUtil.getOfflineMap().remove(cityid);
				BaiduNaviUtil.getOfflineMap().start(cityid);
			}
	}
	
	public void pauseDowload(int cityid){
		BaiduNaviUtil.getOfflineMap().pause(cityid);
	}

	@Override
	protected void onDestroy() {
        // Unregistering happens here rather than in onStop, so network events keep reaching the
        // handler while the screen is stopped.
        unregisterReceiver();
        isActivityValid = false;
        super.onDestroy();
	}
	
 
	/**
	 * Pins the header of the group at the top of the list. The flat row at y=0 decides visibility:
	 * a group row hides the pinned copy and records its height, a child row shows it. Nothing
	 * moves until a height has been measured.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		final ExpandableListView listView = (ExpandableListView) view;
		int npos = view.pointToPosition(0, 0);
		if (npos != AdapterView.INVALID_POSITION) {
			long pos = listView.getExpandableListPosition(npos);
			int childPos = ExpandableListView.getPackedPositionChild(pos);
			int groupPos = ExpandableListView.getPackedPositionGroup(pos);
			if (childPos == AdapterView.INVALID_POSITION) {
				// getChildAt takes an index among visible rows, hence the flat position minus the
				// first visible one.
				View groupView = listView.getChildAt(npos
						- listView.getFirstVisiblePosition());
				indicatorGroupHeight = groupView.getHeight();
				indicatorGroup.setVisibility(View.GONE);
			}else{
				indicatorGroup.setVisibility(View.VISIBLE);
			}
			if (indicatorGroupHeight == 0) {
				return;
			}

			// Rebinds the pinned view only when the top group changes, reusing the inflated header
			// as the convert view.
			if (groupPos != indicatorGroupId) {
				mExpandListAdapter.getGroupView(groupPos,
						listView.isGroupExpanded(groupPos),
						indicatorGroup.getChildAt(0), null);
				indicatorGroupId = groupPos;
				indicatorGroup.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Reads indicatorGroupId when clicked, so it collapses whichever group is
						// pinned at that moment.
						listView.collapseGroup(indicatorGroupId);
					}
				});
			}

			if (indicatorGroupId == -1)
				return;

			// Looks at the row just below the pinned header; if it belongs to another group, the
			// header is pushed up by the overlap. Example: height 60 and next group top at 45 give
			// topMargin -15; same group gives margin 0.
			int showHeight = indicatorGroupHeight;
			int nEndPos = listView.pointToPosition(0, indicatorGroupHeight);
			if (nEndPos != AdapterView.INVALID_POSITION) {
				long nEndPos2 = listView.getExpandableListPosition(nEndPos);
				int groupPos2 = ExpandableListView
						.getPackedPositionGroup(nEndPos2);
				if (groupPos2 != indicatorGroupId) {
					View viewnext = listView.getChildAt(nEndPos
							- listView.getFirstVisiblePosition());
					showHeight = viewnext.getTop();
				}
				ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) indicatorGroup
						.getLayoutParams();
				layoutParams.topMargin = -(indicatorGroupHeight - showHeight);
				indicatorGroup.setLayoutParams(layoutParams);
			}
		}
	
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	
	/**
	 * Builds one group per province record (cityType 1), titled with the province name, from its
	 * childCities, then puts a province-wide row first. That row is done (2) only when every child
	 * is done; a province with no children also counts as done.
	 */
	private void setProvinceCity(ArrayList<MKOLSearchRecord> allCityList){
		String _findByCity = getString(R.string.str_find_by_city);
		for (int i = 0; i < allCityList.size(); i++) {
			MKOLSearchRecord searchRecord = allCityList.get(i);
			if(searchRecord.cityType == 1){
				List<ItemEntity> _childItemList = new ArrayList<ItemEntity>();
				List<MKOLSearchRecord> _listChildRecord = searchRecord.childCities;
				boolean _allCitydownload = true;
				for (int j = 0; j < _listChildRecord.size(); j++) {
					MKOLSearchRecord _childRecord = _listChildRecord.get(j);
					ItemEntity _itemChild = new ItemEntity();
					_itemChild.setmCityID(_childRecord.cityID);
					_itemChild.setmCityName(_childRecord.cityName);
					_itemChild.setmCityMapSize(_childRecord.size);
					_itemChild.setmCityType(_childRecord.cityType);
					boolean _downloaded = processChildStatus(_childRecord, _itemChild);
					if(_allCitydownload && !_downloaded){
						_allCitydownload = false;
					}
					_childItemList.add(_itemChild);
				}
				
				String _allProvinceMap = getResources().getString(R.string.str_all_province_map);
				ItemEntity _itemChildAll = new ItemEntity();
				_itemChildAll.setmCityID(searchRecord.cityID);
				_itemChildAll.setmCityName(_allProvinceMap);
				_itemChildAll.setmCityMapSize(searchRecord.size);
				_itemChildAll.setmCityType(searchRecord.cityType);
				if(_allCitydownload){
					_itemChildAll.setmStatus(2);
				}else{
					_itemChildAll.setmStatus(1);
				}
				// Index 0 is relied on elsewhere: remove skips child 0, and processChildItemClick
				// treats its cityType 1 as the province-wide row.
				_childItemList.add(0, _itemChildAll);
			
				ItemEntity _itemAllProvince = new ItemEntity();
				_itemAllProvince.setmTitle(searchRecord.cityName);
				_itemAllProvince.setmChildItemEntityList(_childItemList);
				mCityListItemEntity.add(_itemAllProvince);
			}
		}
	}
	
	/**
	 * Collects every top-level record that is not a province into a single hot-city group.
	 */
	private void setHotCity(ArrayList<MKOLSearchRecord> allCityList){
		ItemEntity _itemHotCity = new ItemEntity();
		String _hotCityStr= getString(R.string.str_hot_city);
		 _itemHotCity.setmTitle(_hotCityStr);
		List<ItemEntity> _hotCityList = new ArrayList<ItemEntity>();
		for (int i = 0; i < allCityList.size(); i++) {
			MKOLSearchRecord searchRecord = allCityList.get(i);
			if(searchRecord.cityType != 1 ){
				ItemEntity _itemChild = new ItemEntity();
				_itemChild.setmCityName(searchRecord.cityName);
				_itemChild.setmCityID(searchRecord.cityID);
				_itemChild.setmCityMapSize(searchRecord.size);
				_itemChild.setmCityType(searchRecord.cityType);
				processChildStatus(searchRecord, _itemChild);
				_hotCityList.add(_itemChild);
			}
		}
		_itemHotCity.setmChildItemEntityList(_hotCityList);
		mCityListItemEntity.add(_itemHotCity);
	}
	
	/**
	 * Searches top-level cities and then province children in list order and keeps only the first
	 * name containing mCurrentCity. With no match no group is added and mCurentCityID is left
	 * unchanged.
	 */
	private void setCurrentCity(ArrayList<MKOLSearchRecord> allCityList){
		//获取当前城市
		for (int i = 0; i < allCityList.size(); i++) {
			MKOLSearchRecord searchRecord = allCityList.get(i);
			if(searchRecord.cityType != 1){
				if(searchRecord.cityName.contains(mCurrentCity)){
					setCurrentCity(searchRecord);
					return;
				}
			}else{
				List<MKOLSearchRecord> _searchRecordChild = searchRecord.childCities;
				if(_searchRecordChild != null){
					for (int j = 0; j < _searchRecordChild.size(); j++) {
						MKOLSearchRecord _Record = _searchRecordChild.get(j);
						if(_Record.cityName.contains(mCurrentCity)){
							setCurrentCity(_Record);
							return;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Builds the one-row current-city group and records its ID for the syncing code.
	 */
	private void setCurrentCity(MKOLSearchRecord searchRecord){
		List<ItemEntity> _listChild = new ArrayList<ItemEntity>();
		ItemEntity _itemChild = new ItemEntity();
		_itemChild.setmCityID(searchRecord.cityID);
		_itemChild.setmCityName(searchRecord.cityName);
		_itemChild.setmCityMapSize(searchRecord.size);
		_itemChild.setmCityType(searchRecord.cityType);
		processChildStatus(searchRecord, _itemChild);
		_listChild.add(_itemChild);
	
		ItemEntity _itemGroup = new ItemEntity();
		String _title = getString(R.string.str_current_city);
		_itemGroup.setmChildItemEntityList(_listChild);
		_itemGroup.setmTitle(_title);
		mCurentCityID = searchRecord.cityID;
		mCityListItemEntity.add(_itemGroup);
	}
	
	/*
	 * @see 3：暂停状态  5：下载状态,显示百分比 1：未下载状态，直接显示下载按钮 2：下载完成状态，不显示任何东西
	 */
	private boolean processChildStatus(MKOLSearchRecord searchRecord, ItemEntity _itemChild){

		// Maps a city's local record onto a row: no record gives 1; record status 1 gives 5 with
		// its ratio, 2 gives 4, 3 gives 3 with its ratio, 4 gives 2 with progress 100. Only the
		// last returns true; a missing record or other status leaves the row's status unchanged
		// and returns false.
		boolean _downloaded = false;
		if(localCityIdList.contains(searchRecord.cityID)){
			MKOLUpdateElement element = BaiduNaviUtil.getOfflineMap().getUpdateInfo(searchRecord.cityID);
			if(element != null){
				switch (element.status) {
				case 1:
					_itemChild.setmPerF(element.ratio + "%");
					_itemChild.setmProgress(element.ratio);
					_itemChild.setmStatus(5);
					_downloaded = false;
					break;
				case 2:
					_itemChild.setmStatus(4);
					_downloaded = false;
					break;
				case 3:
					_itemChild.setmPerF(element.ratio + "%");
					_itemChild.setmProgress(element.ratio);
					_itemChild.setmStatus(3);
					_downloaded = false;
					break;
				case 4:
					_itemChild.setmPerF("");
					_itemChild.setmProgress(100);
					_itemChild.setmStatus(2);
					_downloaded = true;
					break;
				default:
					break;
				}
			}
		}else{
			_downloaded = false;
			_itemChild.setmStatus(1);
		}
		return _downloaded;
	}
	
	
	/**
	 * 删除离线地图
	 * @param pItemEntity
	 * @param pCity true:删除二级列表下载的离线地图 false:删除二级列表省下载的离线地图
	 */
	public void remove(ItemEntity pItemEntity, boolean pCity){
		// Only the offline data is deleted; no row status changes and no adapter refresh happen in
		// this method.
		if(pCity){
			//删除二级列表下载的离线地图
			BaiduNaviUtil.getOfflineMap().remove(pItemEntity.getmCityID());
			Log.d(TAG, "delete city："+pItemEntity.getmCityName());
		}else{
			//删除二级列表省下载的离线地图
			List<ItemEntity> cityList = pItemEntity.getmChildItemEntityList();
			// Child 0 is the province-wide row carrying the province ID, so only the real city
			// rows are removed.
			for(int j = 0; j<cityList.size(); j++){
				ItemEntity city = cityList.get(j);
				Log.d(TAG, "delete province city："+city.getmCityName());
				if(j!=0){
					int _cityID = city.getmCityID();
					BaiduNaviUtil.getOfflineMap().remove(_cityID);
				}
			}
		}
	}
	
	private void registerReceiver() {
        // Listens for connectivity changes, which onReceive turns into handler messages.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);  
        myNetReceiver = new MyNetReceiver();  
        registerReceiver(myNetReceiver, filter);
        isRegisterReceiver = true;
        
	}
	
	private void unregisterReceiver(){
		// The flag is never cleared, so this relies on onDestroy running once per instance.
		if(isRegisterReceiver){
			unregisterReceiver(myNetReceiver);
		}
	}
	
	/**
	 * Turns connectivity broadcasts into handler messages. No mobile or Wi-Fi info, or neither
	 * connected, toasts and posts NETWORK_DISCONNECD. Mobile-only with the SETUP_WIFI preference
	 * on (default true) posts NETWORK_DISCONNECD silently, pausing downloads; otherwise
	 * NETWORK_CONNECTED is posted, which the handler ignores.
	 */
	class MyNetReceiver extends BroadcastReceiver{ 
    	@Override 
    	public void onReceive(Context context, Intent intent) { 

    		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    		NetworkInfo mobNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
    		NetworkInfo wifiNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    		NetworkInfo activeNetInfo = manager.getActiveNetworkInfo();
    		if(mobNetInfo != null || wifiNetInfo != null ){
    			// Each type must be absent or disconnected. An absent type counts as down.
    			if((mobNetInfo == null || !mobNetInfo.isConnected()) && (wifiNetInfo == null || !wifiNetInfo.isConnected())){
    				//没有网络
    				FoUtil.toast(context, R.string.str_disconnect_network);
    				mHandler.sendEmptyMessage(NETWORK_DISCONNECD); 
    			}else{
    				//有网络
    				if((mobNetInfo != null && mobNetInfo.isConnected()) || (wifiNetInfo != null && wifiNetInfo.isConnected())){
	    				// Mobile is connected and Wi-Fi is absent or down; only this case consults
	    				// the Wi-Fi-only preference.
	    				if(((mobNetInfo != null) && (mobNetInfo.isConnected())) && ((wifiNetInfo == null) || (wifiNetInfo != null && !wifiNetInfo.isConnected()))){
	    					//没有wifi的情况下，只有gprs连接
	    					boolean isWifi = FoPreference.getBoolean("SETUP_WIFI", true);
	    					if(isWifi){
	    						mHandler.sendEmptyMessage(NETWORK_DISCONNECD);
	    						return;
	    					}
	    				}
	    				mHandler.sendEmptyMessage(NETWORK_CONNECTED);
    				}
    			}
    		}else{
    			FoUtil.toast(context, R.string.str_disconnect_network);
    			mHandler.sendEmptyMessage(NETWORK_DISCONNECD); 
    		}

    	} 
    }
	
	/**
	 * Same rules as the receiver plus a required active network, with a Wi-Fi-only toast in the
	 * mobile-only case. Returns true only when Wi-Fi is connected, or mobile is connected with
	 * SETUP_WIFI off; each failure except one posts NETWORK_DISCONNECD.
	 */
	private boolean netWorkisAvailable(Context context){
		boolean flag = false;
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(manager != null){
			NetworkInfo mobNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo activeNetInfo = manager.getActiveNetworkInfo();
			if(mobNetInfo != null || wifiNetInfo != null ){
				if(activeNetInfo != null){
					// Passes when either type is absent or connected. Example: mobile absent and
					// Wi-Fi down passes here but fails the next test, so false is returned with no
					// toast or message.
					if((mobNetInfo == null || mobNetInfo.isConnected()) || (wifiNetInfo == null || wifiNetInfo.isConnected())){
						if((mobNetInfo != null && mobNetInfo.isConnected()) || (wifiNetInfo != null && wifiNetInfo.isConnected())){
							if(((mobNetInfo != null) && (mobNetInfo.isConnected())) && ((wifiNetInfo == null) || (wifiNetInfo != null && !wifiNetInfo.isConnected()))){
								//没有wifi的情况下，只有gprs连接
								boolean isWifi = FoPreference.getBoolean("SETUP_WIFI", true);
								if(isWifi){
									flag = false;
									FoUtil.toast(context, R.string.download_status_start_onlywifi);
									mHandler.sendEmptyMessage(NETWORK_DISCONNECD);
									return flag;
								}
							}
		    				flag = true;
		    				mHandler.sendEmptyMessage(NETWORK_CONNECTED);
						}
					}else{
						//没有网络
						FoUtil.toast(context, R.string.str_disconnect_network);
						mHandler.sendEmptyMessage(NETWORK_DISCONNECD); 
					}
				}else{
					//没有网络
					FoUtil.toast(context, R.string.str_disconnect_network);
					mHandler.sendEmptyMessage(NETWORK_DISCONNECD); 
				}
			}else{
				FoUtil.toast(context, R.string.str_disconnect_network);
				mHandler.sendEmptyMessage(NETWORK_DISCONNECD); 
			}
		}else{
			FoUtil.toast(context, R.string.str_disconnect_network);
			mHandler.sendEmptyMessage(NETWORK_DISCONNECD); 
		}
		return flag;
	}
	
}

/*
 * Base activity that builds floating menus and tells subclasses about Bluetooth connection
 * changes. The initMenuView overloads create a MenuView, optionally inside a given container and
 * with a preselected item, and show it. While isNeedWXMenu is true, a receiver is registered in
 * onStart and unregistered in onStop. onStart also reads the last known status from Depot, so the
 * view catches up on events missed while the activity was stopped. Live changes arrive through
 * showBleForView with animation. onResume makes this activity the current target of the speech
 * controller.
 */
package com.calviria.ijiazu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.data.Depot;
import com.calviria.ijiazu.invokeApps.voice.speech.SpeechActionController;
import com.calviria.ijiazu.ui.flowmenu.MenuView;
import com.calviria.ijiazu.ui.flowmenu.MenuViewItem;
import com.calviria.ijiazu.ui.flowmenu.MenuViewItemListener;
import com.calviria.ijiazu.util.FoUtil;

import java.util.ArrayList;

public class MenuViewActivity extends BaseActivity {
    /**
     * Static, so all instances of this class and its subclasses share one menu. initWeiXinMENU
     * works on it and needs it to be set already.
     */
    public static MenuView mMenuView;
    private MyBroadcastReceiver myBroadcastReceiver = null;

    /**
     * Read in onCreate, onStart and onStop, so it must keep one value from onCreate on. Otherwise
     * a register would lack its unregister, or a null receiver would be registered.
     */
    public boolean isNeedWXMenu = true;
    
    protected MenuView initMenuView(MenuView.MenuViewClickListener menuViewClickListener,
            ArrayList<MenuViewItem> menuArrayList, int gravity) {
        // Items are added in list order before the listener, gravity and show. The returned view
        // is not stored in mMenuView.
        MenuView menuView = new MenuView(this);
        for (MenuViewItem item : menuArrayList) {
            menuView.addFunction(item);
        }
        menuView.addMenuViewListener(menuViewClickListener);
        menuView.setGravity(gravity);
        menuView.show();
        return menuView;
    }

    protected MenuView initMenuView(RelativeLayout container, MenuView.MenuViewClickListener menuViewClickListener,
            ArrayList<MenuViewItem> menuArrayList, int gravity) {
        MenuView menuView = new MenuView(this, container);
        for (MenuViewItem item : menuArrayList) {
            menuView.addFunction(item);
        }
        menuView.addMenuViewListener(menuViewClickListener);
        menuView.setGravity(gravity);
        menuView.show();
        return menuView;
    }

    protected MenuView initMenuView(RelativeLayout container, MenuView.MenuViewClickListener menuViewClickListener,
            ArrayList<MenuViewItem> menuArrayList, int gravity, int currntIndex) {
        MenuView menuView = new MenuView(this, container);
        for (MenuViewItem item : menuArrayList) {
            menuView.addFunction(item);
        }
        menuView.addMenuViewListener(menuViewClickListener);
        menuView.setGravity(gravity);
        // The index is set before show, so the menu opens on that item.
        menuView.setCurrentIndex(currntIndex);
        menuView.show();
        return menuView;
    }

    protected MenuView initMenuView(MenuView.MenuViewClickListener menuViewClickListener,
            ArrayList<MenuViewItem> menuArrayList, int gravity, int currntIndex) {
        MenuView menuView = new MenuView(this);
        for (MenuViewItem item : menuArrayList) {
            menuView.addFunction(item);
        }
        menuView.addMenuViewListener(menuViewClickListener);
        menuView.setGravity(gravity);
        menuView.setCurrentIndex(currntIndex);
        menuView.show();
        return menuView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        if(isNeedWXMenu) {
            myBroadcastReceiver = new MyBroadcastReceiver();
        }
    }
    
    @Override
    protected void onStart() {
        super.onStart();

        if(isNeedWXMenu) {     
            // Because the receiver is unregistered in onStop, broadcasts sent while the activity
            // is stopped are never seen. That is why the stored status is read just below.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("IJIAZU_DEVICE_EVENT_CODE");
            registerReceiver(myBroadcastReceiver, intentFilter);        

            // 888821 表示蓝牙已连接
            boolean isBleConn = false;
            if(Depot.BLE_CONNECTION_STATUS == 888821) {
                isBleConn = true;
            }

            FoUtil.printLog("Depot.BLE_CONNECTION_STATUS:" + Depot.BLE_CONNECTION_STATUS);
            // No animation here, because this catches up to the current state rather than reacting
            // to a live change.
            showBleForView(isBleConn, false);
        }
    }
    
    @Override
    protected void onStop() {
        super.onStop();

        
        if(isNeedWXMenu) {
            unregisterReceiver(myBroadcastReceiver);
        }
    }
    
    private void initWeiXinMENU(String uID, String uName){
        final String listenMSG = this.getString(R.string.flow_menu_weixin_listen_msg);
        ArrayList<MenuViewItem> menuList =  mMenuView.getMenuList();
        if(null != menuList){
            // existMenu gives the item's position, or -1 when no item has that text. A found item
            // is only selected, so repeated calls do not add duplicates.
            int weixinPos = mMenuView.existMenu(listenMSG);
            if(weixinPos > -1){
                mMenuView.setCurrentIndex(weixinPos);
                mMenuView.refreshView();
            }else{
                
                FoUtil.printLog("currentWeiXinUName:" + uName);
                 
                MenuViewItem listenMsg = new MenuViewItem();    
                listenMsg.setFuncResId(R.drawable.flow_bigmenu_pre);
                listenMsg.setFunctionStr(listenMSG);
                listenMsg.setListener(new MenuViewItemListener(){
                    // Both new items do nothing when clicked.
                    @Override
                    public void onItemClick(int index) {
                    }
                });
                
                MenuViewItem weiXinReply = new MenuViewItem();      
                weiXinReply.setFuncResId(R.drawable.flow_bigmenu_pre);
                weiXinReply.setFunctionStr(this.getString(R.string.flow_menu_weixin_reply) + " " + uName);
                weiXinReply.setListener(new MenuViewItemListener(){
                    @Override
                    public void onItemClick(int index) {
                    }
                });
                
                menuList.add(listenMsg);
                menuList.add(weiXinReply);  

                // Selects the first of the two appended items: a list of 3 grows to 5, and index 3
                // is the listen item.
                mMenuView.setCurrentIndex(menuList.size() - 2);
                mMenuView.refreshView();

            }
        }
    }   
    
  private void onBleConnectionChanged(boolean isConnect){
            
      FoUtil.printLog("onBleConnectionChanged>>>>:" + isConnect);
      // Live changes are shown with animation, unlike the catch-up in onStart.
      showBleForView(isConnect, true);
  }
  
  /**
   * The body is empty here. Subclasses that show connection state override it.
   */
  public void showBleForView(boolean isConnect, boolean isAnim){
      
  }  
    class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        
            String action = intent.getAction();         
            // Intents without an action are only logged.
            if(FoUtil.isEmptyString(action)){
                FoUtil.printLog(">>>>Action is null ");
            }else{          
                FoUtil.printLog(">>>>Action:" + action);
                // A missing extra gives -1. Only the two connection codes below cause a call, and
                // any other value is ignored.
                final int eventType = intent.getIntExtra("eventType", -1);

                // 888821 已连接，888822 已断开
                if (eventType == 888821) {
                    onBleConnectionChanged(true);
                } else if (eventType == 888822) {
                    onBleConnectionChanged(false);
                }
            } 
        }   
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen hands it to the speech controller
        // again.
        SpeechActionController.getSpeechActionController().setCurrentSpeechActivity(this);
    }

}

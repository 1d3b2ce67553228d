/*
 * Lists the WeChat contacts from WechatContactService in a ListView and marks the first one
 * through the model's isSelected flag. The contacts list is shared with WechatContactAdapter, so
 * each change to the marks is followed by notifyDataSetChanged. The up and down key methods move
 * the mark in a loop. A tap, or rightPressed on the marked entry, opens WechatMsgActivity for that
 * contact. A long press asks for confirmation and then deletes the contact through the adapter.
 * onResume and onPause tell KeyActionCenter whether this screen is in the foreground, and the
 * static instance is set in onCreate and cleared in onDestroy.
 */
package com.calviria.ijiazu.wechat.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.invokeApps.KeyActionCenter;
import com.calviria.ijiazu.wechat.data.WechatContactModel;
import com.calviria.ijiazu.wechat.service.WechatContactService;
import com.calviria.ijiazu.wechat.service.WechatMsgService;
import com.calviria.ijiazu.wechat.service.WechatServiceFactory;
import com.calviria.ijiazu.wechat.util.WechatContactAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class WechatContactsActivity extends WechatBaseActivity {

    private static String TAG = "WechatContactsActivity";
    /**
     * Points to the newest screen from onCreate until onDestroy sets it back to null.
     */
    public static WechatContactsActivity instance = null;
    
    private String INTENT_RESULT = "intent_result";
    
    private WechatContactAdapter weChatAdapter;
    
    /**
     * The same list object is passed to weChatAdapter, so marks set here appear after
     * notifyDataSetChanged. The selection lives in each model's isSelected flag, not in the
     * ListView.
     */
    private ArrayList<WechatContactModel> contacts;
    
    private ListView lv_contacts;
            
    private WechatMsgService wechatMsgService = null;
    private WechatContactService wechatContactService = null;
    
    private ArrayList<HashMap<String, Object>> listItem = null; 
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_wechat_contacts);
        
        wechatMsgService = WechatServiceFactory.getWechatMsgService();
        wechatContactService = WechatServiceFactory.getWechatContactService();
        
        initContactListView();
        
        instance = this;
    }
    
    private void initContactListView() {
        
        setTitleText(R.string.wechat_contact_title);
        setHeaderLeftBtn();
        
        lv_contacts = (ListView) findViewById(R.id.lv_wechat_contacts);
        
        lv_contacts.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view,
                    int index, long id) {
                // Returning true consumes the long press, so the item click listener does not also
                // open the chat.
                showDelDialog(index);
                return true;
            }
            
        });
        
        // A null or empty result is replaced by an empty list, so the adapter and every size check
        // get a non-null list. Otherwise the first contact starts marked, which gives rightPressed
        // and the up/down moves a starting point.
        contacts = wechatContactService.getWechatContacts(null);
        if (contacts != null && contacts.size() > 0) {
            contacts.get(0).isSelected = true;
        } else {
            contacts = new ArrayList<WechatContactModel>();
        } 
        
         weChatAdapter = new WechatContactAdapter(this, contacts, wechatContactService);
         lv_contacts.setAdapter(weChatAdapter);
         
         lv_contacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                try {
                    // Any exception while opening the chat is swallowed, so a bad position cannot
                    // crash the list.
                    clickOkButton(position);
                } catch (Exception e) {
                }
            }
             
         });
         
         wechatContactService.setWechatAdapter(weChatAdapter);
         
    }
     
     /**
      * Marks only position, scrolls to it and starts WechatMsgActivity with the contact's userId
      * under UID and nickName under UNAME. A position of -1 makes contacts.get throw, and the
      * catch below logs it, so no chat opens.
      */
     private void clickOkButton(int position) {
         try {
             clearAllSelect();
             contacts.get(position).isSelected = true;
             lv_contacts.setSelection(position);
             weChatAdapter.notifyDataSetChanged();
             
             String userId = contacts.get(position).userId;
             String userName = contacts.get(position).nickName;
                 
             Log.d(TAG, ">> user Id = " + userId);
                                  
             Intent intent = new Intent(this, WechatMsgActivity.class);
             
             intent.putExtra(WechatMsgActivity.UID, userId);
             intent.putExtra(WechatMsgActivity.UNAME, userName);
             
             Log.d(TAG, "SS " + WechatMsgActivity.UID + " " + userId);   
             Log.d(TAG, "SS " + WechatMsgActivity.UNAME + " " + userName);  
                                 
             startActivity(intent);
         } catch(Exception e) {
             e.printStackTrace();
         }
    }
     
     @Override
    protected void onResume() {
        super.onResume();
        // Registers this screen as the foreground WeChat contact list; onPause removes it again.
        KeyActionCenter.getInstance().setWeChatContactForeground();
     }

     @Override
    protected void onPause() {
        super.onPause();
        KeyActionCenter.getInstance().removeWeChatContactForeground();
     }

    public void leftPressed() {
        Log.e(TAG, "WechatContactsActivity leftPressed");        
        finish();
    }
     
    public void rightPressed() {
        Log.e(TAG, "WechatContactsActivity rightPressed");
        try {
            // This is -1 when no contact is marked, and clickOkButton catches the resulting failed
            // lookup.
            int nowIndex = getNowSelectItemIndex();
            clickOkButton(nowIndex);
        } catch(Exception e) {
            
        }
    }
     
    public void downPressed() {
        Log.e(TAG, "WechatContactsActivity downPressed");
        try {
            toNext();
        } catch (Exception e) {
            
        }
    }
    
    public void upPressed() {
        Log.e(TAG, "WechatContactsActivity upPressed");
        try {
        toPrevious();
        } catch (Exception e) {
            
        }
    }
     @Override
    protected void onDestroy() {
        super.onDestroy();
        
        instance = null;
    }
     
    private void clearAllSelect() {
        if (contacts == null || contacts.size() == 0) {
            return;
        }
        
        for (int i = 0; i < contacts.size(); i ++) {
            contacts.get(i).isSelected = false;
        }
    }
    
    /**
     * Scans from index 0 and returns the first marked index. It returns -1 for an empty list or
     * when nothing is marked.
     */
    private int getNowSelectItemIndex() {
        int r = -1;
        
        if (contacts == null || contacts.size() == 0) {
            return -1;
        }
        
        for (int i = 0; i < contacts.size(); i ++) {
            if (contacts.get(i).isSelected) {
                r = i;
                break;
            }
        }
        
        return r;
    }
 
    /**
     * Moves the mark up one place and wraps around. With 5 contacts and index 0 marked, the mark
     * goes to 4. With nothing marked (-1), it also goes to the last contact.
     */
    public void toPrevious() {
        if (contacts == null || contacts.size() == 0) {
            return;
        }
        int nowIndex = getNowSelectItemIndex();
        
        // The index must be read before clearing, because afterwards getNowSelectItemIndex would
        // return -1.
        clearAllSelect();
        
        Log.e(TAG, "toPrevious nowIndex:" + nowIndex);
        
        if (nowIndex <= 0) {
            contacts.get(contacts.size() - 1).isSelected = true;
            Log.e(TAG, "toPrevious A:");
        } else {
            contacts.get(nowIndex - 1).isSelected = true;
            Log.e(TAG, "toPrevious B:");
        }
        
        Log.e(TAG, "toPrevious C:");
 
        weChatAdapter.notifyDataSetChanged();
    }
    
    /**
     * Moves the mark down one place and wraps around. With 5 contacts, index 4 goes to 0 and index
     * 2 goes to 3. With nothing marked, -1 + 1 selects index 0.
     */
    public void toNext() {
        if (contacts == null || contacts.size() == 0) {
            return;
        }
        int nowIndex = getNowSelectItemIndex();
        
        // Read before clearing, for the same reason as in toPrevious.
        clearAllSelect();
        
        Log.e(TAG, "toPrevious nowIndex:" + nowIndex);
        
        if (nowIndex == contacts.size() - 1) {
            contacts.get(0).isSelected = true;
            Log.e(TAG, "toPrevious A:");
        } else {
            contacts.get(nowIndex + 1).isSelected = true;
            Log.e(TAG, "toPrevious B:");
        }
        
        Log.e(TAG, "toPrevious C:");
 
        weChatAdapter.notifyDataSetChanged();
    }
    
    private void delSelectContact(int index) {
        if (weChatAdapter != null) {
            // index is the long-pressed row position, and the adapter performs the removal.
            weChatAdapter.removeIndex(index);
        }
    }
    
    private void showDelDialog(int index)
    {
        
        final int findex = index;           // 初始化AlertDialog
        final AlertDialog exit_dlg = new AlertDialog.Builder(this).create();
        // show() comes before the window content is set, because AlertDialog installs its default
        // layout when shown, which would otherwise replace dialog_update.
        exit_dlg.show();
        // Cancelling with the back key or an outside touch deletes nothing.
        exit_dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        Window window = exit_dlg.getWindow();

        window.setContentView(R.layout.dialog_update);  //要加载的dialog布局

        TextView dialog_txt = (TextView) window.findViewById(R.id.dialog_txt);  //获取ID
        dialog_txt.setGravity(Gravity.CENTER_HORIZONTAL);
        dialog_txt.setText(R.string.confirm_del_contact);
 
        Button ok = (Button) window.findViewById(R.id.btn_ok);  //获取ID
        ok.setOnClickListener(new View.OnClickListener() {
 
            @Override
            public void onClick(View v) {   // 确认删除联系人
                // Deletes only when the user confirms, then closes the dialog.
                delSelectContact(findex);
            	exit_dlg.dismiss();
            }
        });
 
        Button cancel = (Button) window.findViewById(R.id.btn_cancel);  //获取ID
        cancel.setOnClickListener(new View.OnClickListener() {
 
            @Override
            public void onClick(View v) {   //监听dialog取消事件
                exit_dlg.dismiss();
            }
        });

    }
    
}

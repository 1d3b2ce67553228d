/*
 * Keeps the local WeChat contact table, a static in-memory contact list and a remote server in
 * step. A record keyed weixin_contact_update_time_key holds a millisecond watermark. Loading sends
 * that watermark to the server, merges the returned contacts into the table and, on success, moves
 * the watermark to now. Uploading reads the same watermark to choose which local contacts to send.
 * After a successful contact write the cached list is reloaded from the table, which drops rows
 * flagged deleted and returns null when the table is empty or the read fails.
 */
package com.calviria.ijiazu.wechat.dao;

import com.google.gson.Gson;
import com.calviria.ijiazu.db.DBFactory;
import com.calviria.ijiazu.db.InfBaseDB;
import com.calviria.ijiazu.db.entity.Record;
import com.calviria.ijiazu.db.entity.WechatContact;
import com.calviria.ijiazu.icloud.data.WechatContactReq;
import com.calviria.ijiazu.icloud.data.WechatContactResp;
import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.http.FoHttpRequest;
import com.calviria.ijiazu.util.http.HttpAsyncResponse;
import com.calviria.ijiazu.util.http.HttpRequestComplete;
import com.calviria.ijiazu.util.wordmatch.WordMatchUtil;
import com.calviria.ijiazu.wechat.data.WechatContactModel;
import com.calviria.ijiazu.wechat.data.WechatUploadData;
import com.calviria.ijiazu.wechat.service.WechatServiceFactory;

import java.util.ArrayList;
import java.util.List;

public class WechatContactDaoImpl {
    private static final String TAG = "[wechat_debug]WechatContactDaoImpl";
    /**
     * Shared cache of non-deleted contacts; it is null until first loaded, and again whenever a
     * reload finds no rows or fails, and each reload replaces the whole list.
     */
    public static ArrayList<WechatContactModel> contactList = null;

    /**
     * Builds one upload entity per contact found for the watermark and sends the whole array in a
     * single call; nothing is sent when the query finds no rows.
     */
    public static void updataWechatContactInfoToServer() {

        InfBaseDB infRecordDB = DBFactory.getDBTool(DBFactory.Record);
        List<Record> weixinContactUpdateRecord = infRecordDB.search(
                "weixin_contact_update_time_key", null);
        // Stays zero when no watermark has been stored yet, for example before the first
        // successful server load.
        long time = 0;
        if (weixinContactUpdateRecord != null && weixinContactUpdateRecord.size() > 0) {
            Record weixinContaceRecord = weixinContactUpdateRecord.get(0);
            // Parsed as a decimal long, the form updateContactSignTime writes.
            time = Long.parseLong(weixinContaceRecord.getValue());
        }
        InfBaseDB infContactDB = DBFactory.getDBTool(DBFactory.WechatContact);
        // The watermark is passed as a string, so a missing record gives "0".
        List<WechatContact> wechatContactList = infContactDB.search(
                "lasttime", "" + time, null);
        if (wechatContactList != null && wechatContactList.size() > 0) {
            WechatUploadData.WechatContactEntity[] uploadList = new WechatUploadData.WechatContactEntity[wechatContactList.size()];
            for (int i = 0; i < wechatContactList.size(); i++) {
                WechatContact wechatContact = wechatContactList.get(i);
                WechatUploadData.WechatContactEntity uploadData = new WechatUploadData.WechatContactEntity();

                uploadData.Avatar = wechatContact.getAvatar();
                uploadData.WeChatNickName = wechatContact.getNickname();
                uploadData.WeChatUID = wechatContact.getUid();
                // One timestamp per contact, so a row lacking both times gets equal UpdateTime and
                // AddTime.
                long curTime = System.currentTimeMillis();
                // Null or values below 1 count as unset and are replaced by the current time
                // instead of being sent as zero.
                if (wechatContact != null && (wechatContact.getUpdatetime() == null || (wechatContact.getUpdatetime() < 1))) {
                    uploadData.UpdateTime = curTime;
                } else {
                    uploadData.UpdateTime = wechatContact.getUpdatetime();
                }
                if(wechatContact.getAddtime() == null || (wechatContact.getAddtime() < 1)) {
                    uploadData.AddTime = curTime;
                } else {
                    uploadData.AddTime = wechatContact.getAddtime();
                }
                // DeleteFlag keeps the entity's default when the stored flag is null.
                if (wechatContact != null && wechatContact.getDeleteflag() != null) {
                    uploadData.DeleteFlag = wechatContact.getDeleteflag();
                }
                uploadList[i] = uploadData;
            }
            if (uploadList != null && uploadList.length > 0) {
                WechatUploadData.uploadWeChatContactList(uploadList);
            }

        }


    }

    /**
     * Reads the same watermark as the upload path and starts the asynchronous fetch; it returns
     * before any server reply arrives.
     */
    public static void loadWechatContactInfoFromServer(String aid) {


         InfBaseDB infRecordDB = DBFactory.getDBTool(DBFactory.Record);
         List<Record> weixinContactUpdateRecord = infRecordDB.search(
              "weixin_contact_update_time_key", null);
         long time = 0;
         if (weixinContactUpdateRecord != null && weixinContactUpdateRecord.size() > 0) {
             Record weixinContaceRecord = weixinContactUpdateRecord.get(0);
              time = Long.parseLong(weixinContaceRecord.getValue());
         }
         loadWechatContactFromServer(aid,time);


    }

    /**
     * Fills the static cache lazily; because an empty table yields null, each call on an empty
     * table queries the database again.
     */
    public static ArrayList<WechatContactModel>initWechatContactFromDB(){
        if(contactList == null){
            contactList  = selectWechatContactFormDB();
        }
        return contactList;
    }

    /**
     * Fetches the user's details from the contact service, stamps lastTime with the current time,
     * then stores and uploads the contact; empty ids and users the service does not return are
     * ignored.
     */
    public static void updateWechatContactFormDB(String userId){

        if (FoUtil.isEmptyString(userId)) {
            return;
        }
        WechatContactModel contactModel = WechatServiceFactory.getWechatContactService().getWechatUserInfo(userId);
        if (contactModel != null) {
            contactModel.lastTime = System.currentTimeMillis();
            insertWechatContactFormDB(contactModel);
        }

    }
    /**
     * Copies the model's display and last-message fields onto a new entity; add time, update time
     * and delete flag are not set here.
     */
    public static void insertWechatContactFormDB(WechatContactModel contactModel){
        WechatContact wechatContact = new WechatContact();
        wechatContact.setAvatar(contactModel.avatar);
        wechatContact.setNickname(contactModel.nickName);
        wechatContact.setUid(contactModel.userId);
        wechatContact.setNamepinyin(contactModel.namePinYin);
        wechatContact.setLastmsg(contactModel.lastMsg);
        wechatContact.setLastmsgtype(contactModel.lastMsgType);
        wechatContact.setLasttime(contactModel.lastTime);

        InfBaseDB infContactDB = DBFactory.getDBTool(DBFactory.WechatContact);
        long id = infContactDB.addOrUpdate(wechatContact);// 如果数据库没有这条记录就添加，有的话就更新数据库
        // Only a positive id from addOrUpdate triggers a cache reload; the upload below runs
        // either way.
        if(id > 0){
            contactList = selectWechatContactFormDB();
        }
        WechatUploadData.uploadWeChatContact(contactModel);

    }
    /**
     * Returns the first row matching uid in lasttime order, or null when none exists.
     */
    public static WechatContactModel selectWechatContactByUidFormDB(String uid){
        InfBaseDB infContactDB = DBFactory.getDBTool(DBFactory.WechatContact);
        List<WechatContact> contactList = infContactDB.search("uid", uid, "lasttime");
        WechatContactModel tContact = null;
        if(contactList != null && contactList.size() > 0){
            WechatContact wechatContact = contactList.get(0);
            tContact = new WechatContactModel();
            tContact.nickName = wechatContact.getNickname();
            tContact.namePinYin = wechatContact.getNamepinyin();
            tContact.userId = wechatContact.getUid();
            tContact.avatar = wechatContact.getAvatar();
            tContact.lastMsg = wechatContact.getLastmsg();

            // The model uses primitive fields, so null columns are skipped to avoid unboxing a
            // null, leaving the model's default of 0.
            if(wechatContact.getLastmsgtype() != null){
                tContact.lastMsgType = wechatContact.getLastmsgtype();
            }

            if(wechatContact.getLasttime() != null){
                tContact.lastTime = wechatContact.getLasttime();
            }
        }
        return tContact;
    }

    /**
     * Reads rows from a search with no key or value, ordered by lasttime, and maps each one to a
     * model; empty strings and non-positive numbers stay at the model defaults.
     */
    public static ArrayList<WechatContactModel> selectWechatContactFormDB(){
        ArrayList<WechatContactModel> weChatContactList1 = null;
        List<WechatContact> contactList = null;
        try{

            InfBaseDB infContactDB = DBFactory.getDBTool(DBFactory.WechatContact);
            contactList = infContactDB.search(null, null, "lasttime");
            if(contactList != null && contactList.size() > 0){
                weChatContactList1 = new ArrayList<WechatContactModel>();
                WechatContact wechatContact1 = null;
                WechatContactModel tContact = null;
                for(int j=0,len2=contactList.size();j<len2;j++){
                    wechatContact1 = contactList.get(j);
                    tContact = new WechatContactModel();
                    if(!FoUtil.isEmptyString(wechatContact1.getNickname())){
                        tContact.nickName = wechatContact1.getNickname();

                    }
                    if(!FoUtil.isEmptyString(wechatContact1.getNamepinyin())){
                        tContact.namePinYin = wechatContact1.getNamepinyin();

                    }
                    if(!FoUtil.isEmptyString(wechatContact1.getUid())){
                        tContact.userId = wechatContact1.getUid();

                    }
                    if(!FoUtil.isEmptyString(wechatContact1.getAvatar())){
                        tContact.avatar = wechatContact1.getAvatar();

                    }
                    if(!FoUtil.isEmptyString(wechatContact1.getLastmsg())){
                        tContact.lastMsg = wechatContact1.getLastmsg();

                    }
                    if(wechatContact1.getLastmsgtype() != null && wechatContact1.getLastmsgtype() > 0){
                        tContact.lastMsgType = wechatContact1.getLastmsgtype();

                    }
                    if(wechatContact1.getLasttime() != null && wechatContact1.getLasttime() > 0){
                        tContact.lastTime = wechatContact1.getLasttime();
                    }
                    // Rows with any non-zero delete flag are dropped, so a table holding only
                    // deleted rows yields an empty list rather than null.
                    if(wechatContact1.getDeleteflag() != null && wechatContact1.getDeleteflag() != 0){
                        continue;
                    }

                    weChatContactList1.add(tContact);
                }
            }
        } catch (Exception e) {
            // Failures are printed, and the method returns whatever was built so far: null, or a
            // partly filled list.
            e.printStackTrace();
        }

        return weChatContactList1;
    }

    /**
     * Posts the account id and watermark, then handles the reply in the listener; only a
     * successful response whose parsed body also reports success writes contacts and moves the
     * watermark.
     */
    public static void loadWechatContactFromServer(String aid, long updateTime) {

        HttpRequestComplete listener = new HttpRequestComplete() {

            @Override
            public void onComplete(HttpAsyncResponse response) {

                String content = response.getValue();

                if (response.isSuccess()) {
                    try{
                        Gson gson = new Gson();
                        // A body that cannot be parsed throws into the catch below, so nothing is
                        // stored and the watermark stays where it was.
                        WechatContactResp httpFeedback = gson.fromJson(response.getValue(),
                                WechatContactResp.class);
                        if(httpFeedback.isSuccess()) {
                            WechatUploadData.WechatContactEntity[] serverContactList = httpFeedback.ContactList;

                            // An empty list still counts as success, so the watermark advances
                            // even though no row is written.
                            if(serverContactList != null && serverContactList.length > 0){
                                InfBaseDB infContactDB = DBFactory.getDBTool(DBFactory.WechatContact);
                               for(WechatUploadData.WechatContactEntity server : serverContactList){
                                    WechatContact contact = new WechatContact();
                                    contact.setUid(server.WeChatUID);
                                    contact.setNickname(server.WeChatNickName);
                                    // Pinyin is derived locally from the nickname instead of being
                                    // taken from the server.
                                    contact.setNamepinyin(WordMatchUtil.getPinyinWithoutMark(server.WeChatNickName));
                                    contact.setAvatar(server.Avatar);
                                    contact.setAddtime(server.AddTime);
                                    contact.setUpdatetime(server.UpdateTime);
                                    contact.setDeleteflag(server.DeleteFlag);
                                    // The update column keeps the value as received, but lasttime
                                    // uses the current time when that value is below 1; for
                                    // example, a server value of 0 stores 0 as update time and the
                                    // current milliseconds as lasttime.
                                    if(server.UpdateTime < 1){
                                        server.UpdateTime = System.currentTimeMillis();
                                    }
                                    contact.setLasttime(server.UpdateTime);
                                   SpeechUtils.printLog(TAG,"loadWechatContactFromServer contact last time : " + contact.getLasttime());
                                    infContactDB.addOrUpdate(contact);
                                }
                                // Reloaded once after all upserts instead of once per contact.
                                contactList = selectWechatContactFormDB();
                            }
                        }else{
                            SpeechUtils.printLog(TAG,"loadWechatContactFromServer httpFeedback.isSuccess() : " + httpFeedback.isSuccess());
                        }
                        // The watermark moves to the current time only when httpFeedback
                        // reports success.
                        if(httpFeedback.isSuccess()) {
                            updateContactSignTime(System.currentTimeMillis());
                        }

                    }catch(Exception e){
                        e.printStackTrace();
                    }

                }
            }
        };
        WechatContactReq selectWechatContact = new WechatContactReq();
        selectWechatContact.AID = aid;
        selectWechatContact.UpdateTime  = updateTime;
       FoHttpRequest.doHttpPost("/mapi/cooperatioin/wechat/find/contact/list/", selectWechatContact, listener);

    }
    /**
     * Stores the watermark as a decimal string, updating the existing record when one is found and
     * otherwise adding a new record under the key.
     */
    public static void updateContactSignTime(long timevalue){
        InfBaseDB infRecordDB = DBFactory.getDBTool(DBFactory.Record);
        List<Record> weixinContactUpdateRecord = infRecordDB.search(
                "weixin_contact_update_time_key", null);
        if (weixinContactUpdateRecord != null && weixinContactUpdateRecord.size() > 0) {
            Record weixinContaceRecord = weixinContactUpdateRecord.get(0);
            weixinContaceRecord.setValue(timevalue + "");
            infRecordDB.addOrUpdate(weixinContaceRecord);
        } else {
            Record weixinContaceRecord = new Record();
            weixinContaceRecord.setKey("weixin_contact_update_time_key");
            weixinContaceRecord.setValue(timevalue + "");
            infRecordDB.add(weixinContaceRecord);
        }
    }



}

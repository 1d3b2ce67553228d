/*
 * Keeps the user's settings in step with a server, keyed by the account's AID. An upload reads the
 * local settings into an ICloudConfigInfo: home and company navigation addresses, three switches,
 * music and FM indexes, and contacts. It serializes that to JSON, compresses it into an
 * ICloudConfigPost and sends it to the manage endpoint. A download sends only the AID to the find
 * endpoint, and a reply with settings is written back by reSetConfigInfo into preferences and
 * navigation storage. The preference flag NEED_UPLOAD_ICLOUNDCONFIG marks a pending upload:
 * configChange sets it, the upload reply sets or clears it, and needChange reads it.
 */
package com.calviria.ijiazu.util.config;

import android.os.Handler;

import com.google.gson.Gson;
import com.calviria.ijiazu.accountmgr.AccountManager;
import com.calviria.ijiazu.accountmgr.data.AccountInfo;
import com.calviria.ijiazu.accountmgr.data.UserNaviAddress;
import com.calviria.ijiazu.invokeApps.KeyActionCenter;
import com.calviria.ijiazu.invokeApps.baidunavi.data.Address;
import com.calviria.ijiazu.invokeApps.telephone.PhoneLocalStorage;
import com.calviria.ijiazu.invokeApps.voice.speechview.model.SceneNaviInfo;
import com.calviria.ijiazu.navisdk.call.NaviControl;
import com.calviria.ijiazu.navisdk.util.NaviConfig;
import com.calviria.ijiazu.util.FoPreference;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.config.data.ICloudConfigInfo;
import com.calviria.ijiazu.util.config.data.ICloudConfigPost;
import com.calviria.ijiazu.util.http.FoHttpRequest;
import com.calviria.ijiazu.util.http.HttpAsyncResponse;
import com.calviria.ijiazu.util.http.HttpRequestComplete;

public class ICloudConfig {
    /**
     * Created eagerly when the class loads. The constructor is private, so getInstance always
     * returns this one object.
     */
    private static ICloudConfig iCloudConfig = new ICloudConfig();
    private final String TAG = "ICloudConfig";

    private  ICloudConfig() {
    }

    public static ICloudConfig getInstance() {
        return iCloudConfig;
    }

    /**
     * Marks local settings as changed so that needChange reports true until an upload is accepted.
     * It is static, so it can be called without the instance; a failing preference write is
     * swallowed and the flag stays unchanged.
     */
    public static void  configChange(){
        try {
            FoPreference.putBoolean("NEED_UPLOAD_ICLOUNDCONFIG", true);
        } catch (Exception e) {

        }
    }

    /**
     * Returns false when the flag was never written or when reading it throws.
     */
    public boolean needChange(){
        boolean needchange = false;
        try {
            needchange = FoPreference.getBoolean("NEED_UPLOAD_ICLOUNDCONFIG", false);
        } catch (Exception e) {

        }
        return needchange;
    }

    /**
     * Defers the upload through a Handler created on the calling thread, so that thread needs a
     * Looper and the work runs later on it. If there is no account or the snapshot cannot be
     * built, nothing is sent and the upload flag keeps its current value.
     */
    public void uploadICloudConfig() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                FoUtil.printLog("uploadICloudConfig ");
                PostICloudConfigComplete postICloudConfigComplete = new PostICloudConfigComplete();
                ICloudConfigPost iCloudConfigPost = getLocalCloudConfigPost(false);
                if (iCloudConfigPost != null) {
                    FoUtil.printLog("uploadICloudConfig start");
                    postICloudConfig(iCloudConfigPost, postICloudConfigComplete);
                } else {
                    FoUtil.printLog("iCloudConfigPost is null");
                }
            }
        });
    }

    /**
     * Sends only the AID (isGet true). On success GetICloudConfigComplete overwrites local
     * settings with the server's copy.
     */
    public void getICloudConfig() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                FoUtil.printLog("getICloudConfig ");
                GetICloudConfigComplete getICloudConfigComplete = new GetICloudConfigComplete();
                ICloudConfigPost iCloudConfigPost = getLocalCloudConfigPost(true);
                if (iCloudConfigPost != null) {
                    getICloudConfig(iCloudConfigPost, getICloudConfigComplete);
                }
            }
        });
    }

    /**
     * Both completion handlers reset this to false.
     */
    private boolean isGetServerInfo = false;

    /**
     * Upload and download both use HTTP POST and differ only in endpoint and completion handler.
     */
    private void postICloudConfig(ICloudConfigPost iCloudConfigPost, PostICloudConfigComplete postICloudConfigComplete) {
        FoUtil.printLog("postICloudConfig Start:/mapi/ai/setting/manage/");
        FoHttpRequest.doHttpPost("/mapi/ai/setting/manage/", iCloudConfigPost, postICloudConfigComplete);
    }

    private void getICloudConfig(ICloudConfigPost iCloudConfigPost, GetICloudConfigComplete getICloudConfigComplete) {
        FoUtil.printLog("getICloudConfig Start:/mapi/ai/setting/find/");
        FoHttpRequest.doHttpPost("/mapi/ai/setting/find/", iCloudConfigPost, getICloudConfigComplete);
    }

    /**
     * Returns null when no account is stored or when any step throws. With isGet true it stops
     * after the AID; otherwise it snapshots the current settings and stores them compressed in the
     * post.
     */
    public ICloudConfigPost getLocalCloudConfigPost(boolean isGet){
        AccountInfo accountInfo = AccountManager.loadAccountInfo();
        if(accountInfo == null){
            return null;
        }
        try {
            ICloudConfigPost post = new ICloudConfigPost();
            post.AID = accountInfo.AID;
            FoUtil.printLog("post.AID:"+post.AID);
            if(isGet){
                return post;
            }
            ICloudConfigInfo iCloudConfigInfo = getICloudConfigInfo();
            String json = iCloudConfigInfo.toJSONString(iCloudConfigInfo);
            post.compressStr(json);
            return post;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds the snapshot fresh on each call. A field whose source is missing or out of range
     * keeps the default ICloudConfigInfo gives it, so a missing setting is sent as that default
     * rather than as a stored value.
     */
    public ICloudConfigInfo getICloudConfigInfo() {
        long sTime = System.currentTimeMillis();
        ICloudConfigInfo iCloudConfigInfo = new ICloudConfigInfo();

        String tmpStr = null;

        // With no stored address NaviControl gives the text "null", which is not sent.
        tmpStr = NaviControl.getHomeAddressJSON();
        if (!FoUtil.isEmptyString(tmpStr) && !"null".equals(tmpStr))
            iCloudConfigInfo.NavHome = tmpStr;

        tmpStr = NaviControl.getCompanyAddressJSON();
        if (!FoUtil.isEmptyString(tmpStr) && !"null".equals(tmpStr))
            iCloudConfigInfo.NavCompany = tmpStr;

        // Each switch reads as true when it has never been stored.
        iCloudConfigInfo.WIFI_CONFIG = FoPreference.getBoolean("SETUP_WIFI", true);
        iCloudConfigInfo.NAVI_NOPLAY = FoPreference.getBoolean("SETUP_NAVI_NOPLAY", true);
        iCloudConfigInfo.DEFAULT_KEYSOUND = FoPreference.getBoolean("SETUP_USE_DEFAULT_KEYSOUND", true);

        String musicIndex = FoPreference.getString("music_select");
        FoUtil.printLog(">.musicIndex:"+musicIndex);
        if(!FoUtil.isEmptyString(musicIndex)) {
            try {
                int index = Integer.parseInt(musicIndex);
                // Only indexes 0, 1 or 2 are accepted. For example "2" is copied as the string
                // "2", while "3" or a non-number leaves MUSIC_INDEX unset.
                if(index > -1 && index < 3) {
                    iCloudConfigInfo.MUSIC_INDEX = musicIndex;
                }
            } catch (Exception e) {

            }
        }

        String fmIndex = FoPreference.getString("fm_select");
        FoUtil.printLog(">.fmIndex:"+fmIndex);
        if(!FoUtil.isEmptyString(fmIndex)) {
            try {
                int index = Integer.parseInt(fmIndex);
                // Same 0 to 2 range as the music index; a parse failure is ignored.
                if(index > -1 && index < 3) {
                    iCloudConfigInfo.FM_INDEX = fmIndex;
                }
            } catch (Exception e) {

            }
        }

        tmpStr = PhoneLocalStorage.getStrContactItems();
        // The phone index is sent only together with a non-empty contact list.
        if (!FoUtil.isEmptyString(tmpStr)) {
            iCloudConfigInfo.PHONE_CONFIG = tmpStr;
            iCloudConfigInfo.PHONE_INDEX = FoPreference.getInt("telephone_select");
        }

        long eTime = System.currentTimeMillis();
        FoUtil.printLog("getICloudConfigInfo use Time:"+(eTime - sTime));
        return iCloudConfigInfo;
    }

    /**
     * Applies a downloaded snapshot to local storage and modifies the object passed in. Addresses
     * are first normalized by checkCurrentAddress. Plain POI strings are then wrapped into
     * UserNaviAddress JSON before being saved through writeHomeAndCompanyData. Switches, indexes
     * and contacts are written to preferences last.
     */
    public void reSetConfigInfo(ICloudConfigInfo iCloudConfigInfo) {
        long sTime = System.currentTimeMillis();
        FoUtil.clearCache();

        FoUtil.printLog("ICloudConfig reSetConfigInfo");

        iCloudConfigInfo.NavHome = FoUtil.checkCurrentAddress(iCloudConfigInfo.NavHome);
        FoUtil.printLog("ICloudConfig reSetConfigInfo A");
        iCloudConfigInfo.NavCompany = FoUtil.checkCurrentAddress(iCloudConfigInfo.NavCompany);
        FoUtil.printLog("ICloudConfig reSetConfigInfo B");

        FoUtil.printLog("ICloudConfig reSetConfigInfo ## iCloudConfigInfo.NavHome:"+iCloudConfigInfo.NavHome );
        FoUtil.printLog("ICloudConfig reSetConfigInfo ## iCloudConfigInfo.NavCompany:"+ iCloudConfigInfo.NavCompany);

        // Plain POI addresses are wrapped into the UserNaviAddress JSON format
        if(!FoUtil.isEmptyString(iCloudConfigInfo.NavHome) && !FoUtil.isUserNaviAddressJson(iCloudConfigInfo.NavHome)){
            try{

                Address  address_home = Address.getPoiAddress(iCloudConfigInfo.NavHome);
                // Produces a single-entry UserNaviAddress holding this address.
                SceneNaviInfo sceneNaviInfo = FoUtil.addressToSceneNaviInfo(address_home);
                UserNaviAddress userNaviAddress = new UserNaviAddress();
                userNaviAddress.sceneNaviInfoArray = new SceneNaviInfo[1];
                // Tagging the entry as internal BaiDu makes writeAddressData accept it, because
                // only three app types are saved there.
                sceneNaviInfo.naviAppType = NaviConfig.App_Internal_BaiDu;
                userNaviAddress.sceneNaviInfoArray[0] = sceneNaviInfo;
                iCloudConfigInfo.NavHome = userNaviAddress.getJsonStr();
                FoUtil.printLog("ICloudConfig FoUtil.isUserNaviAddressJson(Home) Success");
            }catch (Exception e){
                FoUtil.printErrorLog("ICloudConfig FoUtil.isUserNaviAddressJson(Home) ERROR");
                e.printStackTrace();
            }
        }else{
            FoUtil.printLog("ICloudConfig reSetConfigInfo isUserNaviAddressJson(iCloudConfigInfo.NavHome)");
        }

        if(!FoUtil.isEmptyString(iCloudConfigInfo.NavCompany)  && !FoUtil.isUserNaviAddressJson(iCloudConfigInfo.NavCompany)){
            try{
                // Same wrapping as for home, applied to the company address.
                Address  address_home = Address.getPoiAddress(iCloudConfigInfo.NavCompany);
                SceneNaviInfo sceneNaviInfo = FoUtil.addressToSceneNaviInfo(address_home);
                UserNaviAddress userNaviAddress = new UserNaviAddress();
                userNaviAddress.sceneNaviInfoArray = new SceneNaviInfo[1];
                sceneNaviInfo.naviAppType = NaviConfig.App_Internal_BaiDu;
                userNaviAddress.sceneNaviInfoArray[0] = sceneNaviInfo;
                iCloudConfigInfo.NavCompany = userNaviAddress.getJsonStr();
                FoUtil.printLog("ICloudConfig FoUtil.isUserNaviAddressJson(NavCompany) Success");
            }catch (Exception e){
                FoUtil.printErrorLog("ICloudConfig FoUtil.isUserNaviAddressJson(NavCompany) ERROR");
                e.printStackTrace();
            }
        }else{
            FoUtil.printLog("ICloudConfig reSetConfigInfo isUserNaviAddressJson(iCloudConfigInfo.NavCompany)");
        }

        FoUtil.printLog("ICloudConfig reSetConfigInfo iCloudConfigInfo.NavHome:"+iCloudConfigInfo.NavHome);
        FoUtil.printLog("ICloudConfig reSetConfigInfo iCloudConfigInfo.NavCompany:"+iCloudConfigInfo.NavCompany);

        // Runs after both wrappings so that each address arrives in UserNaviAddress JSON form when
        // conversion succeeded.
        writeHomeAndCompanyData(iCloudConfigInfo.NavHome, iCloudConfigInfo.NavCompany);

        FoPreference.putBoolean("SETUP_WIFI", iCloudConfigInfo.WIFI_CONFIG);
        FoPreference.putBoolean("SETUP_NAVI_NOPLAY", iCloudConfigInfo.NAVI_NOPLAY);
        // The preference is stored, and the navigation-play setting is also applied to
        // KeyActionCenter at once.
        KeyActionCenter.setNaviPlay(iCloudConfigInfo.NAVI_NOPLAY);
        FoPreference.putBoolean("SETUP_USE_DEFAULT_KEYSOUND", iCloudConfigInfo.DEFAULT_KEYSOUND);

        FoUtil.printLog("iCloudConfigInfo.MUSIC_INDEX:"+iCloudConfigInfo.MUSIC_INDEX);
        // The music and FM indexes are written even when empty or null and then replace the local
        // values. Contacts, below, are written only when non-empty.
        FoPreference.putString("music_select",iCloudConfigInfo.MUSIC_INDEX);
        FoUtil.printLog("iCloudConfigInfo.FM_SELECT:"+iCloudConfigInfo.FM_INDEX);
        FoPreference.putString("fm_select",iCloudConfigInfo.FM_INDEX);

        if(!FoUtil.isEmptyString(iCloudConfigInfo.PHONE_CONFIG)){
            // Contacts go under "contactsItem", together with the selected index, only when the
            // server sent a non-empty contact list.
            FoPreference.putString("contactsItem", iCloudConfigInfo.PHONE_CONFIG);
            FoPreference.putInt("telephone_select", iCloudConfigInfo.PHONE_INDEX);
        }
        long eTime = System.currentTimeMillis();
        FoUtil.printLog("reSetConfigInfo use Time:"+(eTime - sTime));
    }

    private void writeHomeAndCompanyData(String home, String company){
        FoUtil.printLog("ICloudConfig writeHomeAndCompanyData Home:"+home+" Company:"+company);
        // Each address is written in its own try, so a failure on the home address does not stop
        // the company address.
        if(!FoUtil.isEmptyString(home)){
            try {
                writeAddressData(home, 200);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if(!FoUtil.isEmptyString(company)){
            try {
                writeAddressData(company, 300);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    // type 200 saves the home address, type 300 the company address
    private void writeAddressData(String json, int type){
        // Does nothing on empty input, and nothing when the JSON fails to parse.
        if(FoUtil.isEmptyString(json)){
            return;
        }
        UserNaviAddress userNaviAddress = jsonStrToUserNaviAddress(json);
        if(userNaviAddress != null){
            if(userNaviAddress.sceneNaviInfoArray != null
                    && userNaviAddress.sceneNaviInfoArray.length > 0){
                // Every non-null entry whose app type is internal BaiDu, external BaiDu or
                // external GaoDe is saved under its own app type. Any other type is skipped, and a
                // type other than 200 or 300 saves nothing.
                for(int i=0; i<userNaviAddress.sceneNaviInfoArray.length; i++){
                    SceneNaviInfo sceneNaviInfo = userNaviAddress.sceneNaviInfoArray[i];
                    if(sceneNaviInfo != null){
                        boolean canSave = false;
                        switch (sceneNaviInfo.naviAppType){
                            case NaviConfig.App_Internal_BaiDu:
                                canSave = true;
                                break;
                            case NaviConfig.App_External_BaiDu:
                                canSave = true;
                                break;
                            case NaviConfig.App_External_GaoDe:
                                canSave = true;
                                break;
                        }
                        if(canSave){
                            if(type == 200){
                                NaviControl.saveHomeAddress(sceneNaviInfo, sceneNaviInfo.naviAppType);
                            }else if(type == 300){
                                NaviControl.saveCompanyAddress(sceneNaviInfo, sceneNaviInfo.naviAppType);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null when Gson cannot parse the text, and writeAddressData treats that as nothing to
     * save.
     */
    private UserNaviAddress jsonStrToUserNaviAddress(String jsonStr) {
        Gson gson;
        UserNaviAddress userNaviAddress= null;
        try {
            gson = new Gson();
            userNaviAddress = gson.fromJson(jsonStr, UserNaviAddress.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userNaviAddress;
    }

    /**
     * Serializes one SceneNaviInfo with Gson and returns null if serialization throws.
     */
    private static String getSceneNaviInfoJsonStr(SceneNaviInfo sceneNaviInfo) {
        Gson gson;
        String jsonStr = null;
        try {
            gson = new Gson();
            jsonStr = gson.toJson(sceneNaviInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    /** The server answers ErrCode 9 when it stored the settings. */
    private static boolean isAccepted(String result) {
        // Returns false for an unparseable reply, and also for a reply that parses to null,
        // because the resulting exception is caught.
        try {
            return new Gson().fromJson(result, ICloudConfigPost.class).isSuccess();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Handles the upload reply. The pending-upload flag is cleared only when the request succeeded
     * and the body reports acceptance; a failure or a refusal sets it again. An empty body leaves
     * the flag as it was.
     */
    class PostICloudConfigComplete implements HttpRequestComplete {
        @Override
        public void onComplete(HttpAsyncResponse response) {
            isGetServerInfo = false;
            FoUtil.printLog("PostICloudConfigComplete response.isSuccess:"+ response.isSuccess());

            String result = response.getValue();
            if(FoUtil.isEmptyString( result)){
                FoUtil.printLog("PostICloudConfigComplete>>>>>result is null");
            }else{
                FoUtil.printLog("PostICloudConfigComplete>>>>>"+result);
                // The HTTP success check comes first, so the body is parsed only for a successful
                // response.
                if(!response.isSuccess() || !isAccepted(result)){
                    FoUtil.printLog("PostICloudConfigComplete>>>>response fail");
                    try{
                        FoPreference.putBoolean("NEED_UPLOAD_ICLOUNDCONFIG", true);
                    }catch (Exception e){

                    }
                }else{
                    try{
                        FoPreference.putBoolean("NEED_UPLOAD_ICLOUNDCONFIG", false);
                    }catch (Exception e){

                    }
                }
            }
        }
    }

    /**
     * Handles the download reply. An empty body or a failed request leaves local settings
     * untouched.
     */
    class GetICloudConfigComplete implements HttpRequestComplete {
        @Override
        public void onComplete(HttpAsyncResponse response) {
            isGetServerInfo = false;
            FoUtil.printLog("GetICloudConfigComplete response.isSuccess:"+ response.isSuccess());
            String result = response.getValue();
            if(FoUtil.isEmptyString( result)){
                FoUtil.printLog("GetICloudConfigComplete>>>>>result is null");
            }else{
                FoUtil.printLog("GetICloudConfigComplete>>>>>"+result);
                if(!response.isSuccess()){
                    FoUtil.printLog("GetICloudConfigComplete>>>>response fail");
                }else{
                    FoUtil.printLog("GetICloudConfigComplete>>>>response success");
                    try {
                        Gson gson = new Gson();
                        // The body is parsed directly as an ICloudConfigPost without further
                        // processing.
                        String unzipResultStr = result;
                        FoUtil.printLog("GetICloudConfigComplete>>>>unzipStr:"+unzipResultStr);
                        // If parsing yields null, the following call throws, and the catch below
                        // logs the error without changing any settings.
                        ICloudConfigPost iCloudConfigPost = gson.fromJson(unzipResultStr, ICloudConfigPost.class);
                        // A refused find (no stored settings) or an unreadable Setting leaves local settings as they are.
                        ICloudConfigInfo info = iCloudConfigPost.isSuccess() ? iCloudConfigPost.getCloudConfigInfo() : null;
                        if (info != null) {
                            reSetConfigInfo(info);
                        }
                    }catch (Exception e){
                        FoUtil.printLog("Exception"+e.getMessage());
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}

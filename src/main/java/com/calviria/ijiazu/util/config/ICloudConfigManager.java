/*
 * Keeps user settings in sync with a server through one shared instance. An upload takes a
 * snapshot of preferences, saved home and company addresses and stored contacts as an
 * ICloudConfigInfo. It turns the snapshot into JSON and compresses it into a post keyed by the
 * account AID. A fetch sends a post with only the AID. Both requests run from a task posted to a
 * Handler and go through ApiRequest.post, and both callbacks clear the uploading flag.
 * reSetConfigInfo applies fetched settings: it converts addresses into the user address format,
 * saves the home and company scenes and writes the values back to preferences.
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
import com.calviria.ijiazu.invokeApps.voice.speechview.model.PoiItem2;
import com.calviria.ijiazu.navisdk.control.NaviControl;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.FoPreference;
import com.calviria.ijiazu.util.config.data.ICloudConfigInfo;
import com.calviria.ijiazu.util.config.data.ICloudConfigPost;
import com.calviria.ijiazu.util.http.ApiRequest;

public class ICloudConfigManager {

    private final String TAG = "ICloudConfig";

    /**
     * Created eagerly when the class loads, so getInstance needs no locking and returns the same
     * object on every call.
     */
    private static ICloudConfigManager instance = new ICloudConfigManager();

    /**
     * Package-visible so that GetConfigCallback and PostConfigCallback can reset it; each clears
     * it as soon as its reply arrives.
     */
    boolean uploading = false;

    private ICloudConfigManager() {
    }

    /**
     * Parses user address JSON with Gson. Malformed input gives null instead of an exception, and
     * applyNaviScenes checks for that null.
     */
    private UserNaviAddress parseNaviAddress(String str) {
        UserNaviAddress naviAddress = null;
        try {
            Gson gson = new Gson();
            naviAddress = gson.fromJson(str, UserNaviAddress.class);
        } catch (Exception e) {
            naviAddress = null;
            e.printStackTrace();
        }
        return naviAddress;
    }

    public static ICloudConfigManager getInstance() {
        return instance;
    }

    /**
     * Asks the find endpoint for the stored settings, and the reply is handed to
     * getConfigCallback, which applies them.
     */
    void getICloudConfig(ICloudConfigPost iCloudConfigPost,
            GetConfigCallback getConfigCallback) {
        FoUtil.printLog("getICloudConfig Start:/mapi/ai/setting/find/");
        ApiRequest.post("/mapi/ai/setting/find/", iCloudConfigPost,
                getConfigCallback);
    }

    /**
     * Sends the compressed settings to the manage endpoint. postConfigCallback uses the reply to
     * set or clear the NEED_UPLOAD_ICLOUNDCONFIG mark.
     */
    void postICloudConfig(ICloudConfigPost iCloudConfigPost,
            PostConfigCallback postConfigCallback) {
        FoUtil.printLog("postICloudConfig Start:/mapi/ai/setting/manage/");
        ApiRequest.post("/mapi/ai/setting/manage/", iCloudConfigPost,
                postConfigCallback);
    }

    // type 200 stores home addresses, 300 company addresses
    private void applyNaviScenes(String info, int type) {
        // Empty strings, unparsable JSON, a null or empty scene array and null entries are all
        // skipped without error, so a bad server value saves nothing instead of failing.
        if (!FoUtil.isEmptyString(info)) {
            UserNaviAddress address = parseNaviAddress(info);

            if (address != null && address.sceneNaviInfoArray != null
                    && address.sceneNaviInfoArray.length > 0) {
                for (int index = 0; index < address.sceneNaviInfoArray.length; index++) {
                    PoiItem2 data = address.sceneNaviInfoArray[index];

                    if (data != null) {
                        boolean supportRank = false;
                        // Only the three listed ranks are saved, and any other rank is ignored.
                        // Each accepted entry is passed along with its own rank. For example, an
                        // entry with rank 2016010402 in the home JSON leads to
                        // saveHomeAddressOfType(data, 2016010402).
                        switch (data.rank) {
                            case 2016010401:
                                supportRank = true;
                                break;
                            case 2016010402:
                                supportRank = true;
                                break;
                            case 2016010403:
                                supportRank = true;
                                break;
                            default:
                                supportRank = false;
                                break;
                        }
                        if (supportRank) {
                            // A type other than 200 or 300 saves nothing, even for an accepted
                            // rank.
                            if (type == 200) {
                                NaviControl.saveHomeAddressOfType(data,
                                        data.rank);
                            } else if (type == 300) {
                                NaviControl.saveCompanyAddressOfType(data,
                                        data.rank);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Applies the home JSON first, then the company JSON. Each runs in its own try, so a failure
     * in the home scenes does not stop the company scenes from being saved.
     */
    private void writeHomeAndCompanyData(String homeStr, String companyStr) {
        FoUtil.printLog("ICloudConfig writeHomeAndCompanyData Home:" + homeStr
                + " Company:" + companyStr);
        if (!FoUtil.isEmptyString(homeStr)) {
            try {
                applyNaviScenes(homeStr, 200);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!FoUtil.isEmptyString(companyStr)) {
            try {
                applyNaviScenes(companyStr, 300);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Sets the pending-upload mark after a local change. Preference errors are ignored, so the
     * mark can fail to be set without any sign.
     */
    public static void markNeedUpload() {
        try {
            FoPreference.putBoolean("NEED_UPLOAD_ICLOUNDCONFIG",
                    true);
        } catch (Exception e) {
        }
    }

    /**
     * Returns null when no account is loaded or any step throws, so callers must check the result
     * before sending. With onlyAID true the post carries only the AID, which is what a fetch
     * needs. Otherwise the full snapshot is added as well.
     */
    public ICloudConfigPost buildPost(boolean onlyAID) {
        AccountInfo accountInfo = AccountManager.loadAccountInfo();
        ICloudConfigPost post = null;
        if (accountInfo != null) {
            try {
                ICloudConfigPost configPost = new ICloudConfigPost();
                configPost.AID = accountInfo.AID;
                FoUtil.printLog("post.AID:" + configPost.AID);
                if (!onlyAID) {
                    ICloudConfigInfo info = buildConfigInfo();
                    // The snapshot becomes JSON and is compressed into the post. If this throws,
                    // no post is returned at all, rather than one with only the AID.
                    String configJSON = info.toJSONString(info);
                    configPost.compressStr(configJSON);
                }
                post = configPost;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return post;
    }

    /**
     * Reads the pending-upload mark. A missing value or a read error counts as nothing to upload.
     */
    public boolean isNeedUpload() {
        boolean needUpload = false;
        try {
            needUpload = FoPreference.getBoolean(
                    "NEED_UPLOAD_ICLOUNDCONFIG", false);
        } catch (Exception e) {
            needUpload = false;
        }
        return needUpload;
    }

    /**
     * new Handler() binds to the Looper of the calling thread. This must therefore be called on a
     * thread that has one, and the task runs later on that same thread, not at once.
     */
    public void uploadConfig() {
        Handler handler = new Handler();
        handler.post(new UploadConfigTask(this));
    }

    /**
     * Scheduled the same way as uploadConfig, but the task sends only the AID and applies whatever
     * settings the server returns.
     */
    public void fetchConfig() {
        Handler handler = new Handler();
        handler.post(new FetchConfigTask(this));
    }

    /**
     * Builds a snapshot of the local settings. Address JSON is copied only when it is non-empty,
     * so otherwise those fields keep their ICloudConfigInfo defaults. The three flags count as
     * true when they were never stored.
     */
    public ICloudConfigInfo buildConfigInfo() {
        long t = System.currentTimeMillis();
        ICloudConfigInfo iCloudConfigInfo = new ICloudConfigInfo();
        String navHome = NaviControl.getHomeAddressJson();
        if (!FoUtil.isEmptyString(navHome)) {
            iCloudConfigInfo.NavHome = navHome;
        }
        String navCompany = NaviControl.getCompanyAddressJson();
        if (!FoUtil.isEmptyString(navCompany)) {
            iCloudConfigInfo.NavCompany = navCompany;
        }
        iCloudConfigInfo.WIFI_CONFIG = FoPreference.getBoolean(
                "SETUP_WIFI",
                true);
        iCloudConfigInfo.NAVI_NOPLAY = FoPreference.getBoolean(
                "SETUP_NAVI_NOPLAY",
                true);
        iCloudConfigInfo.DEFAULT_KEYSOUND = FoPreference.getBoolean(
                "SETUP_USE_DEFAULT_KEYSOUND",
                true);
        String musicIndex = FoPreference.getString("music_select");
        FoUtil.printLog(">.musicIndex:" + musicIndex);
        if (!FoUtil.isEmptyString(musicIndex)) {
            try {
                int index = Integer.parseInt(musicIndex);
                // Only indices 0 to 2 are sent. For example "3" fails the range check and "abc"
                // fails to parse, and the exception is swallowed, so both leave MUSIC_INDEX unset.
                if (index > -1 && index < 3) {
                    iCloudConfigInfo.MUSIC_INDEX = musicIndex;
                }
            } catch (Exception e) {
            }
        }
        String fmIndex = FoPreference.getString("fm_select");
        FoUtil.printLog(">.fmIndex:" + fmIndex);
        if (!FoUtil.isEmptyString(fmIndex)) {
            try {
                int index = Integer.parseInt(fmIndex);
                // Same 0 to 2 range and parse handling as the music index.
                if (index > -1 && index < 3) {
                    iCloudConfigInfo.FM_INDEX = fmIndex;
                }
            } catch (Exception e) {
            }
        }
        String contactsItem = PhoneLocalStorage.getStrContactItems();

        // The phone index is sent only together with a non-empty contacts string, and
        // reSetConfigInfo restores both only under the same condition.
        if (!FoUtil.isEmptyString(contactsItem)) {
            iCloudConfigInfo.PHONE_CONFIG = contactsItem;
            iCloudConfigInfo.PHONE_INDEX = FoPreference.getInt("telephone_select");
        }
        long tl = System.currentTimeMillis() - t;
        FoUtil.printLog("getICloudConfigInfo use Time:"
                + tl);
        return iCloudConfigInfo;
    }

    /**
     * Writes settings received from the server over the local ones. It clears the cache, then
     * normalises both addresses and converts them where needed. It saves the address scenes and
     * then writes the flags, the media indices and the contacts. A null argument throws at the
     * first field access, and GetConfigCallback catches that.
     */
    public void reSetConfigInfo(ICloudConfigInfo iCloudConfigInfo) {
        long t = System.currentTimeMillis();
        FoUtil.clearCache();
        FoUtil.printLog("ICloudConfig reSetConfigInfo");
        iCloudConfigInfo.NavHome = FoUtil
                .normalizeAddressJson(iCloudConfigInfo.NavHome);
        FoUtil.printLog("ICloudConfig reSetConfigInfo A");
        iCloudConfigInfo.NavCompany = FoUtil
                .normalizeAddressJson(iCloudConfigInfo.NavCompany);
        FoUtil.printLog("ICloudConfig reSetConfigInfo B");
        FoUtil.printLog("ICloudConfig reSetConfigInfo ## iCloudConfigInfo.NavHome:"
                + iCloudConfigInfo.NavHome);
        FoUtil.printLog("ICloudConfig reSetConfigInfo ## iCloudConfigInfo.NavCompany:"
                + iCloudConfigInfo.NavCompany);
        // convert baidu address to user address json
        if (!FoUtil.isEmptyString(iCloudConfigInfo.NavHome)
                && !FoUtil.isUserNaviAddressJson(iCloudConfigInfo.NavHome)) {
            // Reached only for a non-empty address that is not yet user address JSON. The address
            // is parsed as a single POI and wrapped in a one-element scene array with rank
            // 2016010401, one of the three ranks applyNaviScenes accepts. If this throws, the
            // original string is kept and passed on unchanged.
            try {
                // baidu address
                Address baiduH = Address
                        .getPoiAddress(iCloudConfigInfo.NavHome);
                PoiItem2 item = FoUtil.addressToSceneNaviInfo(baiduH);
                UserNaviAddress userNaviAddress = new UserNaviAddress();
                userNaviAddress.sceneNaviInfoArray = new PoiItem2[1];
                item.rank = 2016010401;
                userNaviAddress.sceneNaviInfoArray[0] = item;
                iCloudConfigInfo.NavHome = userNaviAddress.getJsonStr();
                FoUtil.printLog("ICloudConfig FoUtil.isUserNaviAddressJson(Home) Success");
            } catch (Exception e) {
                FoUtil.printErrorLog("ICloudConfig FoUtil.isUserNaviAddressJson(Home) ERROR");
                e.printStackTrace();
            }
        } else {
            FoUtil.printLog("ICloudConfig reSetConfigInfo isUserNaviAddressJson(iCloudConfigInfo.NavHome)");
        }

        if (!FoUtil.isEmptyString(iCloudConfigInfo.NavCompany)
                && !FoUtil.isUserNaviAddressJson(iCloudConfigInfo.NavCompany)) {
            // Same conversion for the company address, which also gets rank 2016010401.
            try {
                // baidu address
                Address baiduH = Address
                        .getPoiAddress(iCloudConfigInfo.NavCompany);
                PoiItem2 item = FoUtil.addressToSceneNaviInfo(baiduH);
                UserNaviAddress userNaviAddress = new UserNaviAddress();
                userNaviAddress.sceneNaviInfoArray = new PoiItem2[1];
                item.rank = 2016010401;
                userNaviAddress.sceneNaviInfoArray[0] = item;
                iCloudConfigInfo.NavCompany = userNaviAddress.getJsonStr();
                FoUtil.printLog("ICloudConfig FoUtil.isUserNaviAddressJson(NavCompany) Success");
            } catch (Exception e) {
                FoUtil.printErrorLog("ICloudConfig FoUtil.isUserNaviAddressJson(NavCompany) ERROR");
                e.printStackTrace();
            }
        } else {
            FoUtil.printLog("ICloudConfig reSetConfigInfo isUserNaviAddressJson(iCloudConfigInfo.NavCompany)");
        }

        FoUtil.printLog("ICloudConfig reSetConfigInfo iCloudConfigInfo.NavHome:"
                + iCloudConfigInfo.NavHome);
        FoUtil.printLog("ICloudConfig reSetConfigInfo iCloudConfigInfo.NavCompany:"
                + iCloudConfigInfo.NavCompany);
        // Addresses are saved before any preference. writeHomeAndCompanyData catches its own
        // failures, so a bad address does not stop the settings below from being written.
        writeHomeAndCompanyData(iCloudConfigInfo.NavHome,
                iCloudConfigInfo.NavCompany);
        FoPreference.putBoolean("SETUP_WIFI",
                iCloudConfigInfo.WIFI_CONFIG);
        FoPreference.putBoolean("SETUP_NAVI_NOPLAY",
                iCloudConfigInfo.NAVI_NOPLAY);
        // Besides being stored, the navigation playback flag is handed to KeyActionCenter. It is
        // the only setting here that goes directly to another component.
        KeyActionCenter.setNaviPlay(iCloudConfigInfo.NAVI_NOPLAY);
        FoPreference.putBoolean("SETUP_USE_DEFAULT_KEYSOUND",
                iCloudConfigInfo.DEFAULT_KEYSOUND);

        FoUtil.printLog("iCloudConfigInfo.MUSIC_INDEX:"
                + iCloudConfigInfo.MUSIC_INDEX);
        // Stored as received, with no range check. buildConfigInfo, by contrast, sends only values
        // from 0 to 2.
        FoPreference.putString("music_select", iCloudConfigInfo.MUSIC_INDEX);

        FoUtil.printLog("iCloudConfigInfo.FM_SELECT:"
                + iCloudConfigInfo.FM_INDEX);
        FoPreference.putString("fm_select", iCloudConfigInfo.FM_INDEX);

        // When the server sends no contacts, the local contacts and phone index are left as they
        // are.
        if (!FoUtil.isEmptyString(iCloudConfigInfo.PHONE_CONFIG)) {
            FoPreference.putString("contactsItem",
                    iCloudConfigInfo.PHONE_CONFIG);
            FoPreference.putInt("telephone_select",
                    iCloudConfigInfo.PHONE_INDEX);
        }
        long tl = System.currentTimeMillis() - t;
        FoUtil.printLog("reSetConfigInfo use Time:"
                + tl);
    }

}

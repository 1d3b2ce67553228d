/*
 * Stores an array of bound device records as one Gson JSON string under the preference key
 * "fodrive.bindDeviceInfo", reads it back, and joins the records into one text form.
 */
package com.calviria.ijiazu.bindDevice;

import com.google.gson.Gson;
import com.calviria.ijiazu.util.FoPreference;

public class BindDeviceManager {
    public BindDeviceManager(){

    }

    /**
     * A null or empty array writes nothing, so the list stored earlier is kept rather than
     * cleared; any exception is printed and swallowed.
     */
    public static void saveBindDeviceInfo(BindDeviceInfo[] bindDeviceInfos){
        try{
            if (bindDeviceInfos != null && bindDeviceInfos.length > 0){
                Gson gson = new Gson();
                String bInfo = gson.toJson(bindDeviceInfos);
                if (bInfo != null && bInfo.length() > 0){
                    FoPreference.putString("fodrive.bindDeviceInfo",bInfo);
                }
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Returns null when nothing is stored, the string is empty, or parsing throws.
     */
    public static BindDeviceInfo[] loadBindDeviceInfo(){
        try{
            String bindDeviceJson = FoPreference.getString("fodrive.bindDeviceInfo");
            if(bindDeviceJson != null && bindDeviceJson.length() > 0){
                Gson gson = new Gson();
                return gson.fromJson(bindDeviceJson,BindDeviceInfo[].class);
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Builds "mobile-" followed by "key&secret@" per device: mobile m with records (a,b) and (c,d)
     * gives "m-a&b@c&d@"; a null or empty array returns null.
     */
    public static String getBindDeviceString(BindDeviceInfo[] bindDeviceInfos, String bindMobile){
        String s = null;
        String bindStr = bindMobile + "-";
        if (bindDeviceInfos != null && bindDeviceInfos.length > 0){
            for (int i = 0; i < bindDeviceInfos.length; i++){
                bindStr += bindDeviceInfos[i].KeyCode + "&" + bindDeviceInfos[i].SecretCode + "@";
            }
            if (bindStr != null) s = bindStr.trim();
        }
        return s;
    }
}

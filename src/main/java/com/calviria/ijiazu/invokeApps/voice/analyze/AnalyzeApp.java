/*
 * Launches an installed app named in a speech result. operateApp casts the result to AppInfo, asks
 * getPackage for a map keyed "label&package" whose value is that package's first declared
 * activity, and starts the first entry whose upper-cased label equals the spoken name. The Context
 * used both for the package queries and for startActivity is a static field set by
 * getVoiceAppAnalyze, so that getter has to run before operateApp. A null app name, or no matching
 * entry, returns false without launching anything.
 */
package com.calviria.ijiazu.invokeApps.voice.analyze;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.calviria.ijiazu.speech.model.AppInfo;
import com.calviria.ijiazu.speech.model.BaseSpeechResult;
import com.calviria.ijiazu.speech.util.SpeechUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class AnalyzeApp {
    private static String TAG = "AnalyzeApp";
    private static Context context;
    private static AnalyzeApp instance = new AnalyzeApp();

    public static AnalyzeApp getVoiceAppAnalyze(Context ac) {
        context = ac;
        return instance;
    }

    public boolean operateApp(BaseSpeechResult speechResult) throws JSONException {
        AppInfo appInfo = (AppInfo) speechResult;
        if(appInfo.getAppName() != null){
        	Iterator<Map.Entry<String, String>> iter = getPackage().entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, String> entry = iter.next();
				SpeechUtils.printLog(TAG,"----aa----------p--->"+entry.getKey()+"--------v------"+entry.getValue());
				// The key is split on "&": the part before it is the label to compare and the part
				// after it is the package for the ComponentName, e.g. "Maps&com.example.maps"
				// gives kv[0] "Maps" and kv[1] "com.example.maps".
				if(entry.getKey().indexOf("&") > 0){
					String [] kv = entry.getKey().split("&");
					// The spoken name is compared unchanged against the upper-cased label, so it
					// only matches when AppInfo already holds the upper-case form; an entry whose
					// value is null (no activity found) is passed over.
					if(appInfo.getAppName().equals(kv[0].toUpperCase()) && entry.getValue() != null){
						SpeechUtils.printLog(TAG,"---------------v------"+entry.getValue());
						ComponentName component = new ComponentName(kv[1], entry.getValue());  
					    Intent intent = new Intent();  
					    intent.setComponent(component); 
					    context.startActivity(intent);
					    return true;
					}
				}
				
			}
			return false;
        }else{
        	return false;
        }
    }
    private HashMap<String, String> getPackage() {
		PackageManager packageManager = context.getPackageManager();
		packageManager.getInstalledApplications(0);
		
		HashMap<String, String> resultMap = new HashMap<String, String>();
		
		List<ApplicationInfo> applicationInfos = packageManager.getInstalledApplications(0);
		Iterator<ApplicationInfo> iterator = applicationInfos.iterator();
		while (iterator.hasNext()) {
			ApplicationInfo applicationInfo = iterator.next();
			String packageName = applicationInfo.packageName;
			String packageLabel = packageManager.getApplicationLabel(applicationInfo).toString();

			PackageInfo pi = null;
			String activityName = null;
			try {
				// GET_ACTIVITIES is needed to read activities[0], which becomes the launch target;
				// a package with no activities, or one that throws NameNotFoundException between
				// listing and lookup, is still stored, with a null value.
				pi = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
				if(pi !=null && pi.activities != null && pi.activities.length > 0){
					ActivityInfo ai = pi.activities[0];
					if(ai !=null){
						 activityName = ai.name;
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
	
			// HashMap iteration order is unspecified, so if two packages share a label, which one
			// operateApp launches is not fixed.
			resultMap.put(packageLabel + "&" + packageName, activityName);
		}
		
		return resultMap;
	}
}

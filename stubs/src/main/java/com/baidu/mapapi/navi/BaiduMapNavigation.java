// Stand-in for the Baidu map SDK's BaiduMapNavigation: starts the Baidu Map app's driving
// navigation with the app's own URI scheme, or throws when the app is not installed.
package com.baidu.mapapi.navi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class BaiduMapNavigation {
    public static final String PACKAGE = "com.baidu.BaiduMap";

    public static void openBaiduMapNavi(NaviParaOption para, Context context) throws BaiduMapAppNotSupportNaviException {
        if (para == null || para.endPoint == null) throw new IllegalArgumentException("end point missing");
        try {
            context.getPackageManager().getPackageInfo(PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new BaiduMapAppNotSupportNaviException("BaiduMap app is not installed");
        }
        StringBuilder uri = new StringBuilder("baidumap://map/direction?mode=driving");
        if (para.startPoint != null) {
            uri.append("&origin=latlng:").append(para.startPoint.latitude).append(',').append(para.startPoint.longitude)
                    .append("|name:").append(Uri.encode(para.startName == null ? "" : para.startName));
        }
        uri.append("&destination=latlng:").append(para.endPoint.latitude).append(',').append(para.endPoint.longitude)
                .append("|name:").append(Uri.encode(para.endName == null ? "" : para.endName));
        uri.append("&src=").append(Uri.encode(context.getPackageName()));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri.toString()));
        intent.setPackage(PACKAGE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

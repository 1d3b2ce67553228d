/*
 * Uploads locally stored statistics when a network is available. It loads the saved record lists,
 * pushes each non-empty one, and writes any list whose push fails back to the local file. The
 * command reports success in every case.
 */
package com.baidu.navisdk.logic.commandparser;

import com.baidu.navisdk.BNaviModuleManager;
import com.baidu.navisdk.comapi.statistics.NaviStatHelper;
import com.baidu.navisdk.logic.CommandBase;
import com.baidu.navisdk.logic.CommandResult;
import com.baidu.navisdk.logic.ReqData;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.common.NetworkUtils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * 执行离线统计日志上传任务
 */
public class CmdStatisticsUpload extends CommandBase {

	/**
	 * The command takes no request parameters.
	 */
	@Override
	protected void unpacketParams(ReqData ddata) {

	}

	@Override
	protected CommandResult exec() {
		// Without a network nothing is read or sent.
		if (NetworkUtils.isNetworkAvailable(BNaviModuleManager.getContext())) {

			ArrayList<ArrayList<NameValuePair>> merged = NaviStatHelper.getOfflineStateListFromLocal();

			if (merged != null && merged.size() > 0) {

				for (ArrayList<NameValuePair> stats : merged) {
					
					// Null or empty lists are skipped and never written back.
					if (stats == null || stats.size() <= 0) {
						continue;
					}
					
					boolean result = NaviStatHelper.pushNaviStatistics(stats);
					LogUtil.e("CmdStatisticsUpload", "push Statistics result :" + result);
					if (!result) {
						// 发送失败，仍然写入本地文件
						NaviStatHelper.writeOfflineStatLogToFile(stats);
					}
				}
			}
		}

		// Set even when there is no network or a push failed.
		mRet.setSuccess();
		return mRet;
	}

}

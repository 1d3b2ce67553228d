/*
 * Runs a search command through the static CommandDispatcher and times it in the shared
 * SearchStatItem. It also emits statistics events that depend on the preferred search mode and, on
 * success, on the net mode that BNPoiSearcher reports for its last result.
 */
package com.baidu.navisdk.logic.task;

import com.baidu.navisdk.BNaviModuleManager;
import com.baidu.navisdk.comapi.poisearch.BNPoiSearcher;
import com.baidu.navisdk.comapi.setting.BNSettingManager;
import com.baidu.navisdk.comapi.statistics.BNStatisticsManager;
import com.baidu.navisdk.logic.CommandBase;
import com.baidu.navisdk.logic.CommandDispatcher;
import com.baidu.navisdk.logic.CommandResult;
import com.baidu.navisdk.logic.ReqData;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.statistic.SearchStatItem;

import java.util.concurrent.Callable;

public class POISearchTask {

	public static CommandResult doTask(ReqData request, String cmd) {
		CommandResult result = new CommandResult();
		// SearchStatItem is a singleton, so every search overwrites these fields; the start time
		// is stamped even when no parser is found, but the success flag and end time are then left
		// as they were.
		SearchStatItem item = SearchStatItem.getInstance();
		item.mSearchStartTime = System.currentTimeMillis();
		CommandBase commandParser = CommandDispatcher.getCommandParser(cmd);
		if (commandParser != null) {
			result =  commandParser.execute(request);
			LogUtil.e("", "zzt POISearchTask BNSettingManager.getPrefSearchMode() " + BNSettingManager.getPrefSearchMode());
			// Only modes 3 and 2 emit an event here, before success is checked; any other mode
			// emits none.
			if (BNSettingManager.getPrefSearchMode() == 3) {
				BNStatisticsManager.getInstance().onEvent(BNaviModuleManager.getContext(), "410311", "410311");
			} else if (BNSettingManager.getPrefSearchMode() == 2) {
				BNStatisticsManager.getInstance().onEvent(BNaviModuleManager.getContext(), "410312", "410312");
			}
			item.mSearchSucc = result.isSuccess();
			item.mSearchEndTime = System.currentTimeMillis();
			if (result.isSuccess()) {
				LogUtil.e("", "zzt POISearchTask BNPoiSearcher.getInstance().getNetModeOfLastResult() " + BNPoiSearcher.getInstance().getNetModeOfLastResult());
				if (BNSettingManager.getPrefSearchMode() == 3) {
					// In mode 3, a success whose net mode is 2 or 0 emits another event and sets
					// search type "3"; other net modes change nothing.
					if (BNPoiSearcher.getInstance().getNetModeOfLastResult() == 2
							|| BNPoiSearcher.getInstance().getNetModeOfLastResult() == 0) {
						BNStatisticsManager.getInstance().onEvent(BNaviModuleManager.getContext(), "410313", "410313");
						item.setSearchType("3");
					}
				} else if (BNSettingManager.getPrefSearchMode() == 2) {
					// The mode 2 branch mirrors this, with net mode 3 or 1 setting search type
					// "4".
					if (BNPoiSearcher.getInstance().getNetModeOfLastResult() == 3
							|| BNPoiSearcher.getInstance().getNetModeOfLastResult() == 1) {
						BNStatisticsManager.getInstance().onEvent(BNaviModuleManager.getContext(), "410314", "410314");
						item.setSearchType("4");
					}
				}
			} else {
				LogUtil.e("", "zzt POISearchTask NAVI_SRARCH_FAILURE ");
				// A failed execution emits this one event whatever the search mode.
				BNStatisticsManager.getInstance().onEvent(BNaviModuleManager.getContext(), "410315", "410315");
			}
		} else {
			// no parser registered for this command
			result.set(-9999);
		}
		return result;
	}
	
	public static Callable<CommandResult> newTask(ReqData request) {
		return new POISearchTaskCallable(request);
	}
}

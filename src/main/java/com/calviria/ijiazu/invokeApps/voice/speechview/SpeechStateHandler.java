/*
 * Drives the voice overlay from message codes. Each code chooses which of the phone, navigation
 * and WeChat panels are visible and sets the prompt text, and some codes pass msg.obj on to
 * showContacts, showNaviItems or showWechatContacts. Every message restarts the close timer, but
 * the view is changed only while it is showing. ChoiceListener sends codes 32 and 33 here to turn
 * pages. After each message handled while showing, all eight panels are refreshed, whichever ones
 * the case touched.
 */
package com.calviria.ijiazu.invokeApps.voice.speechview;

import android.os.Handler;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.invokeApps.voice.state.StateAction;
import com.calviria.ijiazu.invokeApps.voice.speechview.model.PoiItem2;
import com.calviria.ijiazu.invokeApps.voice.tools.VoiceSceneTools;
import com.calviria.ijiazu.speech.log.SpeechUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 动态改变界面提示语
 * 
 */
class SpeechStateHandler extends Handler
{

	final StateView speechView;

	/**
	 * The looper passed in decides which thread handleMessage runs on. Android views must be
	 * updated on the thread of the main looper.
	 */
	SpeechStateHandler(StateView speechView, android.os.Looper mainLooper)
	{
		super(mainLooper);
		this.speechView = speechView;
	}

	@Override
	public void handleMessage(android.os.Message msg)
	{
		super.handleMessage(msg);
		SpeechUtils.log(StateView.TAG, "stateHandler  isShowing " + speechView.isShowing());
		// This runs before the isShowing check, so even messages that arrive while the view is
		// hidden restart the close timer.
		StateAction.getInstance().startCloseStateViewTimer();

		// While the view is hidden, nothing else happens and the message is dropped.
		if (speechView.isShowing())
		{
			// Codes 18, 23, 3, 4 and 5 bring a new result list. The old items are cleared and paging
			// goes back to 1, and both adapters are notified so neither keeps drawing removed
			// rows.
			if (speechView.items != null
					&& (msg.what == 18
					|| msg.what == 23
					|| msg.what == 3
					|| msg.what == 4
					|| msg.what == 5
					))
			{
				SpeechUtils.log(StateView.TAG, "resultList clear ");
				speechView.currentPage = 1;
				speechView.items.clear();// 清空之前数据
				if (speechView.contactAdapter != null)
				{
					speechView.contactAdapter.notifyDataSetChanged();
				}
				if (speechView.naviAdapter != null)
				{
					speechView.naviAdapter.notifyDataSetChanged();
				}
			}
			SpeechUtils.log(StateView.TAG, " tv_advice : " + speechView.tvInteractAdvice);
			if (speechView.tvInteractAdvice == null)
			{
			}
			if (22 != msg.what)
			{
			}

			// Each case casts msg.obj to its own expected type without checking, so a sender must
			// attach the object type that matches the code.
			switch (msg.what)
			{
			case 6:// 打电话
				SpeechUtils.log(StateView.TAG, "type VIEW_CALL_ADVICE");
				// telAdvice is shown only when loadLastCommonUsers returns true.
				if (speechView.loadLastCommonUsers())
				{
					speechView.telAdvice.setVisibility(android.view.View.VISIBLE);
				}
				else
				{
					speechView.telAdvice.setVisibility(android.view.View.GONE);
				}
				speechView.contactList.removeFooterView(speechView.footerView);
				speechView.tvInteractAdvice.setText("请说出联系人的姓名或号码：");
				speechView.tvInteractSentence.setText(R.string.str_scene_title_tel);
				speechView.phoneContent.setVisibility(android.view.View.VISIBLE);
				speechView.naviAdvice.setVisibility(android.view.View.GONE);
				speechView.naviContent.setVisibility(android.view.View.GONE);
				speechView.wechatContent.setVisibility(android.view.View.GONE);
				break;
			case 5:
				SpeechUtils.log(StateView.TAG, "type VIEW_CALL_CHOICE");
				// obj must be a Map. showContacts gets mode 2 here, the same as code 4, while code
				// 3 passes 1.
				Map<String, Object> pickMap = (Map<String, Object>) msg.obj;

				speechView.tvInteractAdvice.setText("找到一个号码，呼叫还是取消？");
				speechView.phoneContent.setVisibility(android.view.View.VISIBLE);
				speechView.telAdvice.setVisibility(android.view.View.GONE);
				speechView.naviContent.setVisibility(android.view.View.GONE);
				speechView.wechatContent.setVisibility(android.view.View.GONE);
				speechView.showContacts(pickMap, 2);
				break;
			case 1:
				SpeechUtils.log(StateView.TAG, "type VIEW_CALL_NULL_PERSON");
				if (speechView.loadLastCommonUsers())
				{
					speechView.telAdvice.setVisibility(android.view.View.VISIBLE);
				}
				else
				{
					speechView.telAdvice.setVisibility(android.view.View.GONE);
				}
				// Same panel setup as code 6, but it leaves contactList's footer and the sentence
				// line as they were.
				speechView.tvInteractAdvice.setText("抱歉，未找到该联系人。");
				speechView.phoneContent.setVisibility(android.view.View.VISIBLE);
				speechView.naviAdvice.setVisibility(android.view.View.GONE);
				speechView.naviContent.setVisibility(android.view.View.GONE);
				speechView.wechatContent.setVisibility(android.view.View.GONE);
				break;
			case 2:
				SpeechUtils.log(StateView.TAG, "type VIEW_CALL_NULL_NUMBER");
				speechView.tvInteractAdvice.setText("该联系人没有号码。");
				// Unlike codes 1 and 6, telAdvice is shown without calling loadLastCommonUsers.
				speechView.telAdvice.setVisibility(android.view.View.VISIBLE);
				speechView.phoneContent.setVisibility(android.view.View.VISIBLE);
				speechView.naviAdvice.setVisibility(android.view.View.GONE);
				speechView.naviContent.setVisibility(android.view.View.GONE);
				speechView.wechatContent.setVisibility(android.view.View.GONE);
				break;
			case 3:
				SpeechUtils.log(StateView.TAG, "type VIEW_CALL_SELECT_PERSON");
				Map<String, Object> pickMap3 = (Map<String, Object>) msg.obj;
				speechView.showContacts(pickMap3, 1);
				speechView.tvInteractAdvice.setText("找到如下号码，您要呼叫第几个？");
				speechView.phoneContent.setVisibility(android.view.View.VISIBLE);
				speechView.telAdvice.setVisibility(android.view.View.GONE);
				speechView.naviContent.setVisibility(android.view.View.GONE);
				speechView.wechatContent.setVisibility(android.view.View.GONE);
				break;
			case 4:
				SpeechUtils.log(StateView.TAG, "type VIEW_CALL_SELECT_NUMBER");
				Map<String, Object> pickMap2 = (Map<String, Object>) msg.obj;

				speechView.showContacts(pickMap2, 2);
				// Counts every number across all entries, so each value must be a List of strings.
				// Two entries holding 2 and 1 numbers give 3, which is written in Chinese numerals
				// into the prompt in place of '%'.
				int count_num = 0;
				Set<Map.Entry<String, Object>> sets = pickMap2.entrySet();
				for (Map.Entry<String, Object> entry : sets)
				{
					List<String> value = (List<String>) entry.getValue();
					count_num += value.size();
				}
				String count2 = VoiceSceneTools.numberToChinese(count_num);
				speechView.tvInteractAdvice.setText("找到%个号码，您要呼叫第几个？".replace("%", count2));
				speechView.phoneContent.setVisibility(android.view.View.VISIBLE);
				speechView.telAdvice.setVisibility(android.view.View.GONE);
				speechView.naviContent.setVisibility(android.view.View.GONE);
				speechView.wechatContent.setVisibility(android.view.View.GONE);
				break;
			case 34:
				SpeechUtils.log(StateView.TAG, "type VIEW_WECHAT_VIEW_SHOW");
				speechView.tvInteractSentence.setText(R.string.str_scene_wechat);
				speechView.tvInteractAdvice.setText(R.string.str_scene_wechat_contacts);
				speechView.telAdvice.setVisibility(android.view.View.GONE);
				speechView.phoneContent.setVisibility(android.view.View.GONE);
				speechView.naviAdvice.setVisibility(android.view.View.GONE);
				speechView.naviContent.setVisibility(android.view.View.GONE);
				speechView.wechatContent.setVisibility(android.view.View.VISIBLE);
				// Code 34 passes null to showWechatContacts, while code 36 passes the ArrayList of
				// message maps from msg.obj. Otherwise both codes set up the same panels.
				speechView.showWechatContacts(null);
				break;
			case 36:
				SpeechUtils.log(StateView.TAG, "type VIEW_WECHAT_MSG_SEND");
				speechView.tvInteractSentence.setText(R.string.str_scene_wechat);
				speechView.tvInteractAdvice.setText(R.string.str_scene_wechat_contacts);
				speechView.telAdvice.setVisibility(android.view.View.GONE);
				speechView.phoneContent.setVisibility(android.view.View.GONE);
				speechView.naviAdvice.setVisibility(android.view.View.GONE);
				speechView.naviContent.setVisibility(android.view.View.GONE);
				speechView.wechatContent.setVisibility(android.view.View.VISIBLE);
				ArrayList<Map<String, Object>> messages = (ArrayList<Map<String, Object>>) msg.obj;
				speechView.showWechatContacts(messages);

				break;
			case 23:// 选中了地址
				SpeechUtils.log(StateView.TAG, "type VIEW_NAVI_ACTION_SURE");
				speechView.tvInteractAdvice.setText(R.string.str_scene_navi_choice);
				// A single chosen POI is shown as a one-item list. A null obj leaves the cleared
				// list empty.
				if (msg.obj != null)
				{
					PoiItem2 poiItem2 = (PoiItem2) msg.obj;
					List<PoiItem2> resultList = new ArrayList<>();
					resultList.add(poiItem2);
					speechView.showNaviItems(resultList);
				}
				speechView.contactList.setVisibility(android.view.View.GONE);
				speechView.phoneContent.setVisibility(android.view.View.GONE);
				speechView.naviAdvice.setVisibility(android.view.View.GONE);
				speechView.naviContent.setVisibility(android.view.View.VISIBLE);
				speechView.naviList.setVisibility(android.view.View.VISIBLE);
				speechView.wechatContent.setVisibility(android.view.View.GONE);
				SpeechUtils.log(StateView.TAG, "VIEW_NAVI_ACTION_SURE ...");
				break;
			case 35:
				SpeechUtils.log(StateView.TAG, "type VIEW_NAVI_SEARCH_FAILURE");
				speechView.tvInteractAdvice.setText("抱歉，未找到该地方。");
				// naviList keeps its visibility, and 35 is not a clearing code, so any earlier
				// results stay as they were.
				speechView.phoneContent.setVisibility(android.view.View.GONE);
				speechView.naviContent.setVisibility(android.view.View.VISIBLE);
				speechView.naviAdvice.setVisibility(android.view.View.VISIBLE);
				speechView.phoneContent.setVisibility(android.view.View.GONE);
				speechView.wechatContent.setVisibility(android.view.View.GONE);
				break;
			case 20:
				SpeechUtils.log(StateView.TAG, "type VIEW_NAVI_HOME");
				// Codes 20 and 21 leave telAdvice, naviAdvice, naviList and the WeChat panel
				// untouched, unlike the other navigation codes.
				speechView.tvInteractAdvice.setText(R.string.str_scene_home_advice);
				speechView.tvInteractSentence.setText(R.string.str_scene_home);
				speechView.tvInteractSentence.setVisibility(android.view.View.VISIBLE);
				speechView.phoneContent.setVisibility(android.view.View.GONE);
				speechView.naviContent.setVisibility(android.view.View.VISIBLE);
				break;
			case 21:
				SpeechUtils.log(StateView.TAG, "type VIEW_NAVI_COMPANY");
				speechView.tvInteractAdvice.setText(R.string.str_scene_company_advice);
				speechView.tvInteractSentence.setText(R.string.str_scene_company);
				speechView.tvInteractSentence.setVisibility(android.view.View.VISIBLE);
				speechView.phoneContent.setVisibility(android.view.View.GONE);
				speechView.naviContent.setVisibility(android.view.View.VISIBLE);
				break;

			case 17:
				SpeechUtils.log(StateView.TAG, "type VIEW_NAVI_ADVICE");
				speechView.tvInteractAdvice.setText("您可以这样说：");
				speechView.tvInteractSentence.setText(R.string.str_scene_title_navi);
				speechView.phoneContent.setVisibility(android.view.View.GONE);
				speechView.naviContent.setVisibility(android.view.View.VISIBLE);
				speechView.naviAdvice.setVisibility(android.view.View.VISIBLE);
				// The advice screen hides naviList, so earlier results are not shown under the
				// advice.
				speechView.naviList.setVisibility(android.view.View.GONE);
				speechView.wechatContent.setVisibility(android.view.View.GONE);
				break;
			case 18:
				SpeechUtils.log(StateView.TAG, "type VIEW_NAVI_RESULT_LIST");
				speechView.tvInteractAdvice.setText("搜索出多个结果，请选择第几个？");
				// obj must be a List of PoiItem2. The old items were already cleared above because
				// 18 is a clearing code, so this list replaces them.
				List<PoiItem2> poiList = (List<PoiItem2>) msg.obj;
				speechView.showNaviItems(poiList);
				speechView.contactList.setVisibility(android.view.View.GONE);
				speechView.phoneContent.setVisibility(android.view.View.GONE);
				speechView.naviAdvice.setVisibility(android.view.View.GONE);
				speechView.naviContent.setVisibility(android.view.View.VISIBLE);
				speechView.naviList.setVisibility(android.view.View.VISIBLE);
				speechView.wechatContent.setVisibility(android.view.View.GONE);
				break;
			case 33:
				SpeechUtils.log(StateView.TAG, "type VIEW_PAGE_PREVIOUS");
				speechView.tvInteractAdvice.setText("搜索出多个结果，请选择第几个？");
				// Codes 32 and 33 are not clearing codes, so items survive and the page methods
				// work on the current results.
				speechView.prevPage();
				break;
			case 32:
				SpeechUtils.log(StateView.TAG, "type VIEW_PAGE_NEXT");
				speechView.tvInteractAdvice.setText("搜索出多个结果，请选择第几个？");
				speechView.nextPage2();
				break;
			case 22:
				SpeechUtils.log(StateView.TAG, "type PEOPLE_SENTENCE");
				// Updates only the sentence line, and only when a service is active
				// (currentService above 0) and obj is present. The prompt text is left as it was.
				if (msg.obj != null && StateAction.currentService > 0)
				{
					String sentence = msg.obj.toString();
					speechView.tvInteractSentence.setText(sentence);
				}
				break;
			default:
				// Any code with no case here resets the prompt to a general help question.
				SpeechUtils.log(StateView.TAG, "type default");
				speechView.tvInteractAdvice.setText("请问您要什么帮助？");
				break;
			}

			// refreshView is called on every panel after each message, including panels this case
			// did not change.
			speechView.refreshView(speechView.tvInteractAdvice);
			speechView.refreshView(speechView.tvInteractSentence);
			speechView.refreshView(speechView.telAdvice);
			speechView.refreshView(speechView.phoneContent);
			speechView.refreshView(speechView.naviAdvice);
			speechView.refreshView(speechView.naviContent);
			speechView.refreshView(speechView.wechatContent);
			speechView.refreshView(speechView.naviList);
		}
	}
}

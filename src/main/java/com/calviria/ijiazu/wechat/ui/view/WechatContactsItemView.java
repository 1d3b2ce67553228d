/*
 * Renders one WeChat contact as a list row with an avatar, a name and an unread-count label, and
 * drives a voice reply to that contact. Each row switches between a normal panel and a reply
 * panel. Activating the reply panel first speaks a local TTS hint through VoiceManager. It then
 * starts recording through WechatReplyController, triggered either by the hint listener's
 * onComplete or by a 2-second fallback timer, with shared flags making sure only one of them
 * starts the recording. setData must supply a contact id before recording or playback can target a
 * user, and the playback helpers feed messages through WechatMsgService with a listener that drops
 * repeated completion callbacks.
 */
package com.calviria.ijiazu.wechat.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.invokeApps.voice.state.StateAction;
import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.ui.RoundImageView;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.voicecontrol.VoiceManager;
import com.calviria.ijiazu.voicecontrol.data.IjiazuJokeTTSData;
import com.calviria.ijiazu.voicecontrol.data.IjiazuWeiXinData;
import com.calviria.ijiazu.voicecontrol.inf.IVoiceManagerSoundListener;
import com.calviria.ijiazu.voicecontrol.util.VoiceConstants;
import com.calviria.ijiazu.voicecontrol.util.VoiceManagerTools;
import com.calviria.ijiazu.wechat.controller.WechatMsgController;
import com.calviria.ijiazu.wechat.controller.WechatReplyController;
import com.calviria.ijiazu.wechat.data.WechatConst;
import com.calviria.ijiazu.wechat.service.WechatContactService;
import com.calviria.ijiazu.wechat.service.WechatMsgService;
import com.calviria.ijiazu.wechat.service.WechatServiceFactory;
import com.calviria.ijiazu.wechat.util.WechatUtil;

/**
 * Holds the contact set by setData plus flags that the reply hint listener and the delayed
 * fallback runnable both read and write; that runnable runs on the looper of the thread that
 * called clickAction.
 */
public class WechatContactsItemView extends RelativeLayout{
    private final String TAG = "[wechat_debug]WechatContactsItemView";
    /**
     * Only the fact that NORMAL and REPLAY differ matters, because pageIndex is compared against
     * them in switch statements.
     */
    private final int NORMAL = 2015112499;
    private final int REPLAY = 2015112498;
	private RelativeLayout rl_send,rl_normal,rl_replay;
    private RoundImageView iv_self_photo,iv_replay_photo;
    private ImageView iv_self_photo_round,iv_replay_photo_round;
    private TextView tv_wechat_username,tv_wechat_noread_number;
    private TextView tv_replay_username,tv_replay;
    /**
     * Starts as NORMAL, but init ends with gotoReplayView, so a freshly built row is already in
     * REPLAY mode.
     */
    private int pageIndex = NORMAL;
    /**
     * Passed back through IitemAction.onNormalClick so the owner can tell which row was tapped.
     */
    private int nameIndex;
    private String currentUserID,currentUserName;
    private int noreadNumber;
    private boolean canPlayAllMsg = false;
    private IitemAction itemAction;
    /**
     * Set to true by replyListener.onComplete; the fallback runnable reads it and clears it again
     * when the hint already finished.
     */
    private boolean isTtsRevokeCalled = false;// true->ttsRevoked ; false->ttsStarted
    /**
     * Both counters are only written to the log, comparing hints pushed against completions
     * received.
     */
    private int iTtsCalledCount = 0, iTtsRevokedCalledCount = 0;
    /**
     * isReplyHintPlaying is true between the hint's onStart and onComplete; isReplyRecordStarted
     * makes recordWX run once per hint, whichever path gets there first.
     */
    private boolean isReplyHintPlaying = false, isReplyRecordStarted = false;
	public WechatContactsItemView(Context context) {
		super(context);
		init(context);
	}

	public WechatContactsItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WechatContactsItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	/**
	 * All three constructors call this; it inflates the layout with this view as the root, caches
	 * the child views and wires the two click listeners.
	 */
	private void init(Context context){
		LayoutInflater inflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.wechat_contact_itemview, this);
		rl_send = (RelativeLayout)findViewById(R.id.rl_send);
		
		iv_self_photo = (RoundImageView)findViewById(R.id.iv_self_photo);
        iv_replay_photo = (RoundImageView)findViewById(R.id.iv_replay_photo);
        iv_self_photo_round = (ImageView)findViewById(R.id.iv_self_photo_round);
        iv_replay_photo_round = (ImageView)findViewById(R.id.iv_replay_photo_round);
        tv_wechat_username = (TextView)findViewById(R.id.tv_wechat_username);
        tv_wechat_noread_number = (TextView)findViewById(R.id.tv_wechat_noread_number);
        rl_replay = (RelativeLayout)findViewById(R.id.rl_replay);
        tv_replay_username = (TextView)findViewById(R.id.tv_replay_username);
        tv_replay = (TextView)findViewById(R.id.tv_replay);
        // Forcing REPLAY before clickAction makes a tap on the reply text always speak the hint
        // and record, even if the row was in NORMAL mode.
        tv_replay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pageIndex = REPLAY;
				clickAction();
			}
		});
        rl_normal=(RelativeLayout)findViewById(R.id.rl_normal);
        // Notifies the owner first; pageIndex is NORMAL while this panel is visible, so
        // clickAction then only switches to the reply panel.
        rl_normal.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                FoUtil.printLog(TAG+" >>>>>>>>>>>>>>>>>>>>>");
				if(null!=itemAction){
					itemAction.onNormalClick(nameIndex);
				}
				clickAction();
			}
		});
        // rl_send is hidden by both gotoReplayView and gotoNormalView, so it stays hidden for the
        // row's whole life.
        gotoReplayView();
		 
	}
	/**
	 * Lets the owning list react when a row's normal panel is tapped.
	 */
	public interface IitemAction{
		public void onNormalClick(int nameIndex);
	}
	private void gotoReplayView(){
		pageIndex = REPLAY;
		rl_send.setVisibility(View.GONE);
		rl_normal.setVisibility(View.GONE);
		rl_replay.setVisibility(View.VISIBLE);
	}
	private void gotoNormalView(){
		pageIndex = NORMAL;
		rl_replay.setVisibility(View.GONE);
		rl_send.setVisibility(View.GONE);
		rl_normal.setVisibility(View.VISIBLE);
	}
    /**
     * Entry point for starting a reply from code; it has the same effect as tapping the reply
     * text.
     */
    public void startRecord(){
    	gotoReplayView();
    	clickAction();
    }
	/**
	 * Always restarts the state view's close timer, but does nothing else unless iv_self_photo is
	 * visible; initView shows it and clearItem hides it, so empty rows ignore input.
	 */
	private void clickAction(){
        SpeechUtils.printLog(TAG, "State clickAction startCloseStateViewTimer..");
		StateAction.getStateManager().startCloseStateViewTimer();
		if(iv_self_photo.getVisibility()==View.VISIBLE){
			switch (pageIndex) {
			case REPLAY:
                String content = this.getResources().getString(R.string.str_scene_wechat_reply_content_note);
                SpeechUtils.printLog(TAG, " startReplyAction play IjiazuJokeTTSData = "+content);
                IjiazuJokeTTSData ts = new IjiazuJokeTTSData();
                VoiceManagerTools.printLog(TAG+"startReplyAction>@@@@@@@@@@JOKE消息:" + content);
                ts.actionType = VoiceConstants.ActioinType.TTS_START_ADD;
                ts.describe = content;
                ts.isLocalTTSPlay = true;
                ts.voiceManagerSoundListener = replyListener;
                // Resets the flags before pushing the hint so values left over from an earlier
                // attempt cannot block this recording.
                isTtsRevokeCalled = false;
                isReplyHintPlaying = false;
                isReplyRecordStarted = false;
                VoiceManager.getVoiceManager().pushData(ts);
                iTtsCalledCount++;
                // fallback in case the reply hint TTS never reports completion
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Example: if onComplete arrives at 1.2 s, it has already recorded and set
                        // the flag, so this run only clears the flag. If onStart came but not
                        // onComplete, recording waits for onComplete. If neither came, the
                        // runnable records here.
                        if(!isTtsRevokeCalled){
                            if(!isReplyHintPlaying && !isReplyRecordStarted){
                                isReplyRecordStarted = true;
                                // hint sound when the user can talk
                                FoUtil.playKeySound("speech_start.mp3");
                                recordWX();
                            }
                        }else{
                            isTtsRevokeCalled = false;
                        }
                        SpeechUtils.printLog(TAG, "iTtsCalledCount="+iTtsCalledCount+", iTtsRevokedCalledCount="+iTtsRevokedCalledCount);
                    }
                }, 2000);
				break;
			// From NORMAL, a click only reveals the reply panel; a second click then runs the
			// REPLAY branch.
			case NORMAL:
				gotoReplayView();
				break;
			default:
				break;
			}
		}
	}
    /**
     * Attached only to the reply hint TTS pushed in clickAction.
     */
    private IVoiceManagerSoundListener replyListener = new IVoiceManagerSoundListener() {

        @Override
        public void onStart(int type, String describe) {
            isReplyHintPlaying = true;
            SpeechUtils.printLog(TAG, " onStart ");
        }

        @Override
        public void onPause(int type, String describe) {
            SpeechUtils.printLog(TAG, " onPause ");
        }

        @Override
        public void onError(int type, String describe) {
            // On a TTS error this listener closes the state view and does not start recording.
            SpeechUtils.printLog(TAG, " onError ");
            StateAction.getStateManager().closeView(true);
        }

        @Override
        public void onComplete(int type, String describe) {
            isTtsRevokeCalled = true;
            iTtsRevokedCalledCount++;
            isReplyHintPlaying = false;
            // The guard skips recording when the fallback runnable already started it, so one hint
            // never records twice.
            if(!isReplyRecordStarted){
                isReplyRecordStarted = true;
                FoUtil.playKeySound("speech_start.mp3");
                recordWX();
            }
            SpeechUtils.printLog(TAG, " #####replyListener revoke WechatContactsItemView##### ");
            SpeechUtils.printLog(TAG, "iTtsCalledCount="+iTtsCalledCount+", iTtsRevokedCalledCount="+iTtsRevokedCalledCount);
        }

        @Override
        public void onCancel(int type, String describe) {
            SpeechUtils.printLog(TAG, " onCancel ");
        }

        @Override
        public void onAllComplete(int type) {
            SpeechUtils.printLog(TAG, " onAllComplete ");
        }
    };
    /**
     * Cancels the close timer so the view stays open while the user speaks, and stops any WeChat
     * playback still in progress. It then starts the reply for currentUserID, which stays null if
     * setData never accepted an id.
     */
    private void recordWX(){
        SpeechUtils.printLog(TAG, "State recordWX cancelCloseStateViewTimer..");
        StateAction.getStateManager().cancelCloseStateViewTimer();
        VoiceManager vm = VoiceManager.getVoiceManager();
        if(vm.isPlaying()){
            WechatUtil.cancelWeiXinPlay();
        }
        FoUtil.printLog(TAG+" recordWX currentUserID:"+currentUserID);
        WechatMsgController.getInstance().wxRecotdActionCheck("com.weixin.wxmsg.voicerecord.recording");
        WechatReplyController rc = WechatReplyController.getWechatReplyController();
        rc.replyMsgController(WechatConst.WECHAT_REPLY_MSG_START,currentUserID);
    }
	/**
	 * Only REPLAY mode sets canPlayAllMsg; any other mode leaves it unchanged.
	 */
	private void cancelAction(){
		switch (pageIndex) {
		case REPLAY:
			canPlayAllMsg = true;
			break;
		default:
			break;
		}
	}
	private void sendRecord(){
		
	}
	private void cancelRecord(){
		
	}
	/**
	 * Brings the row back to the normal panel and clears canPlayAllMsg; the contact data is kept.
	 */
	public void clearStatus(){
		pageIndex = NORMAL;
        canPlayAllMsg = false;
        gotoNormalView();
	}
	/**
	 * The left key maps to cancelAction and the right key maps to clickAction, the same as a tap.
	 */
	public void leftAction(){
		cancelAction();
	}
	public void rightAction(){
		clickAction();
	}
	/**
	 * Blanks the labels and hides the avatars; with iv_self_photo hidden, clickAction ignores this
	 * row until initView shows it again.
	 */
	public void clearItem(){
		iv_self_photo.setVisibility(View.INVISIBLE);
        tv_wechat_noread_number.setText("");
        tv_replay_username.setText("");
        tv_wechat_username.setText("");
        iv_replay_photo.setVisibility(View.INVISIBLE);
        iv_self_photo_round.setVisibility(View.INVISIBLE);
        iv_replay_photo_round.setVisibility(View.INVISIBLE);
	}
    /**
     * An empty uID makes the whole call a no-op, so the previous contact stays; a null or empty
     * name is stored as "". Example: setData(3,"u1",null,5) stores name "" and shows a label
     * starting with 5.
     */
    public void setData(int nameIndex,String uID,String uName,int noreadNumber){
        if(!FoUtil.isEmptyString(uID)){
            FoUtil.printLog(TAG+" setData->start: uID:"+uID+" uName:"+uName+" noreadNumber:"+noreadNumber);
            this.nameIndex = nameIndex;
            String name = FoUtil.isEmptyString(uName)?"":uName;
            this.currentUserID = uID;
            this.currentUserName = name;
            this.noreadNumber = noreadNumber;
            initView();
            gotoReplayView();
        }
    }
    /**
     * Avatar errors are caught so the labels below are still filled in; if the lookup throws, the
     * photo views keep their earlier visibility.
     */
    private void initView() {
        FoUtil.printLog(TAG+" initView->start");
        try {
            WechatContactService wechatContactService = WechatServiceFactory.getWechatContactService();
            String photoPath = wechatContactService.getUserAvatar(currentUserID);
            Bitmap  bitmap = wechatContactService.getUserAvatarBitmap(photoPath);
            // A null or recycled bitmap falls back to the default drawable for both photo views.
            if (bitmap != null && !bitmap.isRecycled()) {
                iv_self_photo.setImageBitmap(bitmap);
                iv_replay_photo.setImageBitmap(bitmap);
            } else {
                iv_self_photo.setImageResource(R.drawable.weixin_default);
                iv_replay_photo.setImageResource(R.drawable.weixin_default);
            }
            iv_self_photo_round.setVisibility(View.VISIBLE);
            iv_replay_photo_round.setVisibility(View.VISIBLE);
            iv_replay_photo.setVisibility(View.VISIBLE);
            iv_self_photo.setVisibility(View.VISIBLE);
        }catch (Exception e){
            FoUtil.printErrorLog(TAG + " initView->ERROR");
            e.printStackTrace();
        }
        tv_wechat_username.setText(currentUserName);
        // A zero or negative count shows an empty label instead of a number.
        if(noreadNumber>0) {
            tv_wechat_noread_number.setText(noreadNumber + "条消息未读");
        }else{
            tv_wechat_noread_number.setText("");
        }
        tv_replay_username.setText(currentUserName);
        FoUtil.printLog(TAG+" currentUserName:"+currentUserName + " " + tv_wechat_noread_number.getText().toString());
    }
	/**
	 * Returns after logging when uID has no unread messages; otherwise it plays them after a
	 * 1-second delay with isFirst set to true.
	 */
	private void startPlayMsg(final String uID, final String uName){
        WechatMsgService wechatMsgService = WechatServiceFactory.getWechatMsgService();
        int noReadCount = wechatMsgService.getUnReadMsgCount(uID);
        if(noReadCount<=0){
            VoiceManagerTools.printLog("continuPlay currentUID:"+uID+" 没有未读消息");
        }else{
            final boolean isFirst = true;
            (new Handler()).postDelayed(new Runnable() {
                public void run() {
                    playMsg(uID,uName,isFirst);
                }
            }, 1000);
        }
	}
	/**
	 * 播放未读消息，没有未读消息时播放最后一条消息
	 */
    private void playMsg(String userID,String username,boolean isFirst){
    	// Branches on wechatContactService.getUnReadMsg(), which takes no user id, not on the
    	// per-user count that startPlayMsg checked.
    	if(FoUtil.isEmptyString(username)){
    		username="";
    	}
    	try {
            VoiceManagerTools.printLog("playMsg userID:"+userID+" username:"+username);
    		WechatMsgService wechatMsgService = WechatServiceFactory.getWechatMsgService();
            WechatContactService wechatContactService =  WechatServiceFactory.getWechatContactService();
    		int noReadMsgNumber =  wechatContactService.getUnReadMsg();
    		if(noReadMsgNumber > 0){
                VoiceManagerTools.printLog("playMsg noReadMsgNumber > 0");
    			wechatMsgService.playWechatMsg(userID, username,isFirst, myIVoiceManagerSoundListener);
    		}else{
                VoiceManagerTools.printLog("playMsg noReadMsgNumber = 0");
    			wechatMsgService.playWechatLastMsg(userID, myIVoiceManagerSoundListener);
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    /**
     * Time of the last onAllComplete accepted by the listener below; 0 means none has been
     * accepted yet.
     */
    private long lastTimeForonAllComplete = 0;
    private IVoiceManagerSoundListener myIVoiceManagerSoundListener = new IVoiceManagerSoundListener() {
		
		@Override
		public void onStart(int type, String describe) {
			
		}
		
		@Override
		public void onPause(int type, String describe) {
			
		}
		
		@Override
		public void onError(int type, String describe) {
			
		}
		
		@Override
		public void onComplete(int type, String describe) {
			VoiceManagerTools.printLog("123 onComplete 123");
		}
		
		@Override
		public void onCancel(int type, String describe) {
			
		}
		
		@Override
		public void onAllComplete(int type) {
            // ignore repeated callbacks within one second
            if(lastTimeForonAllComplete==0){
                lastTimeForonAllComplete = System.currentTimeMillis();
            }else {
                if(System.currentTimeMillis()- lastTimeForonAllComplete<1000){
                    return;
                }
            }
            lastTimeForonAllComplete = System.currentTimeMillis();
            int noreadNumber = 0;
            try{
                WechatServiceFactory.getWechatMsgService().getUnReadMsgCount(currentUserID);
            }catch (Exception e){
                e.printStackTrace();
                // When logging is on, the error message says whether currentUserID was empty.
                if(FoUtil.isNeedPrintLog()){
                    if(FoUtil.isEmptyString(currentUserID)){
                        FoUtil.printErrorLog("WechatServiceFactory.getWechatMsgService().getUnReadMsgCount(currentUID); currentUID==null");
                    }else {
                        FoUtil.printErrorLog("WechatServiceFactory.getWechatMsgService().getUnReadMsgCount(currentUID); == null");
                    }
                }
            }
			if(noreadNumber>0) {
					startPlayMsg(currentUserID,currentUserName);	
			}
		}
	};
    /**
     * Waits 1 second, then plays every message of the given user through playAllMsg.
     */
    private void startRePlayMSG(final String userID,final String username){
        FoUtil.printLog(">>>>>>>>>>>>startRePlayMSG");
    	final boolean isFirst = true;
		(new Handler()).postDelayed(new Runnable() {
			public void run() {
				playAllMsg(userID,username,isFirst);
			}
		}, 1000);
    }
	/**
	 * 播放所有消息
	 */
    private void playAllMsg(String userID,String username,boolean isFirst){
        FoUtil.printLog(">>>>>>>>>>>>playAllMsg");
    	// isEmptyString covers a null name as well, so the service always receives a non-null
    	// username.
    	if(FoUtil.isEmptyString(username)){
    		username="";
    	}
    	try {
            VoiceManagerTools.printLog("playMsg userID:" + userID + " username:" + username);
    		WechatMsgService wechatMsgService = WechatServiceFactory.getWechatMsgService();
    		// Uses the same debounced listener as playMsg, so completion handling is shared
    		// between both playback paths.
    		wechatMsgService.playWechatAllMsg(userID,myIVoiceManagerSoundListener,isFirst);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	/**
	 * Does nothing while the row is not VISIBLE. Selecting a row can speak the name, switches to
	 * the reply panel and highlights the row; deselecting a row returns it to the normal panel
	 * with a transparent background.
	 */
	public void setSelect(boolean isSelect,boolean playName){
		if(getVisibility()==View.VISIBLE){
			if(isSelect){
				if(playName)
				playTTS(currentUserName);
				gotoReplayView();
				this.setBackgroundColor(getResources().getColor(R.color.weixin_select_background));
			}else{
				gotoNormalView();
				this.setBackgroundColor(getResources().getColor(R.color.transparent));
			}
		}
	}
	public void setItemAction(IitemAction itemAction){
		this.itemAction = itemAction;
	}
	private void playTTS(String mtext){
        // Contacts stored with an empty name produce no speech, because setData turns a missing
        // name into "".
        if(FoUtil.isEmptyString(mtext)) {
			return;
		}
		IjiazuWeiXinData data_Tip = new IjiazuWeiXinData();
		data_Tip.isTTS = true;
        data_Tip.isLocalTTSPlay = true;
		// Sent as a local TTS item with the WEIXIN_START_NEW action, and not routed through
		// replyListener, so speaking the name never starts recording.
		data_Tip.actionType = VoiceConstants.ActioinType.WEIXIN_START_NEW;
		data_Tip.describe = mtext;
		
		VoiceManager.getVoiceManager().pushData(data_Tip);
	}
}

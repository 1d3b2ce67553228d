/*
 * Static entry point for the voice wake-up engine. initWakeUp gets a WakeUpController from
 * SpeechFactory, registers a MyWakeUpListener and then stops the engine, so listening begins only
 * after startWakeUp. Every other method forwards to the shared static controller and does nothing
 * when the controller is null.
 */
package com.calviria.ijiazu.invokeApps.voice.wakeup;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.speech.factory.SpeechFactory;
import com.calviria.ijiazu.speech.wake.WakeUpController;
import com.calviria.ijiazu.voicecontrol.util.VoiceManagerTools;

/**
 * 唤醒处理
 *
 */

public class WakeUpAction {
	private static String TAG = WakeUpAction.class.getSimpleName();
	//唤醒控制类
	public static WakeUpController wakeUpController =null;
	/**
	 * Created eagerly, so getWakeUpAction returns this instance; its null check creates one only
	 * if this field is null.
	 */
	private static WakeUpAction wakeUpAction=new WakeUpAction();

	private WakeUpAction(){}

	public static WakeUpAction getWakeUpAction(){
		if(wakeUpAction==null){
			wakeUpAction=new WakeUpAction();
		}
		return wakeUpAction;
	}

	public void wakeUpSpeechAction(){
		VoiceManagerTools.printLog("wakeUpSpeechAction======");
	}

	public void initWakeUp(){
		SpeechFactory speechFactory=new SpeechFactory(IjiazuApp.getContext());
		wakeUpController=speechFactory.getWakeUpControllerInstance();
		// Any exception from engine initialisation is swallowed, and stopWakeUp still runs
		// afterwards.
		try{
			if(wakeUpController!=null)
				wakeUpController.initWakeUpEngine(new MyWakeUpListener());//初始化唤醒引擎
		}catch(Exception e){

		}
		// The engine is left stopped after initialisation, so startWakeUp must be called before
		// any wake word is detected.
		stopWakeUp();
	}

	public void startWakeUp(){
		if(wakeUpController!=null)
		wakeUpController.startWakeUpEngine();//开始语音唤醒进行监听
	}

	public void stopWakeUp(){
		if(wakeUpController!=null)
		wakeUpController.stopWakeUpEngine();//停止语音唤醒
	}

	public void releaseWakeUp(){
		if(wakeUpController!=null)
		wakeUpController.releaseWakeUpEngine();//释放唤醒资源,关闭唤醒引擎
	}

	/**
	 * Reports false whenever no controller has been created.
	 */
	public boolean isWaking(){
		if(wakeUpController!=null)
			return wakeUpController.isWaking();
		else
			return false;
	}
}

/*
 * Receives audio focus changes for the focus that the controller requests when recording starts
 * and releases on cancel or error. Every branch only logs the change code, so no focus change
 * pauses, stops or resumes recognition here.
 */
package com.calviria.ijiazu.invokeApps.voice.engine;

import android.media.AudioManager;

import com.calviria.ijiazu.util.FoUtil;

//音频焦点变化回调
class AudioFocusCallback
implements AudioManager.OnAudioFocusChangeListener
{

final SpeechActionController controller;

AudioFocusCallback(SpeechActionController speechactioncontroller)
{
  controller = speechactioncontroller;
}

public void onAudioFocusChange(int i)
{
  switch (i)
  {
  
//  AUDIOFOCUS_GAIN (值为 1）,
//  AUDIOFOCUS_GAIN_TRANSIENT (值为 2),
//  AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK (值为 3),
//  AUDIOFOCUS_LOSS（ 值为 - 1 ）,
//  AUDIOFOCUS_LOSS_TRANSIENT（值为 - 2）,
//  AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK（值为 - 3）
  default:
      
      // Reached for the gain codes 2 and 3 and any code not listed below; the raw value is logged
      // so unexpected codes stay visible.
      FoUtil.printLog(SpeechActionController.tag+" onAudioFocusChange>default value:"+i);
      break;
      
  case 1:
	  FoUtil.printLog(SpeechActionController.tag+" onAudioFocusChange>AudioManager.AUDIOFOCUS_GAIN");
	  break;
	  

	  
  case -1://在音频正播放时，你们被迫关闭
	  FoUtil.printLog(SpeechActionController.tag + " onAudioFocusChange>AudioManager.AUDIOFOCUS_LOSS");
	  break;
	  
  case -2://别的播放时，比如说是电话
	  FoUtil.printLog(SpeechActionController.tag + " onAudioFocusChange>AudioManager.AUDIOFOCUS_LOSS_TRANSIENT");
      break;
      
  case -3://这里是暂时降低音量，并不会像-1,-2那样暂停音频播放，
	  FoUtil.printLog(SpeechActionController.tag + " onAudioFocusChange>AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
	  break;
  }
}
}

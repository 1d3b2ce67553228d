/*
 * Click handler for a StateView's menu items that dispatches on the clicked view's id; the stop
 * item only writes a log line under the StateView's tag.
 */
package com.calviria.ijiazu.invokeApps.voice.speechview;

import android.view.View;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.speech.log.SpeechUtils;

class StateViewClickListener
  implements View.OnClickListener
{
  final StateView stateView;

  StateViewClickListener(StateView paramStateView) {
    this.stateView = paramStateView;
  }
  
  @Override
  public void onClick(View paramView)
  {
    if (paramView == null) {
      return;
    }
    // Ids other than the two menu items are ignored.
    switch (paramView.getId())
    {
    case R.id.menu_view_speech_stop: 
      SpeechUtils.log(StateView.TAG, "---- stateview menu stop ---");
      break;
    case R.id.menu_view_speech_start:
      if (!stateView.stateManager.voiceHearing)
      {
      }
      break;
    default:
      break;
    }
  }
}

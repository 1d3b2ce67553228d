/*
 * Runnable that resolves a string resource through the StateView's activity and writes it into
 * that view's sentence text field.
 */
package com.calviria.ijiazu.invokeApps.voice.speechview;

class PersonTitleUpdater
  implements Runnable
{
  final StateView stateView;
  final int titleResId;

  PersonTitleUpdater(StateView paramStateView, int paramInt)
  {
    this.stateView = paramStateView;
    this.titleResId = paramInt;
  }
  
  @Override
  public void run()
  {
	  String title = this.stateView.activity.getResources().getString(this.titleResId);
    // The lookup happens first, so an invalid resource id throws even when there is no text view.
    if (this.stateView.tvInteractSentence != null) {
      this.stateView.tvInteractSentence.setText(title);
    }
  }
}

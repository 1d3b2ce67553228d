/*
 * Callback contract that takes a row position; the implementer decides what that position yields.
 */
package com.calviria.ijiazu.invokeApps.voice.listener;

public interface ChatContentProvider {
  public  void getCurrentContent(int position);
 
  
}

/*
 * SpeechMenu has no members, so it holds no state and defines no behaviour.
 */
package com.calviria.ijiazu.speech;

public class SpeechMenu {
}

/*
 * Callback pair for contact lookup: onContactsMatched takes the request's ContactResult with a
 * display name → phone number list map, and getLastContactInfo takes one ContactsItem.
 * ContactAnalyzer passes an implementation on to PhoneCallOperator.
 */
package com.calviria.ijiazu.invokeApps.voice.listener;

import com.calviria.ijiazu.invokeApps.telephone.ContactsItem;
import com.calviria.ijiazu.speech.result.ContactResult;

import java.util.List;
import java.util.Map;

/**
 * 
 * @see ContactsItem name
 * @see Map<String,List<String>>  name,contact
 * 
 *
 */
public interface ContactsCallback {
  public void  onContactsMatched(ContactResult result,Map<String,List> map);
  public void getLastContactInfo(ContactsItem contactsItem);
}

/*
 * Receives contact lookup results: the name-to-numbers map from AnalyzeTelephone, which may be
 * null, and separately a single ContactsItem.
 */
package com.calviria.ijiazu.invokeApps.voice.listener;

import com.calviria.ijiazu.invokeApps.telephone.ContactsItem;
import com.calviria.ijiazu.speech.model.ContactInfo;

import java.util.List;
import java.util.Map;

public interface IContactInfoListener {
    public void getContactInfo(ContactInfo contactInfoResult, Map<String, List> contact);

    public void getLastContactInfo(ContactsItem contactsItem);

}

/*
 * Receives the contact name-to-numbers map together with one contacts item for display.
 */
package com.calviria.ijiazu.invokeApps.voice.listener;

import com.calviria.ijiazu.invokeApps.telephone.ContactsItem;

import java.util.List;
import java.util.Map;

public interface IMenuViewListener {
    void onResultShow(Map<String, List> contact, ContactsItem contactsItem);
}

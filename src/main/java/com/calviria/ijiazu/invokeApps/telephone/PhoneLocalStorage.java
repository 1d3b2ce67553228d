/*
 * Stores an array of ContactsItem as one JSON string under the key "contactsItem" through
 * FoPreference, and reads it back either as raw text or as a parsed array using Gson. Both readers
 * return null when nothing is stored or the stored text is empty, and every method prints and
 * swallows any exception.
 */
package com.calviria.ijiazu.invokeApps.telephone;

import com.google.gson.Gson;
import com.calviria.ijiazu.util.FoPreference;

public class PhoneLocalStorage {

    // get the local contacts items
    public static  String getStrContactItems(){
        String strContacts = null;
        try{
            strContacts = FoPreference.getString("contactsItem");
            // An empty string counts as absent, so callers only ever see null or non-empty text.
            if(strContacts==null || strContacts.length()<1){
                return null;
            }
            return strContacts;
        }catch(Exception e){
            e.printStackTrace();
        }
        // Reached only when getString throws, so strContacts is still null here.
        return strContacts;
    }

    public static  ContactsItem[] loadContactItems(){
        ContactsItem[] itemList = null;
        try{
            String strContacts = FoPreference.getString("contactsItem");
            if(strContacts==null || strContacts.length()<1){
                return null;
            }
            Gson gson = new Gson();
            // Malformed JSON throws inside the try, so the method prints the trace and returns
            // null.
            itemList = gson.fromJson(strContacts, ContactsItem[].class);
        }catch(Exception e){
            e.printStackTrace();
        }
        return itemList;
    }
    public static  void saveContactItems(ContactsItem[] itemList){
        try{
            // A null or empty array returns without writing, so an empty array leaves the earlier
            // saved contacts in place.
            if(itemList==null|| itemList.length<1){
                return ;
            }
            Gson gson = new Gson();
            String strContacts = gson.toJson(itemList);
            FoPreference.putString("contactsItem",strContacts) ;
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}

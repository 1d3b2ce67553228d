/*
 * Contact result with kind 11 and service 1, which every constructor sets after super() has
 * written the base defaults. Contacts come either as a plain list of names or as a map from a name
 * to an untyped List. Each constructor fills at most one of the two and leaves the other null, and
 * keyname stays null until setKeyname is called.
 */
package com.calviria.ijiazu.speech.result;

import java.util.List;
import java.util.Map;

public class ContactResult extends SpeechResult {

    private List<String> contacts;

    private Map<String, List> nameCode;

    private String keyname;

    public ContactResult() {
        super();
        this.kind = 11;
        this.service = 1;
    }

    public ContactResult(List<String> contacts) {
        super();
        this.kind = 11;
        this.contacts = contacts;
        this.service = 1;
    }

    public ContactResult(Map<String, List> nameCode) {
        super();
        this.kind = 11;
        this.nameCode = nameCode;
        this.service = 1;
    }

    public List<String> getContacts() {
        return contacts;
    }

    public Map<String, List> getNameCode() {
        return nameCode;
    }

    public String getKeyname() {
        return keyname;
    }

    public void setContacts(List<String> contacts) {
        this.contacts = contacts;
    }

    public void setKeyname(String keyname) {
        this.keyname = keyname;
    }

    public void setNameCode(Map<String, List> nameCode) {
        this.nameCode = nameCode;
    }

}

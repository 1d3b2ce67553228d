/*
 * Plain holder of a contact's index, name and number strings.
 */
package com.calviria.ijiazu.invokeApps.telephone;

public class ContactsItem
{
    public String Index = null;

    public String Name = null;

    public String Number = null;

}

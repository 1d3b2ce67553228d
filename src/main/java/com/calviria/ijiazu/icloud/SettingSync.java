/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.calviria.ijiazu.icloud;

public class SettingSync {
}

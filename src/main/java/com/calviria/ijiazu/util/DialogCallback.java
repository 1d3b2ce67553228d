/*
 * Contract for dialog outcomes: confirm with a boolean flag, cancel, and exit.
 */
package com.calviria.ijiazu.util;

public interface DialogCallback {

    public abstract void okClick(boolean all);

    public abstract void cancelClick();

    public abstract void exit();

}

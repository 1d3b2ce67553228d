// Stand-in for the Baidu navigation SDK core: the key-check result listener (obfuscated name t).
package unnamed;

/**
 * Listener for a key check's status and message.
 */
public abstract class t {
    public abstract void onAuthResult(int status, String msg);
}

// Stand-in for the e-car vendor SDK's upload queue: init empties the queue of pending uploads.
package com.synedex.sdk.core.upload;

import java.util.concurrent.ConcurrentLinkedQueue;

public class UploadManager {
    public static final ConcurrentLinkedQueue<String> pending = new ConcurrentLinkedQueue<String>();

    public static void init() {
        pending.clear();
    }
}

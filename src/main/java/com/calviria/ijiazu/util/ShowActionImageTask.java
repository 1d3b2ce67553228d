/*
 * Loads the image at imageUrl into Depot.actionImage and starts ShowActionImageActivity from the
 * application context, but only when the result is non-null.
 */
package com.calviria.ijiazu.util;

import android.content.Context;
import android.content.Intent;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.data.Depot;
import com.calviria.ijiazu.huodong.ShowActionImageActivity;
import com.calviria.ijiazu.speech.util.SpeechUtils;

final class ShowActionImageTask implements Runnable {
    final String imageUrl;

    ShowActionImageTask(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public void run() {
        // A failed load still writes null, replacing any earlier image in Depot.
        Depot.actionImage = ImageTools.loadBitmap(imageUrl);
        if (Depot.actionImage != null) {
            SpeechUtils.log("CheckLatestInfo", " showActionImageActivity ");
            Context context = IjiazuApp.getContext();
            Intent intent = new Intent(context, ShowActionImageActivity.class);
            // Needed because the application context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}

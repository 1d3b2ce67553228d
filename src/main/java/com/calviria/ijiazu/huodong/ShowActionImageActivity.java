/*
 * Shows a promotional bitmap held in the shared Depot.actionImage and lets the user either open
 * the linked page or dismiss it. Tapping the image starts ShowActionPageActivity only when
 * Depot.actionLink is set, then finishes this screen. Closing recycles the bitmap and clears the
 * shared field. Every open stamps the current time under key_action_last_show_time.
 */
package com.calviria.ijiazu.huodong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.activity.BaseActivity;
import com.calviria.ijiazu.data.Depot;
import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.util.FoPreference;

public class ShowActionImageActivity extends BaseActivity {
    private static final String TAG = "ShowActionPageActivity";
    ImageView ivShow = null;

    @Override
    protected void onCreate(Bundle sis) {
        super.onCreate(sis);
        setContentView(R.layout.activity_action_image);

        setHeaderLeftBtn();

        //点击图片打开活动页面
        ivShow = (ImageView) findViewById(R.id.iv_action_show);
        ivShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpeechUtils.printLog(TAG, " Depot.actionLink : " + Depot.actionLink);
                // With no link the tap does nothing and the screen stays open.
                if (Depot.actionLink != null) {
                    Intent intent = new Intent(ShowActionImageActivity.this, ShowActionPageActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    ShowActionImageActivity.this.finish();
                }
            }
        });

        //关闭
        ImageView ivClose = (ImageView) findViewById(R.id.iv_action_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bitmap is recycled here, so nothing may draw it after close. The recycled
                // check keeps it from being recycled twice.
                if (Depot.actionImage != null && !Depot.actionImage.isRecycled()) {
                    Depot.actionImage.recycle();
                }

                Depot.actionImage = null;
                ShowActionImageActivity.this.finish();
            }
        });

        //更新弹出图片的时间
        FoPreference.putLong("key_action_last_show_time", System.currentTimeMillis());

        // Runs after the listeners are set. A null image leaves the layout's default content.
        showImage();
    }

    private void showImage() {
        if (Depot.actionImage != null) {
            ivShow.setImageBitmap(Depot.actionImage);
        }
    }

}

/*
 * Lets the user pick one of three WeChat message play modes, shows the choice as a checked image
 * on one of three rows, and stores it as an int under the preference key "wechat_play_mode".
 * onCreate wires the row click listeners, looks up the three check images, then restores the
 * stored mode onto the screen. A click runs showSelect, then setWechatPlayMode, then
 * saveWechatPlayMode, so the screen and the stored value change together. The three image fields
 * are shared state that setWechatPlayMode and clearAllPreferIm need assigned, and onCreate assigns
 * them before its first highlight call.
 */
package com.calviria.ijiazu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.util.FoPreference;
import com.calviria.ijiazu.util.TCAgentUtil;

public class WechatPlayModeSelectActivity extends BaseActivity{
    /**
     * These ints are what gets stored under wechat_play_mode, and onCreate and showSelect switch
     * on them; a value saved under a changed constant would fall to the default branch in
     * onCreate.
     */
    public static final int PLAY_MODE_AWAYS = 2016022901;
    public static final int PLAY_MODE_DRIVE = 2016022902;
    public static final int PLAY_MODE_OPEN = 2016022903;

    private static final String TAG = "WechatPlayModeSelectActivity";
    private ImageView iv_all;
    private ImageView iv_drive;
    private ImageView iv_open;

    @Override
    public void onCreate(Bundle savedInstance){
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_wechat_play_mode_select);

        setTitleText("微信车载模式设置");
        setHeaderLeftBtn();

        RelativeLayout rl_wechat_play_aways = (RelativeLayout)this.findViewById(R.id.rl_wechat_play_aways);
        // Each row listener passes the same text as both event arguments to TCAgentUtil.onEvent,
        // then selects and saves that row's mode.
        rl_wechat_play_aways.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0){
                TCAgentUtil.onEvent(WechatPlayModeSelectActivity.this, "始终播报","始终播报");
                showSelect(PLAY_MODE_AWAYS);
            }
        });
        RelativeLayout rl_wechat_play_drive = (RelativeLayout)this.findViewById(R.id.rl_wechat_play_drive);
        rl_wechat_play_drive.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0){
                TCAgentUtil.onEvent(WechatPlayModeSelectActivity.this, "驾驶时播报","驾驶时播报");
                showSelect(PLAY_MODE_DRIVE);
            }
        });
        RelativeLayout rl_wechat_play_open = (RelativeLayout)this.findViewById(R.id.rl_wechat_play_open);
        rl_wechat_play_open.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0){
                TCAgentUtil.onEvent(WechatPlayModeSelectActivity.this, "只打开APP时播报","只打开APP时播报");
                showSelect(PLAY_MODE_OPEN);
            }
        });

        // These must be assigned before setWechatPlayMode runs below, since clearAllPreferIm
        // touches all three images.
        iv_all = (ImageView)this.findViewById(R.id.iv_all);
        iv_drive = (ImageView)this.findViewById(R.id.iv_drive);
        iv_open = (ImageView)this.findViewById(R.id.iv_open);
        int playMode = FoPreference.getInt("wechat_play_mode");
        SpeechUtils.printLog(TAG, "playMode = "+playMode);
        // Any stored value other than the three constants checks the always row, but nothing is
        // saved here, so the stored value stays as it was until the user taps a row.
        switch(playMode){
            case PLAY_MODE_AWAYS:
                setWechatPlayMode(R.id.rl_wechat_play_aways);
                break;
            case PLAY_MODE_DRIVE:
                setWechatPlayMode(R.id.rl_wechat_play_drive);
                break;
            case PLAY_MODE_OPEN:
                setWechatPlayMode(R.id.rl_wechat_play_open);
                break;
            default:
                setWechatPlayMode(R.id.rl_wechat_play_aways);
                break;
        }
        // Cleared each time this screen is created.
        FoPreference.putBoolean("SHOW_NEW_PLAY_MODE_MARKER",false);
    }

    /**
     * Updates the checks before saving; an int outside the three constants leaves the checks as
     * they were but is still saved, and onCreate would later show it as the always row.
     */
    private void showSelect(int playMode){
        switch(playMode){
            case PLAY_MODE_AWAYS:
                setWechatPlayMode(R.id.rl_wechat_play_aways);
                break;
            case PLAY_MODE_DRIVE:
                setWechatPlayMode(R.id.rl_wechat_play_drive);
                break;
            case PLAY_MODE_OPEN:
                setWechatPlayMode(R.id.rl_wechat_play_open);
                break;
        }
        SpeechUtils.printLog(TAG, "showSelect playMode = "+playMode);
        saveWechatPlayMode(playMode);
    }


    /**
     * Takes a row layout id, not a mode constant; all three checks are cleared first so exactly
     * one ends up checked, or none if the id matches no row.
     */
    private void setWechatPlayMode(int viewId){
        clearAllPreferIm();
        switch(viewId){
            case R.id.rl_wechat_play_aways:
                iv_all.setBackgroundResource(R.drawable.daohang_preference_choose_white);
                break;
            case R.id.rl_wechat_play_drive:
                iv_drive.setBackgroundResource(R.drawable.daohang_preference_choose_white);
                break;
            case R.id.rl_wechat_play_open:
                iv_open.setBackgroundResource(R.drawable.daohang_preference_choose_white);
                break;
        }
    }

    private void clearAllPreferIm(){
        iv_all.setBackgroundResource(R.drawable.daohang_preference_not_choose_white);
        iv_drive.setBackgroundResource(R.drawable.daohang_preference_not_choose_white);
        iv_open.setBackgroundResource(R.drawable.daohang_preference_not_choose_white);
    }

    @Override
    protected void onResume(){
        super.onResume();
    }

    @Override
    protected void onPause(){
        super.onPause();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }

    private void saveWechatPlayMode(int mode){
        FoPreference.putInt("wechat_play_mode", mode);
    }
}

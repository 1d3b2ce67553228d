/*
 * Shows the end-of-navigation dialog, where the user rates the route, quits guidance or stays. The
 * constructor inflates the layout and finds its views, then picks the title, the button texts and
 * whether a touch outside closes the dialog, depending on whether the route model reports arrival.
 * Each choice is passed to the shared OnRGSubViewListener as action codes. An optional countdown
 * from RGNaviQuitModel counts down on the quit button and quits at zero. The upload callback it
 * registers posts its result through a Handler made in the constructor, so the listener is called
 * on that Handler's thread.
 */
package com.baidu.navisdk.ui.routeguide.mapmode.subview;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.navisdk.BNaviModuleManager;
import com.baidu.navisdk.comapi.statistics.BNStatisticsManager;
import com.baidu.navisdk.ui.routeguide.BNavConfig;
import com.baidu.navisdk.ui.routeguide.model.RGCommentRouteModel;
import com.baidu.navisdk.ui.routeguide.model.RGCommentRouteModel.UploadCommentRouteCallback;
import com.baidu.navisdk.ui.routeguide.model.RGNaviQuitModel;
import com.baidu.navisdk.ui.routeguide.model.RGNaviQuitModel.OnCountDownListener;
import com.baidu.navisdk.ui.routeguide.subview.OnRGSubViewListener;
import com.baidu.navisdk.ui.util.BNStyleManager;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.jar.JarUtils;

public class RGMMNaviQuitDialog extends Dialog{
	
	private static final String TAG = RGMMNaviQuitDialog.class.getSimpleName() ;
	OnRGSubViewListener mSubViewListener = null ;
	
	/**
	 * Static, so every instance shares it, and it holds the Activity of the dialog constructed
	 * most recently.
	 */
	protected static Activity mActivity ;
	private LinearLayout mGivePraiseView = null ;
	private LinearLayout mJustSoSoView = null ;
  	private LinearLayout mVomitSlotView = null ;
  	private TextView quite_title = null ;
  	TextView bnav_rg_quit = null ;
  	private TextView bnav_rg_not_quit = null ;
  	
  	Handler handler = null ;
  	
  	private LinearLayout top_content = null;
  	private TextView mIntegralDefault, mIntegralLink;
  	/**
  	 * Set in the constructor from the locate mode: false only when the mode is 2. It is read later
  	 * by initLocateMode.
  	 */
  	private Boolean isTrueGPSMode = true;
  	private LinearLayout mIntegralprompt = null;
  	
  	private LinearLayout mLLRgCommentLine = null ;
  	private LinearLayout mLlRgCommentView = null ;
  	
	public RGMMNaviQuitDialog(Activity activity, OnRGSubViewListener subViewListener) {
		super(activity);
		
		mSubViewListener = subViewListener ;
		mActivity = activity ;
        // The new theme is applied to the dialog before the layout is inflated.
        Resources.Theme newTheme = JarUtils.getResources().newTheme(); 
        newTheme.applyStyle(1711996937, true);
        JarUtils.setDialogThemeField(this, newTheme);

        View layout = JarUtils.inflate(activity, 1711472679, null);
        setContentView(layout);
        if (BNavConfig.pRGLocateMode != 2) {
        	isTrueGPSMode = true;
        } else {
        	isTrueGPSMode = false;
        }
        
        // The no-argument Handler binds to the looper of the thread running the constructor, which
        // is where the upload runnables will run.
        handler = new Handler() ;
        
        // The callback field is set by its initializer before the constructor body runs, so a
        // non-null callback is registered here. The Handler it posts to is created on the line
        // above.
        setupUploadCommentRouteCallback() ;
        try {
        	mGivePraiseView = (LinearLayout) layout.findViewById(1711866251) ;
        	mJustSoSoView = (LinearLayout) layout.findViewById(1711866252) ;
        	mVomitSlotView = (LinearLayout) layout.findViewById(1711866253) ;
        	quite_title = (TextView) layout.findViewById(1711866245);
        	bnav_rg_quit = (TextView) layout.findViewById(1711866255);
          	bnav_rg_not_quit = (TextView) layout.findViewById(1711866254);
          	top_content = (LinearLayout) layout.findViewById(1711865870);
          	
          	mIntegralprompt = (LinearLayout) layout.findViewById(1711866246);
          	mIntegralDefault = (TextView) layout.findViewById(1711866247);
          	mIntegralLink = (TextView) layout.findViewById(1711866248);
          	mLLRgCommentLine = (LinearLayout) layout.findViewById(1711866249);
          	mLlRgCommentView = (LinearLayout) layout.findViewById(1711866250);
          	
          	mIntegralprompt.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					mSubViewListener.onOtherAction(5, 2, 0, null);
				}
          	});
          	// After arrival the dialog can't be closed by a touch outside, and the not-quit button
          	// is hidden so only the quit button is left. Before arrival both buttons show and a
          	// touch outside closes the dialog.
          	if (RGCommentRouteModel.getInstance().getIs_arrived()) {
          		setCanceledOnTouchOutside(false);
                quite_title.setText(JarUtils.getResources().getString(1711669808));
                bnav_rg_quit.setText(JarUtils.getResources().getString(1711669817));
                bnav_rg_not_quit.setVisibility(View.GONE);
                bnav_rg_quit.setBackgroundDrawable(BNStyleManager.getDrawable(1711407121));
            } else {
            	setCanceledOnTouchOutside(true);
            quite_title.setText(JarUtils.getResources().getString(1711669809));
            bnav_rg_quit.setText(JarUtils.getResources().getString(1711669819));
            bnav_rg_not_quit.setVisibility(View.VISIBLE);
            bnav_rg_quit.setBackgroundDrawable(BNStyleManager.getDrawable(1711407127));
            }
        	
          	// Each of the three rating buttons first turns the model countdown off, then reports
          	// to the listener and dismisses. The first two send action 7 and then action 0 with
          	// rating argument 0 or 1. The third sends only action 2 with argument 1.
          	mGivePraiseView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					BNStatisticsManager.getInstance().onEvent(BNaviModuleManager.getContext(), "410293", "410293");
					RGNaviQuitModel.getInstance().setCountDown(false);
					if(mSubViewListener != null){
						mSubViewListener.onOtherAction(7, 0, 0, null);
						mSubViewListener.onOtherAction(0, 0, 0, null);
					}
					dismiss() ;
				}
          	});
          	
          	mJustSoSoView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					BNStatisticsManager.getInstance().onEvent(BNaviModuleManager.getContext(), "410294", "410294");
					RGNaviQuitModel.getInstance().setCountDown(false);
					if(mSubViewListener != null){
						mSubViewListener.onOtherAction(7, 0, 0, null);
						mSubViewListener.onOtherAction(0, 1, 0, null);
					}
					dismiss() ;
				}
          	});
          	
          	mVomitSlotView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					BNStatisticsManager.getInstance().onEvent(BNaviModuleManager.getContext(), "410295", "410295");
					RGNaviQuitModel.getInstance().setCountDown(false);
					if(mSubViewListener != null){
						mSubViewListener.onOtherAction(2, 1, 0, null); 
					}
					dismiss() ;
				}
          	});
          	
          	// Unlike the rating buttons, this one doesn't dismiss the dialog itself. Quitting is
          	// left to the listener.
          	bnav_rg_quit.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					RGNaviQuitModel.getInstance().setCountDown(false);
					if(mSubViewListener != null){
						mSubViewListener.onQuitNaviGuide();
					}
				}
          	});
          	
          	bnav_rg_not_quit.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					dismiss() ;
				}	
          	});
          	
        } catch (Exception e) {
        	LogUtil.e(TAG, "failed to init navi quit dialog.");
        } ; 
        
        // startCountDown runs before initDayStyle, and initLocateMode runs last, so its title wins
        // over the one chosen above.
        startCountDown() ;
        initDayStyle();
		initLocateMode();
	}
	
	/**
	 * Relies on the layout order: child 0 of top_content and child 1 of each option row must be
	 * TextViews, or the casts throw ClassCastException.
	 */
	private void initDayStyle() {		
		((TextView) top_content.getChildAt(0)).setTextColor(BNStyleManager.getColor(1711800437));
		((TextView) mIntegralprompt.getChildAt(1)).setTextColor(BNStyleManager.getColor(1711800439));
  		((TextView) mGivePraiseView.getChildAt(1)).setTextColor(BNStyleManager.getColor(1711800439));
  		((TextView) mJustSoSoView.getChildAt(1)).setTextColor(BNStyleManager.getColor(1711800439));
  		((TextView) mVomitSlotView.getChildAt(1)).setTextColor(BNStyleManager.getColor(1711800439));
  		bnav_rg_not_quit.setTextColor(BNStyleManager.getColor(1711800437));
  		bnav_rg_quit.setTextColor(BNStyleManager.getColor(1711800437));
  		top_content.setBackgroundDrawable(BNStyleManager.getDrawable(1711407212));
    	bnav_rg_not_quit.setBackgroundDrawable(BNStyleManager.getDrawable(1711407123));
    	mIntegralDefault.setTextColor(BNStyleManager.getColor(1711800448));
    	mIntegralLink.setTextColor(BNStyleManager.getColor(1711800446));
	}
	
	// Outside true GPS mode the not-arrived title asks about ending the simulated navigation
	private void initLocateMode() {
		// In true GPS mode the titles set in the constructor are kept. The arrived branch sets the
		// same string the constructor already chose.
		if (!isTrueGPSMode) {
			if (RGCommentRouteModel.getInstance().getIs_arrived()) {  
	            quite_title.setText(JarUtils.getResources().getString(1711669808));
			} else {
				quite_title.setText("是否结束本次模拟导航？");	
			}
		}
		
	}
	
	private void setupUploadCommentRouteCallback() {
		RGCommentRouteModel.getInstance().setmUploadCommentRouteCallback(mUploadCommentRouteCallback);
	}
	
	/**
	 * Runs on the Handler's thread after an upload succeeds. It reports action 8 with argument 0,
	 * then quits guidance.
	 */
	Runnable runnableUiOk = new Runnable() {

		@Override
		public void run() {
			if (mSubViewListener != null) {
				mSubViewListener.onOtherAction(8, 0, 0, null);
				mSubViewListener.onQuitNaviGuide();
			}
		}

    };

	/**
	 * The failure twin of runnableUiOk. It reports action 8 with argument 1, then quits the same
	 * way.
	 */
	Runnable runnableUiFail = new Runnable() {

				@Override
				public void run() {
					if (mSubViewListener != null) {
						mSubViewListener.onOtherAction(8, 1, 0, null);
	                    mSubViewListener.onQuitNaviGuide();
					}
				}

			};

	/**
	 * On both outcomes the pending comment content is cleared first. A short-lived thread then
	 * posts the matching runnable, so the listener calls happen on the Handler's looper rather
	 * than the callback's thread.
	 */
	private UploadCommentRouteCallback mUploadCommentRouteCallback = new UploadCommentRouteCallback() {

		@Override
		public void onUploadCommentRouteSuccess() {
			LogUtil.e("RGCommentRouteModel", "result:  11111");
			RGCommentRouteModel.getInstance().clearCommentRouteContent();
			new Thread() {
				public void run() {
					handler.post(runnableUiOk);
				}
			}.start();
		}

		@Override
		public void onUploadCommentRouteFail(Exception error) {
			RGCommentRouteModel.getInstance().clearCommentRouteContent();
			new Thread() {
				public void run() {
					handler.post(runnableUiFail);
				}
			}.start();
		}
	};
	
	private void startCountDown() {
		// The listener is registered only when the model asks for a countdown. Otherwise the quit
		// button keeps the text set in the constructor.
		if (RGNaviQuitModel.getInstance().isShowCountDown()) {
			RGNaviQuitModel.getInstance().setOnCountDownListener(new OnCountDownListener() {
				
				@Override
				public void onCountDown(int second) {
					// Each tick writes the remaining seconds into the quit label. For example,
					// second = 3 formats the string with "3".
					bnav_rg_quit.setText(String.format(BNStyleManager.getString(1711669820), second+""));
					// At zero or below, the listener unregisters itself before quitting, so a
					// later tick can't quit a second time. With no sub-view listener it stays
					// registered and nothing quits.
					if (second <= 0) {
						if (mSubViewListener != null) {
							RGNaviQuitModel.getInstance().setOnCountDownListener(null);
							mSubViewListener.onQuitNaviGuide();
						}
					}
				}
			});
		}
	}
	
	/**
	 * Gives implementers one callback with an integer argument. The dialog itself never calls it.
	 */
	public interface IntegralListener {

        public void notifyIntegralEarn(int addition_level_number);

    }
	
	@Override
	public void onBackPressed() {
		// Turns the model countdown off before the default back handling closes the dialog.
		RGNaviQuitModel.getInstance().setCountDown(false);
		super.onBackPressed();
	}
}

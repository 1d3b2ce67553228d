/*
 * Runs the speech screen. onCreate builds a presenter and a listener from this activity, finds the
 * views and routes their clicks here, then gets a SpeechController from SpeechControllerFactory
 * and initialises it with that presenter and listener. Taps then go to the controller's stopSpeech
 * or startSpeech, chosen by the tapped view's id. updateCircle redraws the circle around the icon
 * from the current view sizes.
 */
package com.calviria.ijiazu.speech;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.speech.c.SpeechControllerFactory;
import com.calviria.ijiazu.speech.f.SpeechController;
import com.calviria.ijiazu.speech.main.CircleParams;
import com.calviria.ijiazu.speech.main.CircleView;

public class SpeechActivity extends Activity
implements	View.OnClickListener
{
	/**
	 * Both stay null until onCreate, which must set them before initController hands them to the
	 * controller.
	 */
	private SpeechPresenter presenter = null;
	private SpeechListener	listener = null;
	ImageView dateIcon;
	ImageView nameIcon;
	ImageView contentIcon;
	Animation loadingAnimation = null;
	CircleView circleView = null;
	View bigButton;
	private RelativeLayout rootLayout;

	/**
	 * Set only in initController; onClick uses it without a null check, so clicks rely on onCreate
	 * having finished.
	 */
	private SpeechController speechController = null;

	private void initController()
	{
		SpeechControllerFactory controllerFactory = new SpeechControllerFactory(this);
		speechController = controllerFactory.createController();

		speechController.init(presenter,listener);
	}

	/**
	 * Updates the circle drawn around the icon.
	 * @param step: each step widens the circle's radius so it spreads out from the center
	 */
	final void updateCircle(int step)
	{
		float screenHeight = rootLayout.getHeight();
		float screenCircleW = circleView.getWidth();
		float screenCircleH = circleView.getHeight();
		float iconWidth = dateIcon.getWidth();

		// Centre x is half the circle view's width and centre y is (2*circleH - screenH)/2; for
		// example circleH 800 and screenH 1000 give y 300. The radius is iconWidth/2 - 5 + 5*step,
		// so a 100-pixel icon gives 45 at step 0 and 60 at step 3. Before layout every width reads
		// 0, so the radius falls to -5 + 5*step.
		CircleParams p = new CircleParams(screenCircleW/2,(2*screenCircleH-screenHeight)/2,iconWidth/2-5+step*5,0xFFFFFF00);
		circleView.setCircleParams(p);

	}

	private void initViews()
	{
		loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.loading);
		dateIcon = (ImageView)findViewById(R.style.chat_text_date_style);
		contentIcon = (ImageView)findViewById(R.style.chat_content_date_style);
		circleView = (CircleView)findViewById(R.style.welcomeDialog);
		nameIcon = (ImageView)findViewById(R.style.chat_text_name_style);
		bigButton = findViewById(R.style.big_button_type_new2);
		rootLayout = (RelativeLayout)findViewById(R.style.linktxt_color);

		// All five views share this activity as their click listener, and onClick tells them apart
		// by view id.
		dateIcon.setOnClickListener(this);
		contentIcon.setOnClickListener(this);
		circleView.setOnClickListener(this);
		nameIcon.setOnClickListener(this);
		bigButton.setOnClickListener(this);

		// Of these five views only nameIcon starts visible, and in onClick its id is the one that
		// maps to stopSpeech.
		dateIcon.setVisibility(View.GONE);
		contentIcon.setVisibility(View.GONE);
		circleView.setVisibility(View.GONE);
		nameIcon.setVisibility(View.VISIBLE);
		bigButton.setVisibility(View.GONE);

	}

	@Override public void onClick(View view) {
		int id = view.getId();
		Log.e("speechActivity", "-----------iv_voice_view-----------" + view.getId());
		Log.e("speechActivity", "-----------R.id.iv_voice_before-----------" + R.id.iv_voice_before);
		Log.e("speechActivity", "-----------R.id.iv_voice_hearing-----------" + R.id.iv_voice_hearing);
		Log.e("speechActivity", "-----------R.id.iv_voice_round-----------" + R.id.iv_voice_round);
		Log.e("speechActivity", "-----------R.id.iv_voice_back-----------" + R.id.iv_voice_back);
		Log.e("speechActivity", "-----------R.id.voice_circle_view-----------" + R.id.voice_circle_view);
		// Ids not listed fall to default and do nothing, so a view that is clicked but has no case
		// is silently ignored.
		switch(id){
			case R.style.chat_text_name_style:
				speechController.stopSpeech();
				break;

			case R.style.big_button_type_new_single:
			case R.style.chat_text_date_style:
			case R.style.chat_content_date_style:
				speechController.startSpeech();
				break;
			default:
				break;
		}
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baidunavi_navi);

		presenter = new SpeechPresenter(this);
		listener = new SpeechListener(this);

		// Views are wired before the controller exists, so a click handled between these two calls
		// would reach a null controller.
		initViews();
		initController();

	}
}

/*
 * Provides the screen that drives EcarNetService. It wires three buttons to FirstButtonListener,
 * SecondButtonListener and ThirdButtonListener. It also registers EcarSentMessageReceiver for the
 * "com.synedex.ecarnet.EcarSentHttpMessage" broadcasts that the service sends with a msgType. Each
 * of these helpers receives the activity itself, so they share its fields such as inputText,
 * statusText, handler and the service intent and connection. The receiver is registered once in
 * onCreate and unregistered in onDestroy.
 */
package com.synedex.ecarnet;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calviria.ijiazu.R;

public class MainActivity extends Activity {
		private Handler handler;
		private Button firstButton;
		private Button secondButton;
		private Button thirdButton;
		
		private BroadcastReceiver messageReceiver; //消息的广播接收器，接收来自服务发出的消息
		
		public static String tag = "MainActivity";
		boolean running =false; 
        /**
         * The thread is built when the activity object is created and gets the activity, but
         * nothing here starts it.
         */
        Thread backgroundThread = new Thread(new BackgroundTask(this));
		MainActivity activity;
		EditText inputText;   //UI界面中输入框
		private String inputValue = "";
		/**提示信息*/
		TextView statusText;
		Intent serviceIntent;
		ServiceConnection serviceConnection;

     /** 程序启动时会回调这方法*/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.i("MainActivity","onCreate");
		
		setContentView(R.layout.ecarnet_main);
		
		firstButton = (Button)findViewById(R.id.ecarnet_first);
		secondButton = (Button)findViewById(R.id.ecarnet_second);
		thirdButton = (Button)findViewById(R.id.ecarnet_third);
		inputText = (EditText)findViewById(R.id.ecarnet_input);
		statusText = (TextView)findViewById(R.id.ecarnet_status);
		inputText.setText("");
		
		activity = this;
		
		messageReceiver = new EcarSentMessageReceiver(this);				//实例化消息接受广播对象。在MainActivity里面只有oncreate和ondestroy函数里面进行注册和注销。
		
		// This action must match the one EcarNetService broadcasts for status messages such as
		// msgType 3 and 7.
		IntentFilter messageIntentFilter = new IntentFilter("com.synedex.ecarnet.EcarSentHttpMessage");
		registerReceiver(messageReceiver, messageIntentFilter);					//注册广播接收器
		
		// The handler also gets the activity, so messages posted to it can update this screen's
		// views.
		handler = new MessageHandler(this);
		
        firstButton.setOnClickListener(new FirstButtonListener(this));
		
        secondButton.setOnClickListener(new SecondButtonListener(this));
		
        thirdButton.setOnClickListener(new ThirdButtonListener(this));

	}
	
	//创建菜单
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.ecarnet_main, menu);
		return true;
	}

    /** 程序被销毁会回调这方法*/
	@Override
	protected void onDestroy() {
		super.onDestroy();
	
		// This pairs with the registration in onCreate; unregistering a receiver that was never
		// registered would throw.
		unregisterReceiver(messageReceiver);
		Log.i("MainActivity","onDestroy");
	}
 
    /** 程序进入后台会回调这方法*/
	@Override
	protected void onPause() {
		super.onPause();

	}
	
    /** 程序启动或从后台进入前台会回调这方法*/
	@Override
	protected void onResume() {
		super.onResume();
		Log.i("MainActivity","onResume");

	}
}

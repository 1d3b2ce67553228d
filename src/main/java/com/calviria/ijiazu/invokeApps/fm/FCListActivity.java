package com.calviria.ijiazu.invokeApps.fm;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.google.gson.Gson;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FCListActivity extends BaseActivity {
    private ListView listView;
    private String fcName=null;
    private String selectedFc=null;
    String[] names=null;
    String[] titles=null;
    int[] logos=null;
	List<String> selectedFcs=new ArrayList<String>();
	
	public void initViews(){
		setHeaderLeftBtn();
		setTitleText(R.string.fm);
		listView = (ListView)findViewById(R.id.lv_fc_list);
		
		// fcName must be read here before onCreate picks the title from it.
		Intent intent=getIntent();
		if(intent!=null){
			fcName=intent.getStringExtra("fc");
		}
	}
	
	@Override
	public void onBackPressed() {
		Intent intent=new Intent();
		Gson gson=new Gson();
		// The selections go back as a JSON list under "fc" with result code 0. With no taps this
		// is an empty list. The result is set before the base call finishes the screen.
		intent.putExtra("fc", gson.toJson(selectedFcs,List.class));
		setResult(0, intent);
		super.onBackPressed();
		finish();
	}
    
   @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fc_list);
        initViews();
        setHeaderLeftBtn();
        // An unmatched or missing fc keeps the title set in initViews.
        if("cn.kuwo.player".equals(fcName))
        setTitleText(R.string.music);
        if("fm.qingting.qtradio".equals(fcName))
        setTitleText(R.string.fm);
        listView.setAdapter(new FcListAdapter(this));
        listView.setOnItemClickListener(new ItemClickListener(this));
            
        }
}

/*
 * Shows a five-page onboarding pager whose buttons step forward one page at a time, with an exit
 * to the main screen from the first and last pages. The page views are inflated once and handed to
 * a simple adapter that reuses the same View objects. A row of dots tracks the current page and is
 * hidden on the first page. The first page's picture is decoded from assets on a background thread
 * and passed to myHandler, which keeps the bitmap in a field so onDestroy can recycle it. A
 * receiver registered in onCreate and removed in onDestroy tracks Bluetooth connection events.
 */
package com.calviria.ijiazu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.ui.MyViewPager;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

/*
 * 引导页面
 */
public class GuideViewActivity extends BaseActivity implements 
        View.OnClickListener, ViewPager.OnPageChangeListener{

    private static final String TAG = "GuideViewActivity";

    /**
     * Inflated once in initViewPager. The handler and the click wiring look up child views inside
     * these roots.
     */
    View                                        page0 = null;
    View                                        page1 = null;
    View                                        page2 = null;
    View                                        page3 = null;
    View                                        page4 = null;
    
    private TextView                            tv_connect_hardware;//连接硬件
    private TextView                            tv_no_jignlign;//没有精灵
    private TextView                            tv_guide2_next;//引导界面2进入下一步
    private View                            tv_guide3_next;//引导界面3进入下一步
    private TextView                            tv_guide4_next;//引导界面4进入下一步
    private TextView                            tv_guide5_ok;//引导界面5确定按钮
    
    // 布局中的主布局
    private RelativeLayout                      mainRLayout;
    // IjiazuDeviceListenter监听
    private IjiazuDeviceListenter               deviceListenter = null;
    
    // viewpage
    MyViewPager                                      viewPager;
    private MyPagerAdapter                           viewPagerAdapter;
    private List<View> imageViews;
    
    // 蓝牙状态
    private boolean                             isConnectBlu;
    private ImageView skipBtn;
    private ImageView                           startBtn;
    // 分页栏
    private LinearLayout                        pointLLayout;
    private ImageView[]                         dotImgs;                        // 存放小圆点图片的数组
    private int                                 imgCount;                       // 小圆点图片的个数

    /**
     * Set by myHandler when a decoded image arrives and recycled in onDestroy, so each page's
     * bitmap has a single owner.
     */
    Bitmap page0Bitmap;
    Bitmap page1Bitmap;
    Bitmap page2Bitmap;
    Bitmap page3Bitmap;
    Bitmap page4Bitmap;
    
    
    // 实现Handler机制
    Handler                                     myHandler = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            try{
            switch (msg.what) {
            case 0:
            	ImageView image1 = (ImageView)page0.findViewById(R.id.guide_image1);
            	page0Bitmap = (Bitmap)msg.obj;
	            if(image1 != null && page0Bitmap != null && !page0Bitmap.isRecycled()) {
	            	image1.setImageBitmap(page0Bitmap);
	            }
                break;
            case 1:
            	ImageView image2 = (ImageView)page1.findViewById(R.id.guide_image2);
            	page1Bitmap = (Bitmap)msg.obj;
	            if(image2 != null && page1Bitmap != null && !page1Bitmap.isRecycled()) {
	            	
	            	image2.setImageBitmap(page1Bitmap);
	            }
                break;
            
            case 2:
            	ImageView image3 = (ImageView)page2.findViewById(R.id.guide_image3);
            	page2Bitmap = (Bitmap)msg.obj;
	            if(image3 != null && page2Bitmap != null && !page2Bitmap.isRecycled()) {
	            	image3.setImageBitmap(page2Bitmap);
	            }
                break;
            
            case 3:
            	ImageView image4 = (ImageView)page3.findViewById(R.id.guide_image4);
            	page3Bitmap = (Bitmap)msg.obj;
	            if(image4 != null && page3Bitmap != null && !page3Bitmap.isRecycled()) {
	            	image4.setImageBitmap(page3Bitmap);
	            }
                break;
            case 4:
            	ImageView image5 = (ImageView)page4.findViewById(R.id.guide_image5);
            	page4Bitmap = (Bitmap)msg.obj;
	            if(image5 != null && page4Bitmap != null && !page4Bitmap.isRecycled()) {
	            	image5.setImageBitmap(page4Bitmap);
	            }
                break;
            default:
                break;
            }
            }catch (Exception e) {
			}
        }
    };
    
    // 引导页按钮的点击监听
    private View.OnClickListener                onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each next button moves exactly one page ahead (to 1, 2, 3 and 4). Both the link on
            // page 0 and the confirm button on page 4 leave the guide through gotoMainPager.
            switch (v.getId()) {
			case R.id.tv_connect_hardware://连接硬件
				Log.e(TAG, "进入下一步");
				viewPager.setCurrentItem(1);
				break;
			case R.id.tv_no_jignlign://没有精灵
				gotoMainPager();
				break;
			case R.id.tv_guide2_next://下一步
				viewPager.setCurrentItem(2);
				break;
			case R.id.tv_guide3_next:
				viewPager.setCurrentItem(3);
				break;
			case R.id.tv_guide4_next:
				viewPager.setCurrentItem(4);
				break;
			case R.id.tv_guide5_ok:
				gotoMainPager();
				break;
			default:
				break;
			}
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        initGuideView();
    }

    
    // 引导页面的view init布局
    private void initGuideView() {
    	
        // LinearLayout: 存放白色小圆点ImageView的ViewGroup
        pointLLayout = (LinearLayout) findViewById(R.id.llayout_dot);
        // 布局中的主布局
        mainRLayout = (RelativeLayout) findViewById(R.id.mainRLayout);
        // 初始化广播接收
        deviceListenter = new IjiazuDeviceListenter();
        // 注册IjiazuDeviceListenter
        IntentFilter filter = new IntentFilter("IJIAZU_DEVICE_EVENT_CODE");
        // Paired with unregisterReceiver in onDestroy. The filter only matches the
        // IJIAZU_DEVICE_EVENT_CODE action.
        registerReceiver(deviceListenter, filter);
        
        viewPager = (MyViewPager)findViewById(R.id.vp_guide);
        // The pager calls this anonymous listener. It refreshes the dots on every page change and
        // hides the start button on every page except the last (index 4).
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				
				initDots(position);
				if (position != 4) {
					findViewById(R.id.startBtn).setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
        // Must come after viewPager is assigned above, because initDots reads
        // viewPager.getCurrentItem().
        initViewPager();//初始化图片页面
        // 设置小圆点初始化状态
        initDots(0);
    }
    
    
 // 初始化步骤布局
    private void initViewPager(){
    	imageViews = new ArrayList<View>();
    	// The adapter keeps a reference to this list, so the pages added below reach it without a
    	// further call.
    	viewPagerAdapter = new MyPagerAdapter(imageViews);

    	LayoutInflater mInflater = getLayoutInflater();

		page0 = mInflater.inflate(R.layout.guide_view_page1, null);//添加解释页面
		page1 = mInflater.inflate(R.layout.guide_view_page2, null);
		page2 = mInflater.inflate(R.layout.guide_view_page3, null);
		page3 = mInflater.inflate(R.layout.guide_view_page4, null);
		page4 = mInflater.inflate(R.layout.guide_view_page5, null);
		imageViews.add(page0);
		imageViews.add(page1);
		imageViews.add(page2);
		imageViews.add(page3);
		imageViews.add(page4);
		
		// Only the first page's image is requested here. Its result reaches myHandler as message
		// 0.
		getBitmap("w01.png", 0);
		
	    tv_connect_hardware = (TextView) page0.findViewById(R.id.tv_connect_hardware);
	    tv_no_jignlign = (TextView) page0.findViewById(R.id.tv_no_jignlign);
	    // Html.fromHtml turns the <u> tag into underlined text.
	    tv_no_jignlign.setText(Html.fromHtml(
                "<u>没有声控精灵？</u>"));
        
	    
        tv_guide2_next = (TextView) page1.findViewById(R.id.tv_guide2_next);
        tv_guide3_next = page2.findViewById(R.id.tv_guide3_next);
        tv_guide4_next = (TextView) page3.findViewById(R.id.tv_guide4_next);
        tv_guide5_ok = (TextView) page4.findViewById(R.id.tv_guide5_ok);
        
        tv_connect_hardware.setOnClickListener(onClick);
        tv_no_jignlign.setOnClickListener(onClick);
        tv_guide2_next.setOnClickListener(onClick);
        tv_guide3_next.setOnClickListener(onClick);
        tv_guide4_next.setOnClickListener(onClick);
        tv_guide5_ok.setOnClickListener(onClick);
     
    	// The adapter is set last, after every page and click listener exists.
    	viewPager.setAdapter(viewPagerAdapter);	
    }
    
    
    // 初始化小圆点
    void initDots(int currentItem) {
    	// The try block absorbs failures such as a currentItem beyond the number of dots, which
    	// would otherwise throw ArrayIndexOutOfBoundsException.
    	try {
	        LinearLayout lLayout = (LinearLayout) this.findViewById(R.id.llayout_dot);
	        imgCount = lLayout.getChildCount();
	        dotImgs = new ImageView[imgCount];
	        
	        // Visibility follows the pager's current item, not the argument. The dot row is hidden
	        // on page 0 and shown on pages 1 to 4.
	        if(viewPager.getCurrentItem()==0){
    			lLayout.setVisibility(View.GONE);
    		}else{
                lLayout.setVisibility(View.VISIBLE);
    		}
	        // Every dot is re-enabled and tagged with its index, then only the dot for currentItem
	        // is disabled, so the disabled dot marks the page.
	        for (int i = 0; i < imgCount; i++) {
	            dotImgs[i] = (ImageView) pointLLayout.getChildAt(i);
	            dotImgs[i].setEnabled(true);
	            dotImgs[i].setOnClickListener(this);
	            dotImgs[i].setTag(i);
	            
	        }
	        if(dotImgs[currentItem] != null){
	            dotImgs[currentItem].setEnabled(false);
                
	        }
		} catch (Exception e) {
		}
    }
    
    // 读取assets目录中的图片文件
	private void getBitmap(final String filePath,final int index) {
		
		// Decoding runs off the UI thread. If the file can't be read, the bitmap is null, no
		// message is sent, and the page keeps its layout image.
		ThreadUtil.execute(new Runnable() {
			
			@Override
			public void run() {
				
				Bitmap bm;//图标
				bm = FoUtil.readAssertsImageFile(getApplicationContext(),
						filePath);
				if (bm != null && !bm.isRecycled()) 
				{
					// what carries the page index so the handler knows which ImageView and bitmap
					// field to use.
					Message message = new Message();
					message.what = index;
					message.obj = bm;
					myHandler.sendMessage(message);
				}
				
			}
		});
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Each bitmap is recycled only if it is still alive, then nulled, so a repeated pass does
        // nothing.
        if(page0Bitmap != null && !page0Bitmap.isRecycled()){
        	page0Bitmap.recycle();
        }
        page0Bitmap = null;
        
        if(page1Bitmap != null && !page1Bitmap.isRecycled()){
        	page1Bitmap.recycle();
        }
        page1Bitmap = null;
        
        if(page2Bitmap != null && !page2Bitmap.isRecycled()){
        	page2Bitmap.recycle();
        }
        page2Bitmap = null;
        
        if(page3Bitmap != null && !page3Bitmap.isRecycled()){
        	page3Bitmap.recycle();
        }
        page3Bitmap = null;
        
        if(page4Bitmap != null && !page4Bitmap.isRecycled()){
        	page4Bitmap.recycle();
        }
        page4Bitmap = null;
        

        // 删除广播接收
        if(deviceListenter != null){
            unregisterReceiver(deviceListenter);
            // Clearing the field keeps a later call from unregistering the same receiver twice.
            deviceListenter = null;
        }
    }
    
    // 广播接收监听--蓝牙状态
    private class IjiazuDeviceListenter extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // 蓝牙状态
            final int eventType = intent.getIntExtra("eventType", -1);


            // An intent without the extra yields -1, and any code other than the two below leaves
            // isConnectBlu unchanged.
            SpeechUtils.printLog(TAG, ">>> 蓝牙状态接收 eventType = " + eventType);
            // The flag is written on the UI thread rather than in onReceive.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 蓝牙状态广播：888821 已连接，888822 已断开
                    if(eventType == 888821){
                        isConnectBlu = true;
                        
                    }else if(eventType == 888822){
                        isConnectBlu = false;
                    }
                }
            });
        }
    }
    
    /**
     *  引导页适配器
     */
    public class MyPagerAdapter extends PagerAdapter {
	
		
		/**
		 * The same list object that initViewPager passes in, stored by reference.
		 */
		public List<View> mListViews;
	
		
		public MyPagerAdapter(List<View> mListViews) {
		    this.mListViews = mListViews;
		
		    
		}
	
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			try {
				// Failures during removal are swallowed.
				container.removeView(
						(View)object);
			} catch (Exception e) {
			}
		}
	
		@Override
		public int getCount() {
		    return mListViews.size();
		}
	
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
	
		    // The stored View itself is added, not a new one. So a page must have been removed by
		    // destroyItem before it can be instantiated again.
		    View view=mListViews.get(position);
		    container.addView(view);
		    return view;
		}
	  
		@Override
		public boolean isViewFromObject(View view, Object object) {
		    // An identity comparison works because instantiateItem returns the page View itself as
		    // its key.
		    return view==object;
		}
    }
  

    /**
     * 跳转到主界面
     */
    void gotoMainPager(){


        // Finishing the guide means Back from the main screen does not return here.
        Intent intent = new Intent(this, IjiazuActivity.class);
        this.startActivity(intent);
        this.finish();
    }

 // 当当前页面被滑动时调用
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items.
        return true;
    }

    /**
     * The dots use this activity as their click listener, but the body is empty, so tapping a dot
     * does not change the page.
     */
    @Override
    public void onClick(View v) {
    	
        
    }

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}


	/**
	 * The pager is wired to the anonymous listener in initGuideView, not to this activity, so
	 * these callbacks do not drive the dots.
	 */
	@Override
	public void onPageSelected(int position) {
		
	}

}

/*
 * Shows a paged guide and keeps a row of indicator images in step with it, disabling the indicator
 * of the current page and enabling all the others. initViews looks up its views, so it must run
 * after setContentView. It pairs the i-th child of the indicator layout with page i of the
 * ScrollLayout, then registers itself so page changes reach selectPage. Both the start and skip
 * buttons open IjiazuActivity and finish this screen.
 */
package com.calviria.ijiazu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.guide.OnViewChangeListener;
import com.calviria.ijiazu.guide.ScrollLayout;

public class GuidePageActivity extends BaseActivity implements  OnViewChangeListener{
	private ScrollLayout scrollLayout;
    private ImageView startButton;
    private ImageView skipButton;
    private RelativeLayout mainLayout;
    private LinearLayout indicatorLayout;
    /**
     * Page indicator
     */
    private ImageView[] indicatorImages;
    /**
     * Number of pages, taken from the ScrollLayout's children; selectPage rejects positions
     * outside 0..pageCount-1.
     */
    private int pageCount;
    /**
     * Index of the page whose indicator is currently disabled.
     */
    private int currentPage;
    
    // Start and skip both leave the guide for the main screen.
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(GuidePageActivity.this, IjiazuActivity.class));
            finish();
        }
    };
    
    public GuidePageActivity() {
    	
    }
    
    private void initViews(){
    	scrollLayout = (ScrollLayout) findViewById(R.id.ScrollLayout);
        indicatorLayout = (LinearLayout) findViewById(R.id.llayout);
        mainLayout = (RelativeLayout) findViewById(R.id.mainRLayout);
        startButton = (ImageView) findViewById(R.id.startBtn);
        skipButton = (ImageView) findViewById(R.id.skipBtn);
        startButton.setOnClickListener(clickListener);
        skipButton.setOnClickListener(clickListener);

        pageCount = scrollLayout.getChildCount();
        // One indicator per page, so the indicator layout needs at least pageCount ImageView
        // children; getChildAt returns null for a missing one, and the setEnabled call below then
        // throws.
        indicatorImages = new ImageView[pageCount];
        Log.e("GuidePageActivity", "---------count-----------"+pageCount);
		
		for (int i = 0; i < pageCount; i++) {
			indicatorImages[i] = (ImageView) indicatorLayout.getChildAt(i);
			Log.e("GuidePageActivity", "--------- imgs["+i+"] -----------"+indicatorImages[i]);
			indicatorImages[i].setEnabled(true);
			// The page index is stored as the view's tag.
			indicatorImages[i].setTag(i);
		}
        currentPage = 0;
        // Needs at least one page: with pageCount 0 the array is empty and index 0 throws.
        indicatorImages[currentPage].setEnabled(false);
        scrollLayout.SetOnViewChangeListener(this);
    }
    /**
	 * Select a page
	 * @param position
	 */
	private void selectPage(int position){
	
		// params correct judge
		if(position<0 || position>pageCount-1 || currentPage==position){
			return;
		}
		
		// Re-enable the old indicator before disabling the new one, then record the new page.
		indicatorImages[currentPage].setEnabled(true);
		indicatorImages[position].setEnabled(false);
		currentPage = position;
	}
    
    @Override
    public void OnViewChange(int arg0) {
    	selectPage(arg0);
    }

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_guide);
		// Views exist only once the layout is set, so initViews must follow setContentView.
		initViews();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating any items, so no options menu is added.
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
}

/*
 * Keeps one row's logo and name views so a recycled row needs no repeated lookups.
 */
package com.calviria.ijiazu.invokeApps.fm;

import android.widget.ImageView;
import android.widget.TextView;

class FcViewHolder{  
	final FCListActivity activity;
    ImageView logo;  
    TextView name;  
    
    FcViewHolder(FCListActivity activity) {
		this.activity=activity;
	}
 }

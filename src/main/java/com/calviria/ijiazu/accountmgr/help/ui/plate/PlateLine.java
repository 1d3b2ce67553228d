/*
 * Row layout that fills its PlateButton children, with ids pb0 to pb6, from an array of strings.
 * Each filled button is made visible and given both listeners; buttons past the array length are
 * left as they are.
 */
package com.calviria.ijiazu.accountmgr.help.ui.plate;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.calviria.ijiazu.R;

public class PlateLine extends LinearLayout {

	public PlateLine(Context context) {
		super(context);
	}

	public PlateLine(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public PlateLine(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void updateTxts(OnLongClickListener longClickListener, OnClickListener clickListener, String[] txtarray) {
		if(txtarray == null || txtarray.length < 1){
			return;
		}
		int[] butRarray = new int[]{R.id.pb0,
				R.id.pb1,
				R.id.pb2,
				R.id.pb3,
				R.id.pb4,
				R.id.pb5,
				R.id.pb6};
		// Index i maps to butRarray[i], so an array longer than seven throws
		// ArrayIndexOutOfBoundsException, and each id must resolve to a PlateButton in this row's
		// layout.
		for(int i=0; i<txtarray.length; i++){
			PlateButton btn = (PlateButton) this.findViewById(butRarray[i]);
			btn.setVisibility(View.VISIBLE);
			btn.updateScene(longClickListener, clickListener, txtarray[i]);
		}
	}
}

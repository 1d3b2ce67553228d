/*
 * Shows a single-choice list of car types read from the car_type string-array resource, with each
 * entry split at its first '|' into a display name and a value. init parses the entries, binds
 * them to the ListView through the inner adapter, and wires the OK and Cancel buttons. On OK, the
 * checked row's CarType gets its position stamped and is passed to the inherited
 * baseDialogListener's onYesClick. Cancel reports onCancelClick instead, and both buttons then
 * dismiss the dialog. The parse step is the only producer of list items.
 */
package com.calviria.ijiazu.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.util.FoUtil;

import java.util.ArrayList;

public class ECardCarTypeDialog extends BaseDialog {
	public int layout = R.layout.activity_ecarcar_dialog_cartype;
	private CarTypeAdapter carTypeAdapter;
	private ListView listview;

	public ECardCarTypeDialog(Context context) {
		super(context);
	}

	public ECardCarTypeDialog(Context context, int theme) {
		super(context, theme);
	}

	protected ECardCarTypeDialog(Context context, boolean cancelable,
								 DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	public void init() {
		this.setContentView(layout);
		Button btYes = (Button) this.findViewById(R.id.bt_ok);
		btYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When no row is checked, getCheckedItemPosition returns ListView.INVALID_POSITION
				// (-1), so get(-1) throws. A null listener also throws here. The catch swallows
				// either case, so the listener is skipped but the dismiss below still runs.
				try {
					int position = listview.getCheckedItemPosition();
					CarType selectCarType = (CarType) carTypeAdapter.getItem(position);
					selectCarType.position = position;
					Log.d("TMP",">>>selectCarType:"+selectCarType.typeName);
					baseDialogListener.onYesClick(position,selectCarType);
				}catch(Exception e){
					e.printStackTrace();
				}

				ECardCarTypeDialog.this.dismiss();
			}
		});
		Button btCancel = (Button) this.findViewById(R.id.bt_cancel);
		btCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike the OK path, cancel checks for a null listener, so a dialog with no
				// listener still closes quietly.
				if(baseDialogListener!=null){
					baseDialogListener.onCancelClick();
				}
				ECardCarTypeDialog.this.dismiss();
			}
		});
		listview = (ListView)this.findViewById(R.id.lv_cartype);
		// The list is re-read from resources each time init runs, so edits to the car_type array
		// show up without code changes.
		carTypeAdapter = new CarTypeAdapter(context,getCarTypeList());
		listview.setAdapter(carTypeAdapter);
	}

	private class CarTypeAdapter extends BaseAdapter{
		ArrayList<CarType> carTypeList = new ArrayList<CarType>();
		private CarTypeAdapter(Context context) {

		}

		/**
		 * A null or empty argument leaves the adapter's own empty list in place, so getCount
		 * returns 0 instead of failing.
		 */
		public CarTypeAdapter(Context context, ArrayList<CarType> carTypeList) {
			if(carTypeList!=null && carTypeList.size()>0){
				this.carTypeList = carTypeList;
			}
		}

		/**
		 * Applies the same null/empty guard as the constructor; passing an empty list keeps the
		 * previous items.
		 */
		public void setList(ArrayList<CarType> carTypeList) {
			if(carTypeList!=null && carTypeList.size()>0){
				this.carTypeList = carTypeList;
			}
		}
		public void addItem(CarType car) {
			carTypeList.add(car);
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return carTypeList == null ? 0 : carTypeList.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled. A new view is inflated only when convertView is null, and its
			// holder is cached in the tag so later calls skip findViewById.
			final CarType ecard = carTypeList.get(position);
			CommentViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater
						.from(ECardCarTypeDialog.this.getContext()).inflate(
								R.layout.activity_ecarcar_dialog_cartype_item, null);
				viewHolder = new CommentViewHolder();
				viewHolder.tvCarTypeName = (TextView) convertView
						.findViewById(R.id.tv_cartypename);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (CommentViewHolder) convertView.getTag();
			}
			viewHolder.tvCarTypeName.setText(ecard.typeName);

			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return carTypeList == null ? null:carTypeList.get(position);
		}
	}

	private class CommentViewHolder {
		TextView tvCarTypeName;
	}

	/**
	 * position is set only when the item is confirmed. typeValue holds the text after the first
	 * '|'.
	 */
	public class CarType{
		public String typeName;
		public String typeValue;
		public int position;
	}

	/**
	 * Entries for which getCarType returns null (empty strings) are skipped, so list positions
	 * match only the kept entries.
	 */
	private ArrayList<CarType> getCarTypeList(){
		ArrayList<CarType> carTypeList = new ArrayList<CarType>();
		String[] carTypeArray = this.context.getResources().getStringArray(R.array.car_type);
		if(carTypeArray!=null && carTypeArray.length>0){
			CarType carType = null;
			for(int i=0;i<carTypeArray.length;i++){
				carType = getCarType(carTypeArray[i]);
				if(carType!=null){
					carTypeList.add(carType);
				}
			}
		}
		return carTypeList;
	}

	// Parses an entry of the form "name|value"
	private CarType getCarType(String nameVal){
		CarType carType = null;
		if(!FoUtil.isEmptyString(nameVal)){
			try {
				carType = new CarType();
				int index = nameVal.indexOf("|");
				String typeName = nameVal.substring(0,index);
				String typeVal = nameVal.substring(index+1,nameVal.length());
				carType.typeName = typeName;
				carType.typeValue = typeVal;
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return carType;
	}
}

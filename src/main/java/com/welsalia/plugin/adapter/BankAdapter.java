/*
 * Supplies rows for the bank list, one per element of the given list, each a TextView showing
 * BankCard.getBankName(). Rows are recycled through a ViewHolder stored in the view's tag, so any
 * convertView must have been created by this adapter. Elements must be BankCard or null; a null
 * element gives an empty row.
 */
package com.welsalia.plugin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welsalia.plugin.model.BankCard;

import java.util.List;

/**
 *<p>银行列表适配器</p>
 */

public final class BankAdapter extends BaseAdapter {
	
	private List items;
	private TextView textView;
	private Context context=null;
	public BankAdapter(){
		
	}
	/**
	 * Keeps a reference to the caller's list rather than copying it; getCount reads that list's
	 * current size.
	 */
	public BankAdapter(List items, Context context) {
		this.items=items;
		this.context = context;
	}
	
	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * The position doubles as the id, so ids shift when items are inserted or removed.
	 */
	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {

		View view = null;
		ViewHolder holder = null;
		if (convertView == null) {
			
			holder=new ViewHolder();
			// The field is overwritten for each new row; text is always set through the holder,
			// never through this field.
			textView = new TextView(context);
			textView.setGravity(Gravity.LEFT);
			textView.setTextSize(18);
			textView.setPadding(10, 10, 0, 10);
			textView.setTextColor(Color.parseColor("#ff50494a"));
			textView.setId(100002);
			view = textView;
			holder.setTextView(textView);
			view.setTag(holder);

		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
			TextView textView = holder.getTextView();
			// Clears the recycled row first, so a null item does not keep showing the previous
			// bank name.
			textView.setText("");
		}
		
			Object obj = items.get(position);
			
			BankCard bc = (BankCard)obj;
			if(bc!=null){
				
				String bank=bc.getBankName();
				holder.getTextView().setText(bank);
				
			}
			
		return view;
	}
	final class ViewHolder {
		private TextView textView;

		public final TextView getTextView() {
			return textView;
		}

		public final void setTextView(TextView textView) {
			this.textView = textView;
		}

	}
	


}

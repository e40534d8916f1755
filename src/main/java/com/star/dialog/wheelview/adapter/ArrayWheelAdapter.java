/*
 * Supplies wheel rows from a String array. getItemText bounds-checks the index, and getItem
 * inflates or reuses a row view and fills its TextView with that text plus an optional label
 * suffix. configureTextView styling is applied only when itemResourceId is -1.
 */
package com.star.dialog.wheelview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The implementation of Adapter which is used for e.g.:
 * {@link WheelView}
 * 
 */
public class ArrayWheelAdapter extends AbstractWheelTextAdapter {
	
		
		// items
		private String items[] ;
		//单位或标签
		private String label;
		public ArrayWheelAdapter(Context context, String items[])
		{
			super(context);
			
			
			// Adjusting empty value to non-empty
			setEmptyItemResource(-1);
			
			this.items = items;
		}

		@Override
		public CharSequence getItemText(int index) {
		    // An out-of-range index yields null, which getItem turns into an empty string.
		    if (index >= 0 && index < items.length) {
		        Object item = items[index];
		        if (item instanceof CharSequence) {
		            return (CharSequence) item;
		        }
		        return item.toString();
		    }
		    return null;
		}

		@Override
		public int getItemsCount() {
		    return items.length;
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent)
		{
		    if (index >= 0 && index < getItemsCount()) {
		        if (convertView == null) {
		            convertView = getView(itemResourceId, parent);
		        }
		        TextView textView = getTextView(convertView, itemTextResourceId);
		        if (textView != null) {
		            CharSequence text = getItemText(index);
		            if (text == null) {
		                text = "";
		            }
		            // With label "kg", item "5" shows as "5kg". A null label shows the bare text.
		            textView.setText(label == null ? text : text + label);
		         
		            if (itemResourceId == -1) {
		                configureTextView(textView);
		            }
		        }
		        return convertView;
		    }
		    return null;
		}

		/**
		 * Applies only to rows rendered after the call.
		 */
		public void setLabel(String label) {
			this.label = label;
		}



		

	}

/*
 * AdapterView base that holds one listener of its own interface type. Subclasses report selection
 * changes through fireOnSelected, which turns a null view into onNothingSelected.
 */
package com.cylalix.eschoolbag.teachercontroller.view.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * AdapterView with its own item-selected callback, reported by subclasses whenever the item in
 * the selection slot changes.
 */
public abstract class TosAdapterView<T extends Adapter> extends AdapterView<T> {

	private OnItemSelectedListener mOnItemSelectedListener;

	public TosAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		mOnItemSelectedListener = listener;
	}

	/**
	 * view为null表示没有选中项
	 */
	protected void fireOnSelected(View view, int position) {
		if (mOnItemSelectedListener == null) {
			return;
		}
		if (view != null) {
			// The id is read from the adapter, so an adapter must be set whenever a non-null view
			// is reported.
			mOnItemSelectedListener.onItemSelected(this, view, position, getAdapter().getItemId(position));
		} else {
			mOnItemSelectedListener.onNothingSelected(this);
		}
	}

	public interface OnItemSelectedListener {
		void onItemSelected(TosAdapterView<?> parent, View view, int position, long id);

		void onNothingSelected(TosAdapterView<?> parent);
	}
}

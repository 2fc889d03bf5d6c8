/*
 * Shared base for the app's fragments: it keeps the host activity as a BaseBizActivity once the
 * activity is created, and it gives empty defaults for every IOperatable callback so subclasses
 * override only the ones they need.
 */
package com.mivara.struggleboys.fragment;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.IOperatable;
import com.mivara.struggleboys.util.Result;

public class BaseFragment extends Fragment implements IOperatable {
	
	/**
	 * Starts as true and is only read through getPermission; setPermission is an empty hook for
	 * subclasses.
	 */
	protected boolean mPermission = true;
	public boolean getPermission(){ return mPermission;}
	protected void setPermission(){}
	
	protected BaseBizActivity mActivity;

	/**
	 * Looks the id up in the host activity, not in this fragment's view, so it needs mActivity
	 * set, which happens in onActivityCreated; clicks go to onViewClick.
	 */
	protected void setOnClickedListener(int id){
		View v = mActivity.findViewById(id);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onViewClick(v);
			}
		});
	}
	protected void onViewClick(View v){}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Assigned before calling super so mActivity is ready for subclasses that call super
		// first; the cast fails if the host is not a BaseBizActivity.
		mActivity = (BaseBizActivity)getActivity();
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void listSelected(View view, int id) {};

	@Override
	public void menuSelected(View view, int id) {};

	@Override
	public void okProcessed(AlertDialog alertDialog, View view) {};

	@Override
	public void cancelProcessed(AlertDialog alertDialog,View view) {};
	

	@Override
	public void returnPhoto(Bitmap photo) {};
	
	@Override  
    public void onDestroy()  
    {  
        super.onDestroy();  
    }

	@Override
	public void dateSet(int type, int year, int month, int day) {}

	@Override
	public void onPostExecute(String action, Result result) {}
}

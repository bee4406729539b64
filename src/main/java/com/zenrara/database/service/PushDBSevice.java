/*
 * Supplies getObj for Push records, casting the given object to Push and returning null for null;
 * the concrete array is not used.
 */
package com.zenrara.database.service;

import android.content.Context;

import com.callaren.common.Push;

public class PushDBSevice extends DBSevice {

	public PushDBSevice(Context context) {
		super(context);
	}

	@Override
	protected Object getObj(Object obj,String[] concrete) {
		Push temp=null;
		if(obj!=null){
			temp=(Push)obj;
		}
		return temp;
	}

}

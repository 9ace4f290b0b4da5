/*
 * Orders PhoneContact entries by their whole sort key, placing "@" first and "#" last. All other
 * keys are compared with String.compareTo.
 */
package com.yf.Util;

import com.yf.Common.PhoneContact;

import java.util.Comparator;

public class PinyinComparatorContact implements Comparator<PhoneContact> {
	@Override
	public int compare(PhoneContact lhs, PhoneContact rhs) {
		if(lhs.getSortKey().equals(rhs.getSortKey())){
			return 0;
		}
		if(!lhs.getSortKey().equals("@")&&!rhs.getSortKey().equals("#")){//@排在最前，#排在最后，其余比较排序键
			// Example: lhs "A" and rhs "@" reach this branch and return 1, so "@" sorts ahead.
			if(lhs.getSortKey().equals("#")||rhs.getSortKey().equals("@")){
				return 1;
			}else{	
				return lhs.getSortKey().compareTo(rhs.getSortKey());
			}
		}
		else
			return -1;
	}

}

/*
 * Orders contacts by sortKey using plain string comparison, except that "@" always sorts first and
 * "#" always sorts last.
 */
package com.calleto.androidcssrdp.utils;

import com.calleto.androidcssrdp.entity.ContactsInfo;

import java.util.Comparator;

public class PinyinComparator implements Comparator<ContactsInfo> {

	@Override
	public int compare(ContactsInfo o1, ContactsInfo o2) {
		if (o1.getSortKey().equals(o2.getSortKey())) {
			return 0;
		} else if (o1.getSortKey().equals("@")
				|| o2.getSortKey().equals("#")) {
			return -1;
		} else if (o1.getSortKey().equals("#")
				|| o2.getSortKey().equals("@")) {
			return 1;
		} else {
			// String.compareTo orders by UTF-16 code units, so "B" comes before "a".
			return o1.getSortKey().compareTo(o2.getSortKey());
		}
	}
}

/*
 * Carries what a category button needs when tapped: bindSection sets one as the button's tag, and
 * onClick reads back its type, area item and button index.
 */
package com.mivaro.mobile.subook.adapter.bookstore;

import com.mivaro.mobile.subook.book.AreaInfo;

/**
 * 分类信息类
 * 
 */
final class AttentionTag {

	final BookstoreAdapter adapter;
	// type=3表示书城男生分类；type=4表示女生类别
	int type;
	// 分类信息
	AreaInfo item;
	// 当前点击的坐标位置（从点击的子项数目判断，对应第一个子项时取值为0，依次递加）
	int position;

	public AttentionTag(BookstoreAdapter bookstoreadapter, int type_,
			AreaInfo item_, int position_) {
		adapter = bookstoreadapter;
		type = type_;
		item = item_;
		position = position_;
	}
}

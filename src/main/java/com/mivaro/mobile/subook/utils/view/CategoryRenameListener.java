/*
 * Handles the Done key on the group-name field. An empty trimmed name only shows a toast.
 * Otherwise, if the name differs and userManager.renameCategory returns true, the rename is
 * written through BookshelfDao, the adapter refreshes, and the category and originalName take the
 * new name. A broadcast tagged OPERATE_TAG_CHANGE_CATEGORYNAME then carries the category out. For
 * any non-empty name, the field then loses focus and the keyboard is hidden.
 */
package com.mivaro.mobile.subook.utils.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.dao.BookshelfDao;
import com.mivaro.mobile.subook.utils.ToastUtil;

final class CategoryRenameListener implements TextView.OnEditorActionListener {
    final CategoryView view;

    CategoryRenameListener(CategoryView categoryView) {
        view = categoryView;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
                final String newCategoryName = v.getText().toString().trim();
                // 如果修改后的分组名称相同，那么不需要执行任何操作
                if (TextUtils.isEmpty(newCategoryName)) {
                    ToastUtil.showToastRes(R.string.category_single_manager_changename_null);
                } else {
                    // Storage is touched only after renameCategory succeeds, so an unchanged or
                    // rejected name leaves the DAO and the category as they were.
                    if (!view.category.getBookshelfName().equals(newCategoryName) && view.userManager.renameCategory(
                            view.category.getBookshelfName(), newCategoryName)) {
                        // renameGroup receives the category while it still holds the old name,
                        // because setBookshelfName runs afterwards.
                        BookshelfDao.getInstance().renameGroup(view.category, newCategoryName, view.userManager.getUserId());
                        view.adapter.notifyDataSetChanged();
                        // 修改分组名称
                        view.category.setBookshelfName(newCategoryName);
                        view.originalName = newCategoryName;
                        // 发送广播，通知这个分组名称已经被修改
                        Intent intent = new Intent();
                        intent.setAction("com.mivaro.mobile.subook.bookshelf.bookexitcategoryview");
                        intent.putExtra(
                                "OPERATE_TAG",
                                "OPERATE_TAG_CHANGE_CATEGORYNAME");
                        intent.putExtra("category", view.category);
                        view.context.sendBroadcast(intent);
                    }
                    // 失掉焦点和隐藏键盘
                    view.groupNameEdit.clearFocus();
                    view.inputMethodManager.hideSoftInputFromWindow(view.groupNameEdit.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            default:
                break;
        }
        // Returning false reports the action as not consumed, so the editor's default handling for
        // it still applies.
        return false;
    }
}

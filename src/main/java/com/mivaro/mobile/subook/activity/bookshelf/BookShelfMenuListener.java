/*
 * Handles the entries of the shelf's popup menu. Each handler first reports the choice through
 * LayoutStatsUtils, then dismisses menuPopup, then acts. The list and grid entries store the mode
 * through UserManager and switch the fragment's layout. The other entries start the book manager,
 * Wi-Fi import, search or local import screen, or share the shelf.
 */
package com.mivaro.mobile.subook.activity.bookshelf;

import android.content.Intent;

import com.mivaro.mobile.subook.activity.bookshelf.importing.LocalImportActivity;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.view.BookshelfMenuListener;

final class BookShelfMenuListener implements BookshelfMenuListener {
    final BookShelfFragment fragment;

    /**
     * Constructs a new BookShelfMenuListener wrapper.
     * Initializes the target fragment for menu event handling.
     *
     * @param fragment The target fragment for bookshelf menu operations
     */
    BookShelfMenuListener(final BookShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onListType() {
        LayoutStatsUtils.reportTabClick(4);
        this.fragment.menuPopup.dismiss();
        // The mode is stored before switchShelfMode runs; onGridType does the same with false.
        UserManager.setListMode(true);
        BookShelfFragment.switchShelfMode(this.fragment, true);
    }

    @Override
    public final void onManageBooks() {
        LayoutStatsUtils.reportTabClick(1);
        this.fragment.menuPopup.dismiss();
        Intent manageIntent = new Intent(this.fragment.getActivity(), BookManagerActivity.class);
        this.fragment.getActivity().startActivity(manageIntent);
    }

    @Override
    public final void onShareShelf() {
        LayoutStatsUtils.reportTabClick(6);
        this.fragment.menuPopup.dismiss();
        // Sharing is left to the fragment's shareBookshelf once the popup is gone.
        this.fragment.shareBookshelf();
    }

    @Override
    public final void onWifiImport() {
        LayoutStatsUtils.reportTabClick(2);
        this.fragment.menuPopup.dismiss();
        DeviceUtils.startWifiImport(this.fragment.getActivity());
    }

    @Override
    public final void onSearchBooks() {
        // Unlike the other entries, this one reports through reportClick with a string code
        // instead of reportTabClick.
        LayoutStatsUtils.reportClick(String.valueOf(110208));
        this.fragment.menuPopup.dismiss();
        Intent searchIntent = new Intent(this.fragment.getActivity(), BookSearchActivity.class);
        // Search is started with an empty string under "search".
        searchIntent.putExtra("search", "");
        this.fragment.getActivity().startActivity(searchIntent);
    }

    @Override
    public final void onLocalImport() {
        LayoutStatsUtils.reportTabClick(3);
        this.fragment.menuPopup.dismiss();
        Intent localImportIntent = new Intent(this.fragment.getActivity(), LocalImportActivity.class);
        this.fragment.getActivity().startActivity(localImportIntent);
    }

    @Override
    public final void onGridType() {
        LayoutStatsUtils.reportTabClick(5);
        this.fragment.menuPopup.dismiss();
        UserManager.setListMode(false);
        BookShelfFragment.switchShelfMode(this.fragment, false);
    }
}

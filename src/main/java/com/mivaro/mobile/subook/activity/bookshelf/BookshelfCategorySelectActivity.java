/*
 * Lets the user pick a bookshelf category for a list of books passed in the "selectedBooks" intent
 * extra, or create a new one. onCreate shows the categories in a grid backed by CategoryAdapter; a
 * click on a category is handled by CategorySelectItemClickListener. The title button opens
 * category creation through CreateCategoryClickListener, and the chosen name comes back through
 * CreateCategoryCallback. Both listeners get the activity and so share its manager fields and the
 * selected books.
 */
package com.mivaro.mobile.subook.activity.bookshelf;

import android.os.Bundle;
import android.view.View;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.adapter.bookadapter.CategoryAdapter;
import com.mivaro.mobile.subook.auth.bookmark.BookshelfManager;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.dialog.OnNameConfirmListener;
import com.mivaro.mobile.subook.utils.dialog.RenameCategoryDialog;
import com.mivaro.mobile.subook.utils.view.ShelfGridView;

import java.util.ArrayList;

public class BookshelfCategorySelectActivity extends BaseActivity {
    /**
     * The managers are fetched from the application when the activity instance is constructed, so
     * they exist before onCreate runs.
     */
    BookshelfManager bookshelfManager = (BookshelfManager) SNApplication.getInstance().getManager("bookshelf");
    CategoryAdapter categoryAdapter;
    private ShelfGridView categoryGridView;
    RenameCategoryDialog categoryDialog;
    UserManager userInfo = (UserManager) SNApplication.getInstance()
            .getManager("user");

    /**
     * Replaced in onCreate by the intent's extra, so it holds whatever list the caller sent.
     */
    ArrayList<ShelfBook> selectedBooks = new ArrayList<ShelfBook>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookshelf_category_select);
        className = getResources().getString(R.string.activity_bookshelf_groupselectpage);
        selectedBooks = (ArrayList<ShelfBook>) getIntent().getSerializableExtra("selectedBooks");
        setTitleResId(R.string.text_select_category);
        setTitleResButton(R.string.text_create_new_category, createCategoryListener);
        categoryGridView = (ShelfGridView) findViewById(R.id.categorysGv);
        categoryAdapter = new CategoryAdapter(this);
        categoryGridView.setAdapter(categoryAdapter);
        categoryGridView.setOnItemClickListener(new CategorySelectItemClickListener(this));
        categoryGridView.setHorizontalSpacing(LayoutStatsUtils.scaleToScreen(77, 0));
    }

    private View.OnClickListener createCategoryListener = new CreateCategoryClickListener(this);

    OnNameConfirmListener categoryCallback = new CreateCategoryCallback(this);
}

/*
 * Shows an editable popup for one shelf group: a name field, a grid of the group's books and a
 * delete zone, wired to a DragController so books can be dragged. setCategory fills the grid, and
 * setDragController hands the grid to the controller. Showing the view turns on edit mode and text
 * watching and registers the download and bookshelf listeners; hiding it undoes each of these. On
 * hide, if the category's stored name differs from originalName, the group is renamed to
 * originalName through the user manager, its books are moved through the bookshelf manager, and a
 * broadcast announces the change. Each listener is a separate class that is given this view.
 */
package com.mivaro.mobile.subook.utils.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.adapter.bookshelf.ShelfGridAdapter;
import com.mivaro.mobile.subook.auth.bookmark.BookmarkSyncListener;
import com.mivaro.mobile.subook.auth.bookmark.BookshelfManager;
import com.mivaro.mobile.subook.auth.bookmark.DownloadStateListener;
import com.mivaro.mobile.subook.auth.bookmark.DownloadManager;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.model.Category;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.bookshelfdrag.DeleteZone;
import com.mivaro.mobile.subook.utils.bookshelfdrag.DragController;
import com.mivaro.mobile.subook.utils.bookshelfdrag.DragSource;

import java.util.List;

/**
 * 书籍分组视图
 */
public class CategoryView extends LinearLayout implements DragSource {

    /**
     * 拖动控制器
     */
    DragController dragController;

    /**
     * 分组名称编辑文本
     */
    EditText groupNameEdit;

    /**
     * 书籍网格视图
     */
    ShelfGridView shelfGrid;
    DeleteZone deleteZone;

    /**
     * 内容视图
     */
    private View contentView;

    /**
     * 分组名称编辑布局
     */
    CategoryRelativeLayout searchLayout;

    ShelfGridAdapter adapter;

    ConfirmListener callback;
    ShelfBook category;
    InputMethodManager inputMethodManager;
    List<String> categoryNames;

    boolean editable = true;
    private ImageView clearButton;
    private int position;

    /**
     * 调试标签
     */
    String TAG = "CategoryView";
    int maxNameLength = 10;

    /**
     * The managers are looked up from the application when the field is initialized, before the
     * constructor body runs. registerListeners and the rename step in setVisibility use them.
     */
    BookshelfManager bookshelfManager = (BookshelfManager) SNApplication.getInstance().getManager(
            "bookshelf");
    UserManager userManager = (UserManager) SNApplication.getInstance().getManager("user");

    /**
     * Starts empty and is set to the group name by either setCategory. On hide, the category is
     * renamed to this value when its current name differs.
     */
    String originalName = "";

    @SuppressLint("NewApi")
    public CategoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public CategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public CategoryView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * 长按项监听器
     */
    private AdapterView.OnItemLongClickListener onItemLongClickListener = new CategoryNameEditListener(this);

    private AdapterView.OnItemClickListener onItemClickListener = new CategoryItemClickListener(this);

    private OnBookDragListener dragListener = new ExitCategoryListener(this);

    private TextView.OnEditorActionListener editorActionListener = new CategoryRenameListener(this);

    private TextWatcher textWatcher = new CategoryNameWatcher(this);

    private View.OnClickListener clickListener = new ClearCategoryNameClickListener(this);

    /**
     * Adds or removes bookshelfListener. Only setVisibility calls it, so the registration follows
     * show and hide.
     */
    private void registerListeners(boolean set) {
        if (set) {
            bookshelfManager.addListener(bookshelfListener);
        } else {
            bookshelfManager.removeListener(bookshelfListener);
        }
    }

    Context context;
    private DownloadStateListener downloadObserver = new BookSearchListener(this);

    private BookmarkSyncListener bookshelfListener = new BookUpdateListener(this);

    // 布局初始化
    private void initView() {
        // 输入法管理器
        inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = LayoutInflater.from(context).inflate(R.layout.view_category, this);

        // The list of category names is read once, when the view is inflated.
        categoryNames = Category.getCategoryNames();

        // 分类名称编辑文本
        groupNameEdit = (EditText) view.findViewById(R.id.groupNameEt);
        // 初始化分类主图像网格视图
        shelfGrid = (ShelfGridView) view.findViewById(R.id.gridView);
        shelfGrid.setCacheColorHint(0);
        shelfGrid.setVerticalScrollBarEnabled(false);
        shelfGrid.setSelector(R.drawable.bg_list_selector);
        // 删除区域
        deleteZone = (DeleteZone) view.findViewById(R.id.deleteIv);

        contentView = view.findViewById(R.id.content);
        // 分组名称编辑布局
        searchLayout = (CategoryRelativeLayout) view.findViewById(R.id.rl_edittext);

        // 清除按钮
        clearButton = (ImageView) view.findViewById(R.id.iv_clear);

        // 应用监听器到图像网格视图
        shelfGrid.setOnItemClickListener(onItemClickListener);
        // 应用监听器到图像网格视图
        shelfGrid.setOnItemLongClickListener(onItemLongClickListener);

        groupNameEdit.setTypeface(SNApplication.getInstance().defaultTypeface);
        searchLayout.setListener(dragListener);
        // 应用监听器到清除按钮
        clearButton.setOnClickListener(clickListener);
        groupNameEdit.setOnEditorActionListener(editorActionListener);
        LayoutStatsUtils.setViewSizeMixed(deleteZone, 160, 160);

    }

    public final void hideDeleteZone() {
        if (deleteZone != null)
            deleteZone.setVisibility(View.GONE);
    }

    @Override
    public final void highlight(View view, Object data, boolean focus) {
    }

    /**
     * An empty group records its name as originalName and hides this view. Because setVisibility
     * then compares equal names, no rename takes place. Otherwise the adapter is created once, and
     * later calls swap in the new book list and notify the adapter. This overload leaves the name
     * field unchanged.
     */
    public final void setCategory(ShelfBook category) {
        this.category = category;
        if (category.getChildrenList().size() == 0) {
            originalName = category.getBookshelfName();
            setVisibility(View.GONE);
            return;
        }
        if (adapter == null) {
            adapter = new ShelfGridAdapter(context, category);
            shelfGrid.setAdapter(adapter);
        } else {
            adapter.setBooks(category.getChildrenList());
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Sets both originalName and the name field from the category. The adapter is always
     * reattached to the grid, which makes the grid reload without a separate notify, and the
     * position is kept for getPosition.
     */
    public final void setCategory(ShelfBook category, int position) {
        this.category = category;

        originalName = category.getBookshelfName();
        groupNameEdit.setText(category.getBookshelfName());

        if (adapter == null) {
            adapter = new ShelfGridAdapter(context, category);
        } else {
            adapter.setBooks(category.getChildrenList());
        }

        shelfGrid.setAdapter(adapter);
        this.position = position;
    }

    /**
     * The controller must not be null. Once it is set, setVisibility also switches edit mode and
     * the text watcher.
     */
    public final void setDragController(DragController controller) {
        this.dragController = controller;
        this.dragController.setEditGridView(shelfGrid);
    }

    public final void setCallback(ConfirmListener callback) {
        this.callback = callback;
    }

    /**
     * Needs an adapter created by an earlier setCategory call on a non-empty group or by the
     * two-argument overload.
     */
    public final void refresh() {
        adapter.notifyDataSetChanged();
    }

    /**
     * releaseItemView is static, so it acts on the whole adapter class; it is called only when
     * this view has built an adapter.
     */
    public final void clearAdapterCache() {
        if (adapter != null)
            ShelfGridAdapter.releaseItemView();
    }

    public final int getPosition() {
        return position;
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // getLeft and getTop give the layout position without translation, in this view's
            // coordinates. Example: with content from x 100 to 800, a down touch at x 50 first
            // clears the name field's focus, then hides the popup and consumes the event.
            int left = contentView.getLeft();
            int right = left + contentView.getWidth();
            int top = contentView.getTop();
            int bottom = top + contentView.getHeight();

            Rect cRect = new Rect(left, top, right, bottom);

            Rect eRect = new Rect();
            groupNameEdit.getHitRect(eRect);

            if (!eRect.contains(x, y)) {
                groupNameEdit.clearFocus();
            }

            if (!cRect.contains(x, y)) {
                setVisibility(View.GONE);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setVisibility(int visibility) {

        // Edit mode, text watching, the keyboard and the rename apply only after
        // setDragController; listener registration below runs either way.
        if (dragController != null) {
            if (visibility == View.VISIBLE) {
                // 显示动画
                Animation displayAni = AnimationUtils.loadAnimation(context, R.anim.float_up);
                contentView.setAnimation(displayAni);
                dragController.setEditMode(true);
                groupNameEdit.addTextChangedListener(textWatcher);
            } else {
                // The watcher is removed before clearing focus, so the closing steps do not
                // trigger it.
                groupNameEdit.removeTextChangedListener(textWatcher);
                groupNameEdit.clearFocus();
                inputMethodManager.hideSoftInputFromWindow(groupNameEdit.getWindowToken(), 0);
                // 隐藏动画
                Animation hideAni = AnimationUtils.loadAnimation(context, R.anim.float_down);
                contentView.setAnimation(hideAni);
                dragController.setEditMode(false);
                // Equal names leave the group as it is.
                if (category.getBookshelfName().equals(originalName))
                    ;

                else {
                    // Nothing changes unless renameCategory returns true. Then the books are moved
                    // to the new group name, the category and each child take originalName, and
                    // receivers of the bookshelf action get OPERATE_TAG and the updated category.
                    if (userManager.renameCategory(category.getBookshelfName(), originalName)) {
                        bookshelfManager.moveBookToGroup(category, originalName,
                                userManager.getUserId());
                        adapter.notifyDataSetChanged();
                        category.setBookshelfName(originalName);
                        List<ShelfBook> list = category.getChildrenList();
                        for (ShelfBook c : list) {
                            c.setCategoryName(originalName);
                        }
                        Intent i = new Intent();
                        i.setAction("com.mivaro.mobile.subook.bookshelf.bookexitcategoryview");
                        i.putExtra("OPERATE_TAG", "OPERATE_TAG_CHANGE_CATEGORYNAME");
                        i.putExtra("category", category);
                        context.sendBroadcast(i);
                    }
                }
            }
        }
        // The download manager is fetched on every visibility change; its observer is added on
        // VISIBLE and removed on any other value.
        DownloadManager downloadManager = (DownloadManager) SNApplication.getInstance()
                .getManager("download");
        if (visibility == View.VISIBLE) {
            downloadManager.addListener(downloadObserver);
            registerListeners(true);
        } else {
            downloadManager.removeListener(downloadObserver);
            registerListeners(false);
        }
        super.setVisibility(visibility);
    }
}

/*
 * Drives a file browser for importing local books onto the shelf. Each row is a folder or a book
 * file from the current directory, sorted by FileItem. Four structures share the state: files
 * holds the rows, checkStates maps a path to its checked flag, localBookPaths lists paths already
 * on the shelf, and selectedFiles holds the rows chosen for import. checkStates is rebuilt from
 * the shelf database at construction and on reset, and toFileItem adds an unchecked entry for each
 * new book file before the selection and bind methods read it. addSelectedToBookshelf then hands
 * each selected path to the BookshelfManager.
 */
package com.mivaro.mobile.subook.adapter.bookadapter;

import android.content.Context;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.auth.bookmark.BookshelfManager;
import com.mivaro.mobile.subook.dao.BookshelfDao;
import com.mivaro.mobile.subook.model.ReadType;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public final class LocalFileAdapter extends BaseAdapter {
    private ArrayList<FileItem> files = new ArrayList<>();
    private ArrayList<String> localBookPaths = new ArrayList<>();
    private ArrayList<FileItem> selectedFiles = new ArrayList<>();
    private BookshelfManager bookshelf;

    private Context context;

    private File currentDir;

    /**
     * Only book files and shelf paths get an entry; folders have none.
     */
    private HashMap<String, Boolean> checkStates;

    public LocalFileAdapter(Context context) {
        // The field initializers have already created localBookPaths, which buildCheckStates fills
        // as a side effect.
        this.bookshelf = (BookshelfManager) SNApplication.getInstance().getManager("bookshelf");
        this.context = context;
        this.checkStates = buildCheckStates();
        this.currentDir = Environment.getExternalStorageDirectory();
    }

    public static boolean isBookFile(File file) {
        String fileName = file.getName();
        String fileExtn = "";
        // Files under 10240 bytes are rejected, e.g. a 5000-byte .txt is not listed.
        if (file.length() < 10240L) {
            return false;
        }
        // 46 is the code of '.', so names starting with a dot and names with no dot are rejected.
        if (fileName.length() <= 0 || fileName.startsWith(".") || fileName.lastIndexOf(46) < 0) {
            return false;
        }
        // The extension is lower-cased, so "Book.EPUB" is accepted.
        fileExtn = fileName.substring(fileName.lastIndexOf(46)).toLowerCase(Locale.getDefault());
        if (fileExtn.endsWith(".txt") || fileExtn.endsWith(".epub")) {
            return true;
        }
        return false;
    }

    private FileItem toFileItem(File file) {
        FileItem fileItem = new FileItem(this);
        fileItem.isDirectory = file.isDirectory();
        // Only regular files get a size text; for folders it stays null.
        if (file.isFile()) {
            fileItem.sizeText = Formatter.formatFileSize(this.context, file.length());
        }
        fileItem.name = file.getName();
        fileItem.path = file.getAbsolutePath();
        if (isBookFile(file)) {
            // An existing entry is kept, so a shelf book already marked true stays checked.
            if (this.checkStates.get(fileItem.path) == null) {
                this.checkStates.put(fileItem.path, false);
            }
        } else if (fileItem.isDirectory && file.list() != null) {
            // The count covers every entry in the folder, not just books; if list() returns null
            // it stays 0.
            fileItem.childCount = file.list().length;
        }
        return fileItem;
    }

    private HashMap<String, Boolean> buildCheckStates() {
        HashMap<String, Boolean> map = new HashMap<>();
        List<ShelfBook> localBooks = BookshelfDao.getInstance().listUserBooks("local");
        for (ShelfBook book : localBooks) {
            // Only local and downloaded books have a file path on the device, so only they are
            // marked checked and recorded as on the shelf.
            if (book.getReadTypeCode() == ReadType.LOCAL.code || book.getReadTypeCode() == ReadType.DOWNLOAD.code) {
                map.put(book.getBook().getLocalPath(), Boolean.valueOf(true));
                this.localBookPaths.add(book.getBook().getLocalPath());
            }
        }
        return map;
    }

    /**
     * localBookPaths must be cleared before buildCheckStates runs, because that call appends to it
     * again.
     */
    public final void reset() {
        this.localBookPaths.clear();
        this.files.clear();
        this.selectedFiles.clear();
        this.checkStates = buildCheckStates();
    }

    /**
     * The position must be a book file row, because a folder has no checkStates entry and unboxing
     * its null value throws. Flipping the flag also adds the row to or removes it from
     * selectedFiles, matched through FileItem.equals.
     */
    public final void toggleSelect(int position) {
        FileItem entity = this.files.get(position);
        String filePath = entity.path;
        boolean checked = this.checkStates.get(filePath).booleanValue();
        if (checked) {
            this.checkStates.put(filePath, Boolean.valueOf(false));
            if (this.selectedFiles.contains(entity)) {
                this.selectedFiles.remove(entity);
            }
        } else {
            this.checkStates.put(filePath, Boolean.valueOf(true));
            if (!this.selectedFiles.contains(entity)) {
                this.selectedFiles.add(entity);
            }
        }
        notifyDataSetChanged();
    }

    public final void addFile(File file) {
        FileItem entity = toFileItem(file);
        this.files.add(entity);
        // The new FileItem serves only as the comparator, and the whole list is sorted again after
        // each add.
        Collections.sort(this.files, new FileItem(this));
        notifyDataSetChanged();
    }

    public final void setDirectory(String absPath) {
        this.currentDir = new File(absPath);
        // A path that is not a folder still becomes currentDir but leaves the rows unchanged; if
        // listFiles returns null the list ends up empty.
        if (this.currentDir.isDirectory()) {
            this.files.clear();
            if (!(this.currentDir.listFiles() == null)) {
                for (File file : this.currentDir.listFiles()) {
                    if (file.isDirectory() || isBookFile(file)) {
                        this.files.add(toFileItem(file));
                    }
                }
            }
            Collections.sort(this.files, new FileItem(this));
        }
    }

    public final void selectAll() {
        for (FileItem fileItem : this.files) {
            // Directories have no checkStates entry and are skipped.
            if (fileItem.isDirectory) {
                continue;
            }
            if (!this.checkStates.get(fileItem.path).booleanValue()) {
                this.checkStates.put(fileItem.path, Boolean.valueOf(true));
            }
            // Shelf books are marked checked but never added to selectedFiles, so they are not
            // imported a second time.
            if (!this.localBookPaths.contains(fileItem.path) && !this.selectedFiles.contains(fileItem)) {
                this.selectedFiles.add(fileItem);
            }
        }
    }

    public final boolean isSelectable(int position) {
        FileItem fileItem = this.files.get(position);
        // Folders are never in localBookPaths, so they always count as selectable.
        if (this.localBookPaths.contains(fileItem.path)) {
            return false;
        }
        return true;
    }

    public final void deselectAll() {
        this.selectedFiles.clear();
        for (FileItem fileItem : this.files) {
            // Shelf books keep their checked mark; only files not yet on the shelf are unchecked.
            if (!fileItem.isDirectory && !this.localBookPaths.contains(fileItem.path)) {
                boolean checked = this.checkStates.get(fileItem.path).booleanValue();
                if (checked) {
                    this.checkStates.put(fileItem.path, Boolean.valueOf(false));
                }
            }
        }
    }

    public final int getSelectableCount() {
        // The listed rows whose path is not on the shelf.
        int count = 0;
        // Folders count as well, e.g. 3 folders plus 4 book files, one of them on the shelf, give
        // 6.
        for (FileItem fileItem : this.files) {
            if (!this.localBookPaths.contains(fileItem.path)) {
                count++;
            }
        }
        return count;
    }

    public final int getSelectedCount() {
        return this.selectedFiles.size();
    }

    public final void markBookshelfFiles() {
        // Unlike the constructor, this reads the active shelf books, adds any new local paths to
        // localBookPaths and marks them checked, so rows imported since the last rebuild draw as
        // already added.
        List<ShelfBook> myBooks = BookshelfDao.getInstance().listActiveBooks("local");
        for (ShelfBook shelfBook : myBooks) {
            if (shelfBook.getReadTypeCode() == ReadType.LOCAL.code || shelfBook.getReadTypeCode() == ReadType.DOWNLOAD.code) {
                String path = shelfBook.getBook().getLocalPath();
                if (!this.localBookPaths.contains(path)) {
                    this.localBookPaths.add(path);
                }
                boolean checked = this.checkStates.get(path).booleanValue();
                if (!checked) {
                    this.checkStates.put(path, Boolean.valueOf(true));
                }
            }
        }
    }

    public final void clearSelection() {
        this.selectedFiles.clear();
    }

    @Override
    public final int getCount() {
        return this.files.size();
    }

    @Override
    public final Object getItem(int position) {
        // The item is the row's absolute path, not the FileItem.
        return this.files.get(position).path;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup father) {
        int res;
        FileViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.item_file, null, true);
            holder = new FileViewHolder(this);
            holder.nameView = (TextView) view.findViewById(R.id.file_item_name);
            holder.childNumView = (TextView) view.findViewById(R.id.file_item_childnum);
            holder.selectView = (ImageView) view.findViewById(R.id.file_item_select);
            holder.iconView = (ImageView) view.findViewById(R.id.file_item_icon);
            holder.selectedView = (TextView) view.findViewById(R.id.file_item_selected);
            view.setTag(holder);
        } else {
            holder = (FileViewHolder) view.getTag();
        }
        FileItem entity = this.files.get(position);
        if (!entity.isDirectory) {
            holder.iconView.setImageResource(R.drawable.icon_local_file);
            holder.nameView.setText(entity.name);
            holder.childNumView.setText(entity.sizeText);
            String filePath = entity.path;
            // Files already on the shelf show the "added" label in place of the checkbox; the
            // others show a checkbox image that follows checkStates.
            if (!isSelectable(position)) {
                holder.selectedView.setVisibility(View.VISIBLE);
                holder.selectView.setVisibility(View.INVISIBLE);
            } else {
                holder.selectView.setVisibility(View.VISIBLE);
                holder.selectedView.setVisibility(View.INVISIBLE);
                boolean checked = this.checkStates.get(filePath).booleanValue();
                if (checked) {
                    res = R.drawable.icon_localimport_file_selected;
                } else {
                    res = R.drawable.icon_localimport_file_unselected;
                }
                holder.selectView.setImageResource(res);
            }
        } else {
            holder.iconView.setImageResource(R.drawable.icon_local_folder);
            holder.nameView.setText(entity.name);
            // Folders show their entry count with a "项" suffix and an enter-folder icon in the
            // selection slot.
            holder.childNumView.setText(entity.childCount + " 项");
            holder.selectView.setImageResource(R.drawable.icon_localimport_dir_enter);
        }
        return view;
    }

    public final void addSelectedToBookshelf() {
        // Each selected path is passed to addLocalBook in selection order, and the toast appears
        // once after the loop, even for an empty selection.
        for (int i = 0; i < this.selectedFiles.size(); i++) {
            this.selectedFiles.get(i);
            this.bookshelf.addLocalBook(new File(this.selectedFiles.get(i).path));
        }
        ToastUtil.showToastRes(R.string.text_toast_already_in_bookshelf);
    }

    public final File getCurrentDir() {
        return this.currentDir;
    }

    public final void clearFiles() {
        this.files.clear();
        notifyDataSetChanged();
    }
}

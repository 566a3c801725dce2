/*
 * Receives the outcome of a share and, on success, starts the background task that reports it to
 * the server, chosen by shareType. Types 6 and 7 go to ShareExpTask, type 8 to BookmarkShareTask,
 * and every other value, including 1 to 5 and 20, to ShareBroadcastTask. Deny and cancel only show
 * toasts.
 */
package com.mivaro.mobile.subook.utils.share;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.model.Bookmark;
import com.mivaro.mobile.subook.utils.ToastUtil;

/**
 * ShareTask(分享成功处理类)
 */
public class ShareTask implements ShareCallback {


    private static final String TAG = ShareTask.class.getSimpleName();
    int shareType;
    int bookId;
    String imagePath;
    /**
     * Static, so each new ShareTask replaces it for all instances; BookmarkShareTask reads it from
     * here rather than through its owner.
     */
    static Bookmark bookmark;
    int pageIndex = -1;
    int pageSize = -1;
    int userId = -1;
    public ShareTask(
            int shareType,
            int bookId,
            int pageIndex,
            int pageSize,
            String imagePath,
            int userId,
            Bookmark bookmark
    ) {
        this.shareType = shareType;
        this.bookId = bookId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.imagePath = imagePath;
        this.userId = userId;
        ShareTask.bookmark = bookmark;
    }

    @Override
    public void onSuccess() {
        switch (shareType) {
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 20:
            new ShareBroadcastTask(this, shareType).execute();
            break;
        case 6://书架
        case 7://美图鉴赏
            new ShareExpTask(this).execute();
            break;
        case 8:
            new BookmarkShareTask(this).execute();
            break;
        default:
            new ShareBroadcastTask(this, shareType).execute();
            break;
        }
    }

    @Override
    public void onDeny() {
        ToastUtil.showToastRes(R.string.share_deny);
    }

    @Override
    public void onCancel() {
        ToastUtil.showToastRes(R.string.share_cancel);
    }

}

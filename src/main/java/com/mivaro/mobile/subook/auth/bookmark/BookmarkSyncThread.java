/*
 * Runs one bookmark sync task off the main thread; the constructor chooses the task. A single
 * Bookmark gives an add, delete or update, a ShelfBook gives a download of that book's mark and
 * excerpt lists, and a user id gives a batch upload of pending rows. run switches on the task code
 * and calls the matching server request on SNApplication's config. A result of 0 counts as
 * success, and only then are local rows and shelf timestamps changed, through BookMarkDao,
 * BookshelfManager and BookmarkSyncManager's static helpers. A request that throws is treated as a
 * failure.
 */
package com.mivaro.mobile.subook.auth.bookmark;

import android.text.TextUtils;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.dao.BookMarkDao;
import com.mivaro.mobile.subook.model.ActionFlag;
import com.mivaro.mobile.subook.model.Bookmark;
import com.mivaro.mobile.subook.model.MarkType;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.utils.ToastUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class BookmarkSyncThread extends Thread {

	/**
	 * Which of these fields are set depends on the constructor: item for tasks 2 to 4, readRecord
	 * for 5, and userId for 1.
	 */
	private ShelfBook readRecord;
	private int taskType;
	private Bookmark item;
	private String userId;
	final BookmarkSyncManager owner;

	public BookmarkSyncThread(BookmarkSyncManager manager, Bookmark bookmark, int taskType) {
		super();
		this.owner = manager;
		item = bookmark;
		this.taskType = taskType;
	}

	public BookmarkSyncThread(BookmarkSyncManager manager, ShelfBook shelfBook) {
		super();
		this.owner = manager;
		readRecord = shelfBook;
		// These literals match BookmarkSyncManager's constants: 5 is the download task and 1 is
		// the batch upload.
		taskType = 5;
	}

	public BookmarkSyncThread(BookmarkSyncManager manager, String userId) {
		super();
		this.owner = manager;
		this.userId = userId;
		taskType = 1;
	}
	
	@Override
    public final void run() {
        // Every task is skipped while the user manager reports inactive, and the rows keep
        // whatever pending flags they have.
        if(!((UserManager)(SNApplication.getInstance().getManager("user"))).isActive()) {
        	return;
        }
        switch(taskType) {
        case 1: {
            String uploadUserId = userId;
            List<Bookmark> marks = BookMarkDao.getInstance().findMarksByUser(uploadUserId);
            if(!marks.isEmpty()){
            	//最多30条
            	if(marks.size() > 30 ){
            		// At most 30 rows go in one request; subList is a view, so the success loop
            		// below walks only these 30 and leaves the rest untouched.
            		marks = marks.subList(0, 30);
            	}
            	try{
            	  	String netParams = BookmarkSyncManager.buildUploadJson(marks);
            	  	if(!TextUtils.isEmpty(netParams)){
            	  		ApiResponse response = SNApplication.getConfig().updateBooksBatch(uploadUserId, netParams);
            	  		// On success, ADD rows become NO_ACTION and DELETE rows are removed by
            	  		// online id, while rows with other flags keep them.
            	  		if(response.getResult() == 0){
            	  			for(Bookmark bookmark : marks){
            	  				if(bookmark.getActionFlag() == ActionFlag.ADD.code){
            	  					bookmark.setActionFlag(ActionFlag.NO_ACTION.code);
            	  					BookMarkDao.getInstance().updateBookMark(bookmark);
            	  				}else if(bookmark.getActionFlag() == ActionFlag.DELETE.code){
            	  					BookMarkDao.getInstance().deleteByOnlineId(bookmark.getOnlineId());
            	  				}
            	  			}
            	  		}
            	  	}
            	}catch(Exception e){
            	}
            }
            break;
        }
        case 2: {
            SNApplication.getInstance().getManager("bookshelf");
            // Without a shelf record for this book, the add is not sent at all.
            ShelfBook shelfBook = BookshelfManager.findBookById(item.getUserId(), item.getBookId());
            if(shelfBook != null){
            	ApiResponse response = null;
            	try{
            		// Excerpt adds also check the raw data: when isComplete is "1", the server's
            		// msg is shown as a toast, and a JSON error clears that message.
            		if(item.getType() == MarkType.DIGEST.code){
            			ApiResponse digestResponse = SNApplication.getConfig().createExcerpt(item,shelfBook.getDigestUpdateTime());
            			JSONObject js = digestResponse.getData();
            			new StringBuilder("json=").append(js.toString());
            			String isComplete = null;
            			String toastMsg = null;
            			try {
            				if(js.has("isComplete")){
            					isComplete = js.getString("isComplete");
            				}
            				if(js.has("msg")){
            					toastMsg = js.getString("msg");
            				}
            			} catch (JSONException e) {
            				e.printStackTrace();
            				toastMsg = null;
            			}
            			if(!TextUtils.isEmpty(isComplete) && isComplete.equals("1")){
            				ToastUtil.showToastText(toastMsg);
            			}
            			response = digestResponse;
            		}else{
            			// Each create request carries the shelf's last server timestamp for its
            			// type.
            			response = SNApplication.getConfig().createBookmark(item,shelfBook.getMarkUpdateTime());
            		}
            	}catch(Exception e){
            	}
            	
            	// A failed or thrown request leaves the row flagged ADD. On success,
            	// applyMarkResponse stores the server id and merges any server changes.
            	if(response != null && response.getResult() == 0){
            		BookmarkSyncManager.applyMarkResponse((JSONObject)response.getPayload(),shelfBook, item);
            	}
            }
            break;
        }
        case 3: {
            SNApplication.getInstance().getManager("bookshelf");
            ShelfBook shelfBook = BookshelfManager.findBookById(item.getUserId(), item.getBookId());
            // Zero timestamps are sent when the shelf record is missing, so the delete request
            // still goes out.
            long digestTime = 0L;
            long markTime = 0L;
            if(shelfBook != null)
            {
                digestTime = shelfBook.getDigestUpdateTime();
                markTime = shelfBook.getMarkUpdateTime();
            }
            ApiResponse response;
            try
            {
            	if(item.getType() == MarkType.DIGEST.code){
            		response = SNApplication.getConfig().deleteExcerpt(item.getOnlineId(), digestTime, item.getBookId(), item.getBookType());
            	}else{
            		response = SNApplication.getConfig().deleteBookmark(item.getOnlineId(), markTime, item.getBookId(), item.getBookType());
            	}
            }
            catch(Exception e)
            {
                response = null;
            }
            if(response != null && response.getResult() == 0)
            {
                // The local row is removed on success before the shelf check, so it is deleted
                // even without a shelf record; only the timestamp update and the merge need that
                // record.
                BookMarkDao.getInstance().deleteByOnlineId(item.getOnlineId());
				if (shelfBook == null) {
					break;
				}
                try
                {
                    JSONObject payload = (JSONObject)response.getPayload();
                    boolean updateMarks = false;
					if (item.getType() == MarkType.MARK.code) {
						updateMarks = payload.getBoolean("needUpdateMarkList");
						shelfBook.setMarkUpdateTime(payload.getLong("markTimeStamp"));
						BookshelfManager
								.updateMarkTime(shelfBook,
										MarkType.MARK.code);
					} else {
						updateMarks = payload.getBoolean("needUpdateExcerptList");
						shelfBook.setDigestUpdateTime(payload.getLong("excerptTimeStamp"));
						BookshelfManager.updateMarkTime(shelfBook,MarkType.DIGEST.code);
					}
					if (updateMarks) {
						BookmarkSyncManager.applyRemoteChanges(payload,item.getType(), shelfBook);
					}
                }
                catch(JSONException e) { }
            }
            break;
        }
        case 4: {
            SNApplication.getInstance().getManager("bookshelf");
            ShelfBook shelfBook = BookshelfManager.findBookById(item.getUserId(), item.getBookId());
            if(shelfBook != null)
            {
                ApiResponse response;
                try
                {
                    // The update is always sent through updateExcerpt with the excerpt timestamp,
                    // and a success is handled the same way as an add.
                    response = SNApplication.getConfig().updateExcerpt(item, shelfBook.getDigestUpdateTime());
                }
                catch(Exception e)
                {
                    response = null;
                }
                if(response != null && response.getResult() == 0)
                    BookmarkSyncManager.applyMarkResponse((JSONObject)response.getPayload(), shelfBook, item);
            }
            break;
        }
        case 5: {
            SNApplication.getInstance().getManager("bookshelf");
            String shelfUserId = readRecord.getUserId();
            ApiResponse markResponse;
            ApiResponse digestResponse = null;
            try
            {
                // Both list requests share one try block. If either throws, markResponse is
                // nulled, so no mark list is applied, and digestResponse stays set only when its
                // own request completed.
                markResponse = SNApplication.getConfig().getManualBookmarks(shelfUserId, readRecord.getBookId(), readRecord.getMarkUpdateTime(), readRecord.getFileType());
                digestResponse = SNApplication.getConfig().getBookExcerpts(shelfUserId, readRecord.getBookId(), readRecord.getDigestUpdateTime(), readRecord.getFileType());
            }
            catch(Exception e)
            {
                markResponse = null;
            }
            // Each list's timestamp is saved before its changes are merged. The two lists are
            // handled separately, so a JSON error in one does not stop the other.
            if(markResponse != null && markResponse.getResult() == 0)
            {
                try
                {
                    JSONObject payload = (JSONObject)markResponse.getPayload();
                    boolean updateMarks = false;
					updateMarks = payload.getBoolean("needUpdateMarkList");
					readRecord.setMarkUpdateTime(payload.getLong("markTimeStamp"));
					BookshelfManager.updateMarkTime(readRecord,MarkType.MARK.code);
					if(updateMarks) {
						BookmarkSyncManager.applyRemoteChanges(payload, MarkType.MARK.code, readRecord);
					}
                }catch(JSONException e) { }
            }
            if(digestResponse != null && digestResponse.getResult() == 0)
            {
                try
                {
                    JSONObject payload = (JSONObject)digestResponse.getPayload();
                    boolean updateDigest = false;
					updateDigest = payload.getBoolean("needUpdateExcerptList");
					readRecord.setDigestUpdateTime(payload.getLong("excerptTimeStamp"));
					BookshelfManager.updateMarkTime(readRecord,MarkType.DIGEST.code);
					if(updateDigest) {
						BookmarkSyncManager.applyRemoteChanges(payload, MarkType.DIGEST.code, readRecord);
					}
                }
                catch(JSONException e) { }
            }
            break;
        }
        default:
            return;
        }
    }
}

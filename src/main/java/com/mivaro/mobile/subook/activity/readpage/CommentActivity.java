/*
 * Bottom-anchored editor for the note on a bookmark passed in the "mark" extra. The "type" extra
 * selects the mode: 0 adds the bookmark with the new note, 1 prefills the existing note and
 * updates it. The save and cancel buttons are handled by separate listener classes that receive
 * this activity. The static saveMark takes the activity, writes the note through the "book_mark"
 * sync manager, and returns the mark to the caller with result -1.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.auth.bookmark.BookmarkSyncManager;
import com.mivaro.mobile.subook.model.Bookmark;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.ToastUtil;

public class CommentActivity extends BaseActivity {

	private Button saveButton, cancelButton;

	EditText contentEdit;
	Bookmark mark;
	int editType;

	// 保存书摘批注，并把结果返回给调用方
	static void saveMark(CommentActivity activity) {
		BookmarkSyncManager manager = (BookmarkSyncManager) SNApplication.getInstance().getManager("book_mark");
		// Type values other than 0 and 1 neither store the note nor show a toast, but the mark is
		// still returned to the caller.
		if (activity.editType == 0) {
			activity.mark.setComment(activity.contentEdit.getEditableText().toString());
			manager.addBookmark(activity.mark);
			ToastUtil.showToastRes(R.string.insertexcerptsuccess);
		} else if (activity.editType == 1) {
			activity.mark.setComment(activity.contentEdit.getEditableText().toString());
			manager.updateBookmark(activity.mark);
			ToastUtil.showToastRes(R.string.updateexcerptsuccess);
		}
		Intent intent = new Intent();
		intent.putExtra("mark", activity.mark);
		// -1 is the value of Activity.RESULT_OK.
		activity.setResult(-1, intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		className = getResources().getString(R.string.activity_read_commentpage);

		Typeface defaultTypeface = SNApplication.getInstance().defaultTypeface;
		((TextView)findViewById(R.id.textview_comment)).setTypeface(defaultTypeface);
		
		contentEdit = (EditText) findViewById(R.id.edittext_comment);
		contentEdit.setTypeface(defaultTypeface);

		mark = (Bookmark) getIntent().getSerializableExtra("mark");
		if (mark == null) {
			this.finish();
		}
		editType = getIntent().getIntExtra("type", 0);
		if (editType == 1) {
			contentEdit.setText(mark.getComment());
			// Places the cursor after the existing note so typing continues at its end.
			contentEdit.setSelection(mark.getComment().length());
		}

		saveButton = (Button) findViewById(R.id.btn_save);
		saveButton.setTypeface(defaultTypeface);
		saveButton.setOnClickListener(new CommentFinishListener(this));

		cancelButton = (Button) findViewById(R.id.btn_cancel);
		cancelButton.setTypeface(defaultTypeface);
		cancelButton.setOnClickListener(new CommentCancelListener(this));
		
		contentEdit.setFocusableInTouchMode(true);
		contentEdit.requestFocus();
		
		Window window = getWindow();
		window.getAttributes().windowAnimations = R.style.float_aniamtion;
		// Full screen width together with bottom gravity makes the window span the bottom edge of
		// the screen.
		window.getAttributes().width = (int) DeviceUtils.getScreenWidth();
		window.setGravity(Gravity.BOTTOM);
		setStatusBarColor(R.color.transparent);
		// FLAG_TRANSLUCENT_STATUS exists from API 19, so it is cleared only on those versions.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
}

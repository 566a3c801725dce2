package com.mivaro.mobile.subook.activity.readpage;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.dialog.SubmitErrorListener;

/**
 * Handles the error-report dialog. A submit with no type selected is refused and leaves the dialog
 * open.
 */
final class DialogResultListener implements SubmitErrorListener {

    final ControllerView controller;

    DialogResultListener(ControllerView controllerview) {
        controller = controllerview;
    }

    @Override
    public final void onSubmit(boolean flag, int i, String s) {
        if (flag) {
            // An index of -1 means no type was picked. The early return skips the dismiss.
            if (i == -1) {
                ToastUtil.showToastRes(R.string.msg_please_select_type);
                return;
            }
            SubmitErrorTask submiterrortask = new SubmitErrorTask(controller, (byte) 0);
            String as[] = new String[4];
            as[0] = String.valueOf(controller.book.getBookId());
            as[1] = String.valueOf(controller.pageModel
                    .getPageIndex());
            // The dialog gives a zero-based type index, and the request sends it one-based.
            as[2] = String.valueOf(i + 1);
            as[3] = s;
            submiterrortask.execute(as);
        }
        // Cancel and a valid submit both close the dialog.
        controller.errorDialog.dismiss();
    }
}

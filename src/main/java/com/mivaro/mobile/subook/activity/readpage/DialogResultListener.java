/*
 * Receives the result of the error-report dialog. On submit with a chosen type, it sends book id,
 * page index, error type and text through SubmitErrorTask.
 */
package com.mivaro.mobile.subook.activity.readpage;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.dialog.SubmitErrorListener;

final class DialogResultListener implements SubmitErrorListener {

    final ControllerView controller;

    DialogResultListener(ControllerView controller) {
        this.controller = controller;
    }

    @Override
    public final void onSubmit(boolean isSubmit, int errorType, String text) {
        if (isSubmit) {
            // An errorType of -1 means no type was chosen; it returns before dismissing, so the
            // dialog stays open.
            if (errorType == -1) {
                ToastUtil.showToastRes(R.string.msg_please_select_type);
                return;
            }
            SubmitErrorTask task = new SubmitErrorTask(controller, (byte) 0);
            String params[] = new String[4];
            params[0] = String.valueOf(controller.book.getBookId());
            params[1] = String.valueOf(controller.pageModel
                    .getPageIndex());
            // The dialog's type index is 0-based and sent 1-based, so index 0 is sent as "1".
            params[2] = String.valueOf(errorType + 1);
            params[3] = text;
            task.execute(params);
        }
        // The dialog is dismissed after a submit and on cancel.
        controller.errorDialog.dismiss();
    }
}

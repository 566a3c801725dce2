/*
 * When the popup's copy button is tapped, copies the selected excerpt text to the clipboard, then
 * hides the popup.
 */
package com.mivaro.mobile.subook.adapter.usercenter;

import android.view.View;

final class ExcerptCopyClickListener implements View.OnClickListener
{
    final ExcerptAdapter owner;

    ExcerptCopyClickListener(ExcerptAdapter owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view)
    {
        // Without a selection nothing is copied, but the popup is still hidden.
        if (owner.selectedView != null)
        {
            owner.clipboard.setText(owner.selectedView.getText().toString());
        }
        owner.hideCopyPopup();
    }
}

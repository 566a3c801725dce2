/*
 * Turns a delayed message posted by GridBookAdapter.getView into a broadcast. When the message
 * code matches the one posted for the drag position, it sends an intent carrying the draw-over
 * operate tag through the adapter's context; other codes are ignored.
 */
package com.mivaro.mobile.subook.adapter.bookshelf;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class DrawOverHandler extends Handler {
    
    final GridBookAdapter adapter;
    
    DrawOverHandler(GridBookAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void handleMessage(Message msg) {
        if (34661 == msg.what) {
            Intent intent = new Intent();
            intent.putExtra("OPERATE_TAG", "OPERATE_TAG_ITEM_DRAW_OVER");
            intent.setAction("com.mivaro.mobile.subook.bookshelf.bookexitcategoryview");
            adapter.context.sendBroadcast(intent);
        }
    }
    
}

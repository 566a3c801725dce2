/*
 * No-argument callback that TransferSecurityPasswordEditText registers on its edit text.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.view;

/** 删除监听器 */
public interface DeleteListener {

  void onDelete();

}

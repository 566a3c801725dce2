/*
 * Base adapter for channel lists, backed by the items list, which subclasses create in their
 * constructors. Each position doubles as the item id.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * 抽象适配器
 *
 */
public abstract class BasePayChannelAdapter<T> extends BaseAdapter {
  protected List<T> items;
  
  /**
   * addItems: 添加数据项
   * @return: void
   */
  public final void addItems(List<T> payChannels) {
    // No notifyDataSetChanged call is made here, so added items only show after the list is
    // refreshed.
    items.addAll(payChannels);
  }
  
  @Override
  public int getCount() {
    return items.size() > 0 ? items.size() : 0;
  }
  
  @Override
  public T getItem(int i) {
    // Returns null for an empty list instead of throwing.
    return items != null && items.size() > 0 ? items.get(i) : null;
  }
  
  @Override
  public long getItemId(int i) {
    return i;
  }
}

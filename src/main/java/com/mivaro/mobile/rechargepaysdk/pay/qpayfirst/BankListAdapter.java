/*
 * Feeds the bank list one row per entry of parallel name, logo URL, code and tag arrays. Entries
 * for which BankListFragment.isDefaultBank returns true are drawn as section headers; all others
 * are drawn as bank rows with a name, a logo and a divider. Rows are recycled through a
 * BankItemHolder kept in the view tag. The logo of each bank row is requested from a Volley image
 * loader on every bind.
 */
package com.mivaro.mobile.rechargepaysdk.pay.qpayfirst;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.rechargepaysdk.pay.ColorRes;
import com.mivaro.mobile.rechargepaysdk.pay.Colors;
import com.mivaro.mobile.rechargepaysdk.pay.IdRes;
import com.mivaro.mobile.rechargepaysdk.pay.LayoutRes;
import com.mivaro.mobile.rechargepaysdk.pay.common.image.AppImageLoader;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ResourceUtils;

/**
 * 银行名称列表适配器
 * 
 * 
 */
final class BankListAdapter extends BaseAdapter {

    /**
     * Supplies the activity for inflation, the header test and the default names.
     */
    final BankListFragment bankListFragment;

    /**
     * 银行名称
     */
    private String[] bankNames;
    /**
     * 银行Logo图片地址
     */
    private String[] logoUrls;
    /**
     * 银行标签
     */
    private String[] bankTags;
    /**
     * 银行编码
     */
    private String[] bankCodes;
    /**
     * 图片加载器
     */
    com.android.volley.toolbox.ImageLoader imageLoader;
    /**
     * 列表项布局参数
     */
    AbsListView.LayoutParams itemLayoutParams;

    /**
     * 构造方法
     * 
     * @param fragment 当前银行列表Fragment
     * @param names 银行名称集合
     * @param icons 银行Logo集合
     * @param codes 银行编码集合
     * @param tags 银行标签集合
     */
    public BankListAdapter(BankListFragment fragment, String[] names, String[] icons, String[] codes, String[] tags) {
        // The arrays are kept as passed. getView reads logoUrls at the same position as bankNames,
        // so logoUrls must be at least as long.
        bankListFragment = fragment;
        this.bankNames = names;
        this.logoUrls = icons;
        this.bankCodes = codes;
        this.bankTags = tags;
        imageLoader = new AppImageLoader();
        itemLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public int getCount() {
        // Row count comes from bankNames alone.
        return bankNames.length;
    }

    @Override
    public Object getItem(int position) {
        return bankNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        BankItemHolder holder;
        // A row is inflated only when no recycled view is offered; its child views are found once
        // and parked in the tag.
        if (null == view) {
            view = LayoutInflater.from(bankListFragment.getActivity()).inflate(LayoutRes.bankListItem, null);
            holder = new BankItemHolder(this);
            holder.logoView = (ImageView) view.findViewById(IdRes.bankLogo);
            holder.titleView = (TextView) view.findViewById(IdRes.sectionTitle);
            holder.nameView = (TextView) view.findViewById(IdRes.bankName);
            holder.dividerView = (ImageView) view.findViewById(IdRes.itemDivider);
            holder.contentLayout = (LinearLayout) view.findViewById(IdRes.bankContent);
            view.setTag(holder);
        } else {
            holder = (BankItemHolder) view.getTag();
        }
        // 显示标题
        if (BankListFragment.isDefaultBank(bankListFragment, bankNames[position])) {
            holder.titleView.setText(bankNames[position]);
            holder.titleView.setVisibility(View.VISIBLE);
            holder.contentLayout.setVisibility(View.GONE);
            holder.dividerView.setVisibility(View.GONE);
            // Only a header at position 0 that equals the first default name gets the
            // firstSectionTitle color; any other header, or that name further down, uses
            // sectionTitle.
            if (position == 0 && bankNames[position].equals(bankListFragment.defaultBankNames[0])) {
                holder.titleView.setTextColor(ResourceUtils.getColor(ColorRes.firstSectionTitle));
            } else {
                holder.titleView.setTextColor(ResourceUtils.getColor(ColorRes.sectionTitle));
            }
        } else {
            holder.titleView.setVisibility(View.GONE);
            holder.contentLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(bankNames[position])) {
                holder.nameView.setText(bankNames[position]);
            }
            // The same default logo is shown while loading and on error.
            com.android.volley.toolbox.ImageLoader.ImageListener listener = com.android.volley.toolbox.ImageLoader.getImageListener(holder.logoView,
                    Colors.defaultBankLogo, Colors.defaultBankLogo);
            imageLoader.get(logoUrls[position], listener);
            // The divider is hidden on the last bank of a section, where the next entry is a
            // header. The final row has no next entry and keeps its divider; with five entries,
            // position 4 shows it.
            if (position + 1 < bankNames.length && BankListFragment.isDefaultBank(bankListFragment, bankNames[position + 1])) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

}

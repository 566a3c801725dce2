/*
 * Builds the result step from the "authstatus" argument and records the matching result code on
 * the host activity, which finish later reports. "0000" inflates the accepted layout and sets 0.
 * "A5" inflates the in-progress layout and sets 1. Any other status shows the rejection layout
 * with a hotline link and sets 2. For the last two, a one-shot layout callback aligns the
 * description with the title.
 */
package com.mivaro.mobile.epa.advancedauth.ui;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.R;
import com.mivaro.mobile.epa.advancedauth.a.StatisticsUtil;

public class AdvancedAuthThirdFragment extends Fragment implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * 状态标题和描述
     */
    private TextView statusTitle, statusDesc;

    /**
     * 创建视图
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_advanced_auth_third, null);
        // 根据实名成功和失败区别展示界面
        if ("0000".equals(getArguments().getString("authstatus"))) {
            StatisticsUtil.reportClickEvent(getString(R.string.cb_accept_real_name));
            ((ViewStub) view.findViewById(R.id.advancedauth_accept)).inflate();// 动态取出引用布局
            ((AdvancedAuthActivity) getActivity()).setResultCode(0);
        } else {
            ((ViewStub) view.findViewById(R.id.advancedauth_apply_ing)).inflate();// 动态取出引用布局
            // These views exist only once the stub is inflated, so they are looked up afterwards.
            statusTitle = (TextView) view.findViewById(R.id.title_second_bottom);
            statusDesc = (TextView) view.findViewById(R.id.title_third_bottom);
            if ("A5".equals(getArguments().getString("authstatus"))) {
                ((AdvancedAuthActivity) getActivity()).setResultCode(1);
                statusTitle.setText("您的实名申请已提交");
                statusDesc.setText("我们会在2个工作日内完成审核，\n并以短信形式告知到您");
                ((ImageView) view.findViewById(R.id.report_image)).setImageResource(R.drawable.advanced_auth_apply_ing);
                // INVISIBLE rather than GONE keeps the hotline's space in the layout.
                view.findViewById(R.id.tv_service_phone).setVisibility(View.INVISIBLE);
            } else {
                StatisticsUtil.reportClickEvent(getString(R.string.cb_accept_real_name_error));
                ((AdvancedAuthActivity) getActivity()).setResultCode(2);
                statusTitle.setText("认证未通过");
                statusDesc.setText("可能的原因：\n1.身份证有效期已过期；\n2.身份证与人脸识别信息不匹配");
                ((ImageView) view.findViewById(R.id.report_image))
                        .setImageResource(R.drawable.advanced_auth_fragment_third_report);
                TextView serviceText = (TextView) view.findViewById(R.id.tv_service_phone);
                serviceText.setOnClickListener(new HotlineClickListener(this));
                // As in step two, the last five characters are blue and the rest grey, which needs
                // a text of at least five characters.
                serviceText.getEditableText().setSpan(
                        new ForegroundColorSpan(Color.parseColor("#909090")),
                        0, serviceText.length() - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                serviceText.getEditableText().setSpan(
                        new ForegroundColorSpan(Color.parseColor("#3399ff")),
                        serviceText.length() - 5, serviceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
            // statusTitle is set only in this branch, so the alignment callback is registered only
            // here.
            statusTitle.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
        view.findViewById(R.id.fragment_finish).setOnClickListener(new FinishClickListener(this));
        return view;
    }

    @Override
    public void onGlobalLayout() {
        TextView textView = statusDesc;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        params.setMargins(statusTitle.getLeft(), params.topMargin, params.rightMargin, params.bottomMargin);
        textView.setLayoutParams(params);
        statusDesc.invalidate();
        // The listener removes itself after one pass, so the margin is set only once.
        statusTitle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

}

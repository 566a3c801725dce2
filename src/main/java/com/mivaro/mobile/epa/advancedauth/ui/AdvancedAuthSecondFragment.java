/*
 * Shows the captured images together with the recognized ID number and validity, and offers
 * self-upload, retake or a progress query. onCreateView binds the views and click handling.
 * onActivityCreated, which runs after it, fills the texts from the "idnumber", "idvalidity" and
 * "isoneself" arguments and picks the bottom layout. When the bottom layout is used, a one-shot
 * global-layout callback aligns a second text with the bottom title. Clicks start the face
 * capture, the ID-card capture with request code 1011, or the progress-query activity with request
 * code 1012.
 */
package com.mivaro.mobile.epa.advancedauth.ui;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.R;
import com.mivaro.mobile.epa.advancedauth.a.StatisticsUtil;
import com.mivaro.mobile.faceid.FaceIdManager;
import com.mivaro.mobile.faceid.FaceIdManager2;

/**
 * 两种方式上传身份证的Fragment
 */
public class AdvancedAuthSecondFragment extends Fragment implements View.OnClickListener,
        ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * 身份证和有效期的文本域
     */
    TextView idNumberText, idValidityText;
    /**
     * 自己上传按钮
     */
    TextView oneselfButton;
    /**
     * 重试按钮
     */
    TextView retryButton;
    /**
     * 底部标题，布局完成后让下方文本域对齐它的左边距
     */
    TextView titleView;

    /**
     * 展示身份证号和有效期，并根据是否可以自己上传切换底部布局
     *
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // density converts dp to px: with density 2.0, 16 dp gives (int) 32.5 = 32 px and 15 dp
        // gives (int) 30.5 = 30 px.
        float density = this.getResources().getDisplayMetrics().density;
        // With no arguments every text stays as inflated and neither bottom-layout branch runs.
        if (getArguments() != null) {
            if (!TextUtils.isEmpty(getArguments().getString("idnumber"))) {
                String tagName = getString(R.string.tag_name_1);
                // getEditableText returns null unless the TextView holds an Editable, so these
                // views need an editable buffer type; the spans then apply to the text just set.
                idNumberText.setText(tagName + getArguments().getString("idnumber"));
                //为TextView 部分文字设置颜色和大小
                idNumberText.getEditableText().setSpan(
                        new ForegroundColorSpan(Color.parseColor("#353d44")),
                        0, tagName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                // The label part from 0 to tagName.length() is dark and 16 dp, and the value up to
                // the full length is grey and 15 dp; e.g. a 4-character label and an 18-digit
                // number give spans 0–4 and 4–22.
                idNumberText.getEditableText().setSpan(
                        new ForegroundColorSpan(Color.parseColor("#666666")),
                        tagName.length(), idNumberText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                //为TextView 部分文字设置颜色和大小
                idNumberText.getEditableText().setSpan(
                        new AbsoluteSizeSpan((int) (16.0f * density + 0.5)),
                        0, tagName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                idNumberText.getEditableText().setSpan(
                        new AbsoluteSizeSpan((int) (15.0f * density + 0.5)),
                        tagName.length(), idNumberText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
            if (!TextUtils.isEmpty(getArguments().getString("idvalidity"))) {
                String tagName = getString(R.string.tag_name_2);
                idValidityText.setText(tagName + getArguments().getString("idvalidity"));
                //为TextView 部分文字设置颜色和大小
                idValidityText.getEditableText().setSpan(
                        new ForegroundColorSpan(Color.parseColor("#353d44")),
                        0, tagName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                idValidityText.getEditableText().setSpan(
                        new ForegroundColorSpan(Color.parseColor("#666666")),
                        tagName.length(), idValidityText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                //为TextView 部分文字设置颜色和大小
                idValidityText.getEditableText().setSpan(
                        new AbsoluteSizeSpan((int) (16.0f * density + 0.5)),
                        0, tagName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                idValidityText.getEditableText().setSpan(
                        new AbsoluteSizeSpan((int) (15.0f * density + 0.5)),
                        tagName.length(), idValidityText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }

            // Only the exact string "1" enables self-upload; null or any other value shows the
            // bottom layout instead.
            if (getArguments().getString("isoneself") != null && getArguments().getString("isoneself").equals("1")) {
                oneselfButton.setVisibility(View.VISIBLE);// 可以自己上传
                getView().findViewById(R.id.second_bottom).setVisibility(View.GONE);
            } else {
                oneselfButton.setVisibility(View.GONE);
                getView().findViewById(R.id.tv_retry).setVisibility(View.GONE);// 隐藏重试按钮
                getView().findViewById(R.id.second_bottom).setVisibility(View.VISIBLE);// 显示底部布局
                getView().findViewById(R.id.none_advancedauth_text).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.none_advancedauth_text).setOnClickListener(this);// 点击查询高级实名进度
                // titleView is set only in this branch, and onGlobalLayout relies on it, so the
                // listener is registered here and nowhere else.
                titleView = (TextView) getView().findViewById(R.id.title_second_bottom);
                titleView.getViewTreeObserver().addOnGlobalLayoutListener(this);// 布局完成后调整左边距
                TextView serviceView = (TextView) getView().findViewById(R.id.tv_service_phone);
                serviceView.setOnClickListener(new CallHotlineClickListener(this));
                // The last five characters are colored blue and the rest grey, so the text needs
                // at least five characters or setSpan throws; e.g. length 20 gives grey 0–15 and
                // blue 15–20.
                serviceView.getEditableText().setSpan(
                        new ForegroundColorSpan(Color.parseColor("#909090")),
                        0, serviceView.length() - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                serviceView.getEditableText().setSpan(
                        new ForegroundColorSpan(Color.parseColor("#3399ff")),
                        serviceView.length() - 5, serviceView.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
        }
    }

    @Override
    public void onGlobalLayout() {
        TextView textView = (TextView) getView().findViewById(R.id.title_third_bottom);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        // Copies the title's left position into the left margin and keeps the other margins.
        params.setMargins(titleView.getLeft(), params.topMargin, params.rightMargin, params.bottomMargin);
        textView.setLayoutParams(params);
        getView().invalidate();
        // Removing the listener after the first pass keeps the margin change from running on every
        // later layout.
        titleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_oneself) {//自己上传
            StatisticsUtil.reportClickEvent(getString(R.string.cb_second_oneself));
            FaceIdManager2.INSTANCE.start2(getActivity(), new FaceIdProcessingCallback(this));
        } else if (view.getId() == R.id.tv_retake) {//重新拍摄身份证
            StatisticsUtil.reportClickEvent(getString(R.string.cb_second_tz));
            // Request code 1011 lets AdvancedAuthActivity.onActivityResult pop back to step one
            // when the retake is cancelled.
            FaceIdManager.INSTANCE.start(getActivity(), new SecondFragmentUploadCallback(this), 1011);
        } else if (view.getId() == R.id.tv_retry || view.getId() == R.id.none_advancedauth_text) {//重试，查询高级实名进度
            Intent intent = new Intent(getActivity(), LatestAdvancedAuthActivity.class);
            // Started from the activity rather than the fragment, so the result with code 1012
            // reaches AdvancedAuthActivity.onActivityResult, which can open step three.
            getActivity().startActivityForResult(intent, 1012);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_advanced_auth_second, null);
        ImageView frontView = (ImageView) view.findViewById(R.id.front_image);
        // Both images are read from FaceIdManager when the view is inflated; a null bitmap leaves
        // the view empty.
        frontView.setImageBitmap(FaceIdManager.getFaceImage());
        ImageView backView = (ImageView) view.findViewById(R.id.back_image);
        backView.setImageBitmap(FaceIdManager.getFaceBestImage());

        idNumberText = (TextView) view.findViewById(R.id.id_number);
        idValidityText = (TextView) view.findViewById(R.id.id_validity);
        oneselfButton = (TextView) view.findViewById(R.id.tv_oneself);
        // tv_oneself, tv_retry, tv_retake and later none_advancedauth_text all go to onClick,
        // which branches on the view id.
        oneselfButton.setOnClickListener(this);
        retryButton = (TextView) view.findViewById(R.id.tv_retry);
        retryButton.setOnClickListener(this);
        view.findViewById(R.id.tv_retake).setOnClickListener(this);
        return view;
    }


}

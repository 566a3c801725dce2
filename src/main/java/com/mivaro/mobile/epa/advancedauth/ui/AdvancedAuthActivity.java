/*
 * Hosts the three-step advanced real-name flow in one activity whose fragment container is swapped
 * by showFragment: consent, ID-card review, and the result page. Network calls go through
 * addRequest from the base class, and each response or error listener is handed this activity.
 * Fragments steer the steps through onActivityResult request codes 1011 and 1012 and through
 * setResultCode. finish translates the stored result code into the AuthStatus reported to the
 * manager. Back presses are routed by which step fragment is found under its class-name tag.
 */
package com.mivaro.mobile.epa.advancedauth.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.mobile.R;
import com.mivaro.mobile.faceid.View.MyHintDialog;
import com.mivaro.mobile.epa.advancedauth.View.ProgressBarDialog;
import com.mivaro.mobile.epa.advancedauth.c.AuthJsonRequest;
import com.mivaro.mobile.epa.advancedauth.c.MultipartRequest;
import com.mivaro.mobile.epa.advancedauth.a.LogUtil;
import com.mivaro.mobile.epa.advancedauth.a.StatisticsUtil;
import com.mivaro.mobile.faceid.FaceIdManager;
import com.mivaro.mobile.faceid.FaceIdManager2;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 高级实名入口Activity,该Activity容器包含3个Fragment，代表高级实名的三个步骤
 * 第一步，用户同意协议，进入第二步
 * 第二步，上传身份证照片，展示参数idnumber和idvalidity，用于用户确认信息准确性。
 * 第三步，展示审核结果。
 */
public class AdvancedAuthActivity extends AdvancedAuthBaseActivity {

    /**
     * 展示fragment，并加入返回栈
     *
     * @param fragment
     * @param fragmentTag
     */
    public final void showFragment(Fragment fragment, String fragmentTag) {
        // Every step fragment is added with its simple class name as tag, and onBackPressed relies
        // on that tag to tell which step is showing.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.fl_fragment_container, fragment, fragmentTag);
        // Each step goes on the back stack, so the popBackStack in onActivityResult returns from
        // step two to step one.
        ft.addToBackStack(null);
        // Allowing state loss lets this run from callbacks that arrive after onSaveInstanceState,
        // at the cost that such a transaction may be missing after a restore.
        ft.commitAllowingStateLoss();
    }

    /**
     * 显示相机权限被拒绝的提示框
     */
    private void showCameraDeniedDialog() {
        MyHintDialog.showWithButtons(
                "请在\"设置>隐私\"中，设置为打开状态",
                "取消", "去设置",
                null,
                new OpenAppSettingsClickListener(this),
                getFragmentManager(),
                "无法访问相机"
        );
    }

    /**
     * 显示放弃或再试一次的提示框
     *
     * @param message
     */
    void showRetryDialog(String message) {
        // The dialog is hosted by the activity held by FaceIdManager2.INSTANCE, not by this
        // activity.
        MyHintDialog.showWithButtons(message, "放弃", "再试一次", new FaceIdStartClickListener(this),
                new FaceIdCancelClickListener(this), FaceIdManager2.INSTANCE.getActivity().getFragmentManager(), null);
    }

    /**
     * 检查相机是否可用，可用时启动拍摄
     */
    public final void checkCamera() {
        try {
            // Camera.open returns null when the device has no back-facing camera and throws when
            // the camera is busy or access is denied; both paths show the settings dialog.
            Camera camera = Camera.open();
            if (camera == null) {
                showCameraDeniedDialog();
            } else {
                // The camera is opened only as a probe: capture starts with request code -1, and
                // the probe handle is released right after.
                FaceIdManager.INSTANCE.start(this, new FaceIdFailureCallback(this), -1);
                camera.release();
            }
        } catch (Exception e) {
            showCameraDeniedDialog();
        }
    }

    /**
     * The handler is created while the activity is constructed on the main thread, so messages
     * sent to it from any thread are handled on the main looper.
     */
    Handler handler = new ToastHandler(this);

    /**
     * Shows the message as a long toast through the activity's handler (message 1010).
     */
    static void showErrorMessage(AdvancedAuthActivity activity, String message) {
        // Sending through the handler, instead of calling Toast directly, lets callers on any
        // thread use this method.
        Message msg = new Message();
        msg.what = 1010;
        msg.obj = message;
        activity.handler.sendMessage(msg);
    }

    /**
     * 请求高级实名状态接口
     */
    public final void submitAuth() {
        // The progress dialog is shown before the request is queued; if building the request
        // throws, the exception is only logged.
        ProgressBarDialog.show(this.getFragmentManager());
        try {
            addRequest(new AuthJsonRequest(AdvancedAuthUrls.getAuthInfoStatusUrl(),
                    new LatestAuthResponseListener(this), new AuthErrorMessageListener(this)));
        } catch (Exception e) {
            LogUtil.logException(e);
        }

    }

    /**
     * 最终返回状态码，参考AuthStatus
     */
    @Override
    public void finish() {
        // Activity.RESULT_OK is -1, the default of resultCode, so leaving before any step sets a
        // code reports CANCEL; RESULT_CANCELED is 0, which the third fragment sets on acceptance,
        // and is reported as SUCCESS. Example: the third fragment sets 2 on rejection, which
        // matches no branch and is reported as FAILURE.
        if (resultCode == Activity.RESULT_OK) {
            reportStatus(AuthStatus.CANCEL);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            reportStatus(AuthStatus.SUCCESS);
        } else if (resultCode == 3) {
            reportStatus(AuthStatus.AUDITING);
        } else if (resultCode == 4) {
            reportStatus(AuthStatus.REJECTED);
        } else if (resultCode == 1) {
            reportStatus(AuthStatus.SUBMITTED);
        } else {
            reportStatus(AuthStatus.FAILURE);
        }
        super.finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // 1011 is the request code the second fragment passes when retaking the ID card; a
        // cancelled retake pops back to step one.
        if (requestCode == 1011 && resultCode == Activity.RESULT_CANCELED) {//第二步点击重试
            getFragmentManager().popBackStack();
        } else if (requestCode == 1012 && resultCode == Activity.RESULT_OK) {//第二步点击查看进度，成功查询完返回
            Bundle bundle = new Bundle();
            bundle.putString("authstatus", "A5");
            AdvancedAuthThirdFragment thirdFragment = new AdvancedAuthThirdFragment();
            thirdFragment.setArguments(bundle);
            showFragment(thirdFragment, AdvancedAuthThirdFragment.class.getSimpleName());
        }
    }

    /**
     * 处理返回按键，第二步时弹窗提示
     */
    @Override
    public void onBackPressed() {
        // The steps are checked from the last one backward, so the furthest step reached decides
        // what back does.
        if (getFragmentManager().findFragmentByTag(AdvancedAuthThirdFragment.class.getSimpleName()) != null) {//第三步
            finish();
            return;
        }

        if (getFragmentManager().findFragmentByTag(AdvancedAuthSecondFragment.class.getSimpleName()) != null) {//第二步
            StatisticsUtil.reportClickEvent(getString(R.string.cb_back_2));
            MyHintDialog.showWithButtons(
                    "身份证信息未完成上传,请继续完善",
                    "放弃",
                    "好的",
                    new PopBackStackClickListener(AdvancedAuthActivity.this),
                    new HintCloseClickListener(AdvancedAuthActivity.this),
                    getFragmentManager(),
                    "再努力一下吧！"
            );
            return;
        }
        StatisticsUtil.reportClickEvent(getString(R.string.cb_back_1));
        // A non-empty pendingFrom text becomes the dialog message; otherwise back finishes
        // directly.
        if (!TextUtils.isEmpty(AdvancedAuthManager.INSTANCE.pendingFrom)) {//第一步
            MyHintDialog.showWithButtons(
                    AdvancedAuthManager.INSTANCE.pendingFrom,
                    "取消",
                    "确定",
                    new HintConfirmClickListener(AdvancedAuthActivity.this),
                    new FinishActivityClickListener(AdvancedAuthActivity.this),
                    getFragmentManager(),
                    null
            );
            return;
        }
        finish();
    }

    /**
     * onCreate方法
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Base onCreate has already called finish when no manager is set; returning here skips
        // inflating the layout and sending requests.
        if (authManager == null) {
            return;
        }
        setContentView(R.layout.layout_advanced_auth);
        /**
         * 返回按钮
         */
        findViewById(R.id.back).setOnClickListener(new BackClickListener(this));
        ((TextView) findViewById(R.id.title_text)).setText("高级实名");
        /**
         * 请求实名切换接口
         */
        addRequest(new AuthJsonRequest(AdvancedAuthUrls.getRealNameSwitchUrl(), new RealNameSwitchResponseListener(this), new NoOpErrorListener(this)));
        // The switch request is only queued here; step one is shown at once without waiting for
        // its response.
        showFragment(new AdvancedAuthFirstFragment(), AdvancedAuthFirstFragment.class.getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending toast messages so that none is handled after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 提交两张身份证照片
     */
    public final void uploadIdCardPhotos() {
        // Both ID images must exist; if one is missing, the whole activity ends rather than
        // returning to a step.
        if (FaceIdManager.getIdFrontImage() == null || FaceIdManager.getIdBackImage() == null) {
            Toast.makeText(this, "拍摄数据为空，请重试。", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // LinkedHashMap keeps the parts in insertion order whenever the request iterates the map.
        Map params = new LinkedHashMap<>();
        params.put("idFront", FaceIdManager.getIdFrontImage());
        params.put("idBack", FaceIdManager.getIdBackImage());
        addRequest(new MultipartRequest(
                AdvancedAuthUrls.getOcrIdentityUrl(), params, new AuthResultResponseListener(this),
                new SecondAuthErrorMessageListener(this)
        ));
    }

    /**
     * 提交人脸照片进行活体检测
     */
    public final void uploadLivenessPhotos() {
        // A missing session id ends the flow in the same way as a missing image.
        if (FaceIdManager2.getSessionId() == null
                || FaceIdManager2.getAction1Image() == null
                || FaceIdManager2.getAction2Image() == null
                || FaceIdManager2.getAction3Image() == null
                || FaceIdManager2.getEnvImage() == null
                || FaceIdManager2.getBestImage() == null) {
            Toast.makeText(this, "拍摄数据为空，请重试。", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        Map params = new LinkedHashMap<>();
        // The session id goes under the key "delta", next to the five images, in the same
        // insertion-ordered map.
        params.put("delta", FaceIdManager2.getSessionId());
        params.put("imageAction1", FaceIdManager2.getAction1Image());
        params.put("imageAction2", FaceIdManager2.getAction2Image());
        params.put("imageAction3", FaceIdManager2.getAction3Image());
        params.put("imageEnvLive", FaceIdManager2.getEnvImage());
        params.put("imageBestLive", FaceIdManager2.getBestImage());
        addRequest(new MultipartRequest(
                AdvancedAuthUrls.getApplyByFaceUrl(), params, new ThirdStepResponseListener(this),
                new AdvancedAuthErrorListener(this)
        ));
    }

}

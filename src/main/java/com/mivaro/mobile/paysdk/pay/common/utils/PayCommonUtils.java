/*
 * Collects stateless helpers for the cashier flow: choosing a discount from a sales list by
 * channel flag and instalment periods, trimming URLs, checking the network, installed packages or
 * local certificates, hashing with MD5, and small keyboard and text-colouring UI tasks. The sale
 * finders and filterSalesByInstalment all walk NewEppSalseInfo.getSalesInfo() in list order, and
 * they treat a null info or a null list as nothing found. isInstalmentAvailable builds on
 * findChannelSale. Several helpers reach system services through PayContext.getApplication().
 */
package com.mivaro.mobile.paysdk.pay.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.PayContext;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.PayChannelInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.SalesModeBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.salse.CoupondsSalse;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.ticket.NewEppSalseInfo;
import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;
import com.mivaro.mobile.paysdk.kernel.security.cert.CertManager;

import cfca.mobile.scap.CertificateInfo;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class PayCommonUtils {
	static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
	static SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMddhhmmssSSS");
	private static long sequence = 0;

	/**
	 * @param eppSaleInfo
	 *            分期产品优惠信息
	 * @return 第一个带分期期数的优惠
	 */
	public static SalesModeBean findInstalmentSale(NewEppSalseInfo eppSaleInfo) {
		if (eppSaleInfo == null || eppSaleInfo.getSalesInfo() == null) {
			return null;
		}
		ArrayList<SalesModeBean> saleList = eppSaleInfo.getSalesInfo();
		int len = saleList.size();
		for (int i = 0; i < len; i++) {
			SalesModeBean saleModeBean = saleList.get(i);
			// Returns the first sale, in list order, whose period list has at least one entry; a
			// sale with a null or empty list is skipped.
			if (saleModeBean.getInstalmentPeriods()!=null&&saleModeBean.getInstalmentPeriods().size() > 0) {
				return saleModeBean;
			}
		}
		return null;
	}
	/**
	 * @param eppSaleInfo
	 *            分期产品优惠信息
	 * @return 第一个渠道优惠
	 */
	public static SalesModeBean findChannelSale(NewEppSalseInfo eppSaleInfo) {
		if (eppSaleInfo == null || eppSaleInfo.getSalesInfo() == null) {
			return null;
		}
		ArrayList<SalesModeBean> saleList = eppSaleInfo.getSalesInfo();
		int len = saleList.size();
		for (int i = 0; i < len; i++) {
			SalesModeBean saleModeBean = saleList.get(i);
			if (saleModeBean.isIsChannelSale()){
				return saleModeBean;
			}
		}
		return null;
	}
	/**
	 * @param eppSaleInfo
	 *            分期产品优惠信息
	 * @return 第一个非渠道优惠
	 */
	public static SalesModeBean findNonChannelSale(NewEppSalseInfo eppSaleInfo) {
		if (eppSaleInfo == null || eppSaleInfo.getSalesInfo() == null) {
			return null;
		}
		ArrayList<SalesModeBean> saleList = eppSaleInfo.getSalesInfo();
		int len = saleList.size();
		for (int i = 0; i < len; i++) {
			SalesModeBean saleModeBean = saleList.get(i);
			if (!saleModeBean.isIsChannelSale()){
				return saleModeBean;
			}
		}
		return null;
	}
	public static SalesModeBean findChannelSaleWithoutPeriods(NewEppSalseInfo eppSaleInfo) {
		if (eppSaleInfo == null || eppSaleInfo.getSalesInfo() == null) {
			return null;
		}
		ArrayList<SalesModeBean> saleList = eppSaleInfo.getSalesInfo();
		int len = saleList.size();
		for (int i = 0; i < len; i++) {
			SalesModeBean saleModeBean = saleList.get(i);
			// Only a null period list qualifies here, so a channel sale with an empty list is
			// passed over, unlike the emptiness check in findInstalmentSale.
			if (saleModeBean.isIsChannelSale()&&saleModeBean.getInstalmentPeriods()==null){
				return saleModeBean;
			}
		}
		return null;
	}
	/**
	 * 去除url参数
	 */
	public static  String stripQueryString(String url) {
		// 如果存在参数，需要将参数去掉
		int idx = url.indexOf('&');
		// The cut falls at the first '&', or at the first '<' when there is no '&'; for
		// "pay?a=1&b=2" it returns "pay?a=1", keeping the '?' and the first parameter.
		if (idx == -1) {
			idx = url.indexOf('<');
		}
		// An index of 0 is not cut, so a URL starting with the marker comes back unchanged; a null
		// url throws.
		if (idx > 0) {
			url = url.substring(0, idx);
		}
		return url;
	}
	/** 检查网络 */
	public static boolean isNetworkAvailable() {
		// Any failure while reaching the connectivity service, including a missing application, is
		// reported as no network rather than thrown.
		try {
			ConnectivityManager connectivity = (ConnectivityManager) PayContext
					.getApplication().getSystemService(
							Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
				if (networkInfo != null && networkInfo.isAvailable()) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}
	/**
	 * 返回当前系统时间
	 */
	public static  String currentTime() {
		Date currentTime = new Date();
		// A new formatter is built on each call, so no SimpleDateFormat instance is shared between
		// threads; HH gives hours on a 24-hour clock.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		return formatter.format(currentTime);
	}

	/**
	 *  生成MD5
	 */
	public static String md5(String input){
		    String md5 = null;  
		    MessageDigest md;
			try {
				md = MessageDigest.getInstance("MD5");
				md.reset();  
			    // Input is hashed as UTF-8 bytes; if that encoding is unsupported, the method
			    // returns null.
			    md.update(input.getBytes("UTF-8"));
			} catch (NoSuchAlgorithmException e) {
				EpaLog.logThrowable(e);
				System.exit(-1);  
				return md5;
			} catch (UnsupportedEncodingException e) {
				EpaLog.logThrowable(e);
				return md5;
			}
		    byte[] byteData = md.digest();  
		    StringBuffer sb = new StringBuffer();  
		    for (int i = 0; i < byteData.length; i++) {  
		        // Each byte is masked to 0-255 and written as two lowercase hex digits, so 0x0F
		        // becomes "0f" rather than "f" and the 16-byte digest always gives 32 characters.
		        if (Integer.toHexString(0xFF & byteData[i]).length() == 1) {
		            sb.append("0").append(Integer.toHexString(0xFF & byteData[i]));
		        } else {
		            sb.append(Integer.toHexString(0xFF & byteData[i]));
		        }
		    }
		    md5 = sb.toString();
		    return md5;
	}
	/**
	 * 获取app应用的名称
	 */
	public static  String getAppName(Context context) {  
	    String appName = "";  
	    try {  
	        PackageManager packageManager = context.getPackageManager();  
	        // An unknown package name leaves the empty string as the result.
	        ApplicationInfo packageInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);  
	        appName = (String) packageManager.getApplicationLabel(packageInfo);  
	    } catch (PackageManager.NameNotFoundException e) {  
	        e.printStackTrace();  
	    }  
	    return appName;  
	}
	/**
	 * @param context
	 * @param serialNumbers 待查找的证书序列号
	 * @return 第一个本机存在证书的序列号,如果返回空则本机没有其中任何一个证书
	 */
	public static  String findInstalledCertSn(Context context, String[] serialNumbers) {
		String installedSn = "";
		// Serial numbers are tried in array order and the first with a local certificate wins; a
		// null array throws, and an empty array gives "".
		for (String sn : serialNumbers) {
			CertificateInfo certInfo = CertManager.getLocalCert(context,sn);
			EpaLog.logErrorWithTag("isLocalContainsSn--->",sn + "##" + certInfo);
			if(certInfo!=null){
				installedSn=sn;
				break;
			}
		}
		return installedSn;
	}

	public static boolean isPackageInstalled(Context context,String pckName){
		if(pckName==null||"".equals(pckName)){
			return false;
		}
		try {
			// GET_UNINSTALLED_PACKAGES also finds packages that were removed but kept their data;
			// a null or empty name is reported as not installed before any lookup.
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(pckName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			return info!=null?true:false;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 过滤非分期的优惠活动
	 */
	public static ArrayList<SalesModeBean> filterSalesByInstalment(NewEppSalseInfo eppSaleInfo,String periods) {
		ArrayList<SalesModeBean> saleArray = new ArrayList<SalesModeBean>();
		if (eppSaleInfo == null || eppSaleInfo.getSalesInfo() == null) {
			return saleArray;
		}
		ArrayList<SalesModeBean> saleList = eppSaleInfo.getSalesInfo();
		int len = saleList.size();
		for (int i = 0; i < len; i++) {
			SalesModeBean mode = saleList.get(i);
			// Channel sales that carry periods are kept only when their list contains the
			// requested periods, and every other sale is kept. With periods ["3","6"], "6" keeps
			// the sale and "12" drops it.
			if(mode.isIsChannelSale()&&mode.getInstalmentPeriods()!=null&&mode.getInstalmentPeriods().size()>0){
				if(mode.getInstalmentPeriods().contains(periods)){
					saleArray.add(mode);
				}
			}else{
				saleArray.add(mode);
			}
		}
		return saleArray; 
	}
	public static void hideKeyboard(Activity ctx) {
		// The focused view and its window token are both checked first, because without a focused
		// window there is nothing to hide the keyboard from.
		if(ctx.getCurrentFocus()!=null&&ctx.getCurrentFocus().getWindowToken()!=null){
			InputMethodManager imm = (InputMethodManager) PayContext.getApplication()
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(ctx.getCurrentFocus().getWindowToken(),
				0);
		}
	}

	/**
	 * 隐藏指定视图的软键盘
	 * @param mContext
	 * @param view
	 */
	public static void hideKeyboardForView(Context mContext, View view) {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 将从左括号起到末尾的文字设为蓝色
	 * @param mTvPhone
	 * @param targetString
	 */
	public static void setColoredText(TextView mTvPhone, String targetString) {
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(targetString);
		int start = targetString.indexOf("(");
		// Without a "(" the text is shown uncoloured; for "Card (1234)" the span covers index 5 to
		// the end.
		if (start >= 0) {
			spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#228fff")), start, targetString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}
		mTvPhone.setText(spannableStringBuilder);
	}


	/**
	 * 过滤分期中的某个期数
	 */
	public static boolean isInstalmentAvailable(PayChannelInfoBean bean){
		boolean ret = false;
		// Only instalment-capable channels that have a promotion are examined; anything else
		// yields false.
		if(bean.isCanInstallment()&&bean.getPromotion()!=null){
			if (bean.getPromotion().getEppSalesInfoV2() != null) {
				NewEppSalseInfo eppInfo = bean.getPromotion().getEppSalesInfoV2();
				if (eppInfo.getSalesInfo() != null) {
					SalesModeBean mode = PayCommonUtils.findChannelSale(eppInfo);
					if (mode != null) {
						if (mode.getInstalmentPeriods() != null) {
							ArrayList<String> instalmentPeriods = mode.getInstalmentPeriods();
							String periods = bean.getInstallments();
							boolean contain = false;
							for (String period : instalmentPeriods) {
								if(period.equals(periods)) {
									contain = true;
									break;
								}
							}
							// True when the current instalment count is missing from the channel
							// sale's periods or when other counts exist: ["3"] with "3" stays
							// false, while ["3","6"] with "3" gives true.
							if(!contain||instalmentPeriods.size()>1){
								ret = true;
							}
						}
					}
				}
			}
			if(bean.getPromotion().getCouponInfos()!=null){
				ArrayList<CoupondsSalse> salseList = bean.getPromotion().getCouponInfos();
				for (CoupondsSalse coupondsSalse : salseList) {
					// Any coupon tied to an instalment count different from the bean's also makes
					// the result true.
					if(!coupondsSalse.getInstallmentPeriods().equals(bean.getInstallments())){
						ret = true;
						break;
					}
				}
			}
		}
		return ret;
	}

	/**
	 * 字符串为null、空白或"null"时返回true
	 */
	public static boolean isEmptyOrNullString(String str) {
		// Catches null, text that trims to nothing, and "null" with surrounding spaces, so " null
		// " is true.
		if (str == null || str.trim().length() == 0 || "null".equals(str.trim())) {
			return true;
		}
		for (int i = 0; i < str.length(); i++) {
			if (!Character.isWhitespace(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}
}

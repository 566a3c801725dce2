/*
 * Lets a user pick an image from the device for one of three numbered slots, then prepares and
 * shows it. pickImage records the slot and starts a system content picker with request code 2, and
 * the host fragment must pass its activity result on to onImageResult. That method resolves the
 * picked file, runs the BitmapUtil processing steps on it, and stores it by slot. It then enables
 * the commit button once three distinct slots have been picked, and shows a downsampled, rotated
 * thumbnail in the preview. Because pickIndex is shared state, a second pickImage call before the
 * first result arrives moves that result to the new slot.
 */
package com.mivaro.mobile.paysdk.kernel.auth.b;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mivaro.mobile.paysdk.kernel.ColorConstants;
import com.mivaro.mobile.paysdk.kernel.StringRes;
import com.mivaro.mobile.paysdk.kernel.auth.UploadImageFragment;
import com.mivaro.mobile.paysdk.kernel.util.BitmapUtil;
import com.mivaro.mobile.paysdk.kernel.util.ResourceUtils;
import com.mivaro.mobile.paysdk.kernel.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public final class ImageUploadHelper {
	UploadImageFragment fragment;
	private String currentPath = "";
	private BitmapUtil fileHelper;
	/**
	 * Latest file for each slot index; picking the same slot again replaces the earlier entry.
	 */
	private HashMap<Integer, File> imageFiles = new HashMap<Integer, File>();
	/**
	 * Slots the user has picked an image for; it counts toward the three required images even
	 * when processing the pick fails.
	 */
	private ArrayList<Integer> selectedSlots = new ArrayList<Integer>(3);
	/**
	 * Slot chosen by the last pickImage call, read by onImageResult to decide where the result
	 * goes.
	 */
	private int pickIndex;

	public ImageUploadHelper(UploadImageFragment fragment) {
		super();
		this.fragment = fragment;
		fileHelper = new BitmapUtil();
	}

	public final HashMap<Integer, File> getImageFiles() {
		return imageFiles;
	}

	public final void pickImage(int index) {
		pickIndex = index;
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		fragment.startActivityForResult(intent, 2);
	}

	public final void onImageResult(int requestCode, int resultCode,
			Intent data, ImageView imagePreview, RelativeLayout clearButton,
			Button btn_commit) {
		// The slot is recorded only when an image is returned, so a cancelled pick does not count
		// as selected.
		if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null
				&& data.getData() != null && !selectedSlots.contains(pickIndex)) {
			selectedSlots.add(pickIndex);
		}
		// This check is the same as the one above; it is kept separate so that a slot is recorded
		// as selected even when the processing below throws.
		if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null
				&& data.getData() != null) {
			Uri fileUri = data.getData();
			// Holds the URI string until processing succeeds, then the resolved file path; if
			// processing throws, it keeps the URI string.
			currentPath = fileUri.toString();
			try {
				String filePath = BitmapUtil.getPathFromUri(
						fragment.getActivity(), fileUri);
				File selectedFile = new File(filePath);
				BitmapUtil.processImageFile(selectedFile);
				BitmapUtil.adjustImageFile(selectedFile);
				currentPath = filePath;
				imageFiles.put(pickIndex, selectedFile);
				// Remaining count is 3 minus the distinct slots picked; for example, with two
				// slots picked the button stays disabled and shows 1, and with three it is enabled
				// with the confirm text.
				if (3 - selectedSlots.size() > 0) {
					SpannableString spannableString = new SpannableString(
							String.format(
									ResourceUtils
											.getString(StringRes.MEMBER_AUTH_UPLOAD_IMAGE_REQUIRE_MORE_IMAGES),
									3 - selectedSlots.size()));
					// Colors only the characters at offsets 6 to 7 of the formatted text, so a
					// change to the text's wording or length must move this range.
					spannableString.setSpan(
							new ForegroundColorSpan(ResourceUtils
									.getColor(ColorConstants.HIGHLIGHT)), 6, 7,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					btn_commit.setEnabled(false);
					btn_commit.setText(spannableString);
				} else {
					btn_commit.setEnabled(true);
					btn_commit
							.setText(ResourceUtils
									.getString(StringRes.MEMBER_AUTH_UPLOAD_CONFIRM_BTN_TEXT));
				}

				int iv_width = imagePreview.getWidth();
				int iv_height = imagePreview.getHeight();
				BitmapFactory.Options opt = new BitmapFactory.Options();
				// First pass reads only the image size without decoding any pixels; the second
				// pass decodes for real.
				opt.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(selectedFile.getAbsolutePath(), opt);
				opt.inJustDecodeBounds = false;
				int originalWidth = opt.outWidth;
				int originalHeight = opt.outHeight;
				// Downsample factor is the smaller of the two size ratios; for example, a
				// 4000x3000 image in a 400x300 view gives min(10, 10) = 10. An image smaller than
				// the view gives 0, which is raised to 1.
				int sampleSize = Math.min(originalWidth / iv_width,
						originalHeight / iv_height);
				opt.inSampleSize = sampleSize > 0 ? sampleSize : 1;
				Bitmap originBitmap = BitmapFactory.decodeFile(
						selectedFile.getAbsolutePath(), opt);
				int previewWidth = imagePreview.getWidth();
				int previewHeight = imagePreview.getHeight();
				String path = selectedFile.getAbsolutePath();
				// rotate the bitmap by the orientation stored in the media store
				Cursor cursor = fragment.getActivity()
						.getContentResolver()
						.query(fileUri, null, null, null, null);
				if (cursor != null) {
					cursor.moveToFirst();
					int index = cursor.getColumnIndex("orientation");
					if (index != -1) {
						String orientation = cursor.getString(index);
						cursor.close();
						if (null != path && null != orientation
								&& !"".equals(orientation)) {
							int degrees = Integer.parseInt(orientation);
							if (degrees != 0) {
								Matrix matrix = new Matrix();
								int widthInclude = originBitmap.getWidth();
								int heightInclude = originBitmap.getHeight();
								matrix.setRotate(degrees);
								originBitmap = Bitmap.createBitmap(
										originBitmap, 0, 0, widthInclude,
										heightInclude, matrix, true);
							}
						}
					}
				}
				// Crops and scales the possibly rotated bitmap to exactly the preview size.
				Bitmap resultBmp = ThumbnailUtils.extractThumbnail(
						originBitmap, previewWidth, previewHeight);
				imagePreview.setImageBitmap(resultBmp);
				// Once a preview is shown, the clear button is hidden.
				clearButton.setVisibility(View.GONE);
			} catch (Exception e) {
				ToastUtils.showToast("处理失败了，请再试一次");
			}
		}
	}
}

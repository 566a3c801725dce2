/*
 * Client-side helpers for the SuBook format: they parse a book file, append a DRM record to it,
 * derive and check its content key, decrypt content, and map between reading progress and
 * chapter/slice positions. Key derivation hashes seed + device or epub id + the book-id digest
 * with CipherFactory.md5Key. That hash decrypts the hex keyKeu with the cipher named by a
 * 32-character algorithm string, and a 16-character result is required. localizeSubook sets keyKeu
 * and appends the record, and queryContentKey and checkSubookFile read it back. The progress
 * methods count slices across chapters in list order.
 */
package com.mivaro.epub.proxy;

import com.mivaro.crypto.CipherFactory;
import com.mivaro.crypto.cipher.Md5Util;
import com.mivaro.e.a.b.c.crypto.ContentCipher;
import com.mivaro.e.a.b.e.query.NameQuery;
import com.mivaro.e.a.b.e.query.Query;
import com.mivaro.e.a.b.e.reader.CountingOutputStream;
import com.mivaro.e.a.b.e.reader.SuStreamParser;
import com.mivaro.e.a.b.e.reader.QuickViewReader;
import com.mivaro.e.a.b.model.Chapter;
import com.mivaro.e.a.b.model.DrmInfo;
import com.mivaro.e.a.b.model.DrmWriterFacade;
import com.mivaro.e.a.b.model.QuickView;
import com.mivaro.e.a.b.model.SuBook;
import com.mivaro.e.a.c.exception.FileOperationException;
import com.mivaro.e.a.c.exception.SuException;
import com.mivaro.e.a.c.exception.SuWrappedException;
import com.mivaro.e.a.c.util.Hex;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于客户端
 * 
 * 
 */
public final class SuClientProxy {

	/**
	 * 包私有单例
	 */
	protected SuClientProxy() {

	}

	/**
	 * 此实例
	 */
	private static SuClientProxy instance = null;
	
	/**
	 * Holds the last book parsed by loadBook on the shared instance; every other method takes its
	 * book as a parameter and never reads this field.
	 */
	private SuBook book;

	/**
	 * 获得SUClientProxy的实例
	 * 
	 */
	public static SuClientProxy getInstance() {

		if (instance == null) {

			instance = new SuClientProxy();

		}

		return instance;

	}


	/**
	 * 根据提供的文件路径加载市场书籍内容文件
	 * 
	 * @param file
	 * @return 无可读内容部分时返回null
	 */
	public final SuBook loadBook(final File file) throws FileOperationException {
		new SuStreamParser();
		// The shared field is overwritten on every call, with null too when parsing yields
		// nothing; both branches below return the same value.
		book = SuStreamParser.parseFile(file);
		if (book != null) {
			return book;
		} else {
			return null;
		}
	}


	/**
	 * 快速读取文件的概要信息
	 * 
	 * @param file
	 * @return
	 * @throws FileOperationException
	 */
	public static QuickView loadSubookFile(final File file) throws FileOperationException {
		// Delegates to the static QuickViewReader.readFile; the instance created on the previous
		// line is not used.
		new QuickViewReader();
		return QuickViewReader.readFile(file);
	}

	/**
	 * 完成DRM信息的加载和密文内容的保存
	 * 
	 * @param subook
	 * @param certificate
	 * @param seed
	 * @param epubId
	 * @param file
	 * @throws FileOperationException
	 */

	public static void localizeSubook(SuBook subook, String certificate, String seed, String epubId, File file)
			throws FileOperationException, SuException, SuWrappedException {
		// A book that already carries keyKeu is refused, so one in-memory book gets a record
		// appended at most once; the file itself is not inspected.
		if (subook == null || subook.getDrm() == null) {
			throw new SuWrappedException("suBook is invalid");
		}
		if (subook.getDrm().getKeyKeu() != null) {
			throw new SuWrappedException("SUClientProxy--localizeSubook--suBook is already protected by DRM");
		}

		DrmInfo drm = subook.getDrm();
		DrmWriterFacade entity = new DrmWriterFacade(subook);
		try {
			// Opened in append mode, so the DRM record is written after the file's existing
			// contents.
			FileOutputStream raf = new FileOutputStream(file, true);
			CountingOutputStream fcw = new CountingOutputStream(raf);
			String combineStr = new StringBuffer(seed).append(epubId).append(drm.getBookIdDigest()).toString();

			String drmKey = CipherFactory.getInstance().md5Key(combineStr);

			String algorithm = drm.getAlgorithm();
			if (algorithm == null || algorithm.length() != 32) {

				throw new SuException("SUClientProxy--localizeSubook--err occured when read drm");

			}
			ContentCipher cc = CipherFactory.getInstance().getCipher(algorithm);

			// The RSA encode output is turned into UTF-8 text and back into bytes before
			// encryption, whereas the epub localize encrypts the raw bytes.
			byte[] key_ke = CipherFactory.getInstance().createRsaCipher().encode(certificate, Hex.decode(drm.getKeyKe()));

			String keyKp = new String(key_ke, "UTF-8");

			if (drm.getKeyKeu() == null) {
				drm.setKeyKeu(Hex.encode(cc.encrypt(drmKey, keyKp.getBytes("UTF-8"))));
				entity.write(fcw);
				fcw.flush();
			}
			fcw.close();
		} catch (FileNotFoundException e) {
			throw new FileOperationException((byte) 0);
		} catch (IOException e) {
			throw new FileOperationException((byte) 0);
		}

	}

	/**
	 * 对内容解密
	 * 
	 * @param subook
	 * @param contents
	 * @return 明文
	 * @throws SuException
	 */
	public static byte[] decryptData(SuBook subook, byte[] contents) throws SuException {
		byte[] out = null;
		// keyKe is used directly as the decryption key, with no seed or device hashing; a null
		// book returns null.
		if (subook != null) {
			out = CipherFactory.getInstance().getCipher(subook.getDrm().getAlgorithm())
					.decrypt(subook.getDrm().getKeyKe(), contents);
		}
		return out;
	}

	/**
	 * A blank algorithm or key (after trim) returns null instead of decrypting, and a null
	 * algorithm or key throws NullPointerException from trim.
	 */
	public static byte[] decryptWithKey(String algorithm, String key, byte[] contents) throws SuException {
		byte[] out = null;
		if (algorithm.trim().length() > 0 && key.trim().length() > 0) {
			out = CipherFactory.getInstance().getCipher(algorithm).decrypt(key, contents);
		}
		return out;
	}

	/**
	 * 用于市场书籍内容的校验，开发者使用此方法对市场书籍解密信息的有效性进行校验
	 * 
	 * subook的有效性检查，开发者使用此方法检查自定义加密书籍内容解密信息的有效性
	 * 
	 * @param subook
	 * @param randomVal
	 * @param epubId
	 * @return int 有效：1；randomVal或epubId为空：0；无DRM信息：-1；DRM信息中的keyKeu为空：-2；keyKeu解密后为非法： -3
	 * @throws SuException
	 */
	private static int checkSubookValidity(SuBook subook, String randomVal, String epubId) throws SuException {
		if (subook == null) {
			return 0;
		}
		if (randomVal == null) {
			return 0;
		}
		if (epubId == null) {
			return 0;
		}
		// In this method -1 means the content lists are missing or disagree in length: titles,
		// chapters and sizes must all be present and the same size, so 3 titles with 2 chapters
		// gives -1.
		if (subook.getContent().getTitles() == null || subook.getContent().getChapters() == null
				|| subook.getContent().getSizes() == null) {
			return -1;
		} else if (subook.getContent().getTitles().size() != subook.getContent().getChapters().size()
				|| subook.getContent().getTitles().size() != subook.getContent().getSizes().size()) {
			return -1;
		}

		String combineStr = new StringBuffer(randomVal).append(epubId).append(subook.getDrm().getBookIdDigest())
				.toString();

		String drmKey = CipherFactory.getInstance().md5Key(combineStr);

		String algorithm = subook.getDrm().getAlgorithm();
		if (subook.getDrm().getKeyKeu() == null || subook.getDrm().getKeyKeu().trim().length() == 0) {

			return -2;

		}

		String keyKeu = subook.getDrm().getKeyKeu();

		try {

			// Same rule as the epub check: a 32-character algorithm is required, and otherwise
			// SuException is thrown rather than a code returned.
			if (algorithm != null && algorithm.length() == 32) {

				byte[] drm_keyKeu = CipherFactory.getInstance().getCipher(algorithm).decrypt(drmKey, Hex.decode(keyKeu));

				String keyKeuVal = new String(drm_keyKeu, "UTF-8");

				if (keyKeuVal.length() != 16) {

					return -3;

				}

				return 1;

			} else {

				throw new SuException("SUClientProxy--isValidaSubookCheck--err occured when read drm");

			}

		} catch (UnsupportedEncodingException e) {

		}

		// Reached only when UTF-8 decoding throws UnsupportedEncodingException.
		return 0;

	}

	/**
	 * 基于subook内部校验第三方校验subook有效性
	 * 
	 * @param file
	 * @param seed
	 * @param deviceId
	 * @return
	 * @throws SuException
	 * @throws FileOperationException
	 */
	public static int checkSubookFile(File file, String seed, String deviceId) throws FileOperationException,
			SuException {
		new SuStreamParser();
		// deviceId is passed as the epubId argument, so it takes the middle place in the hashed
		// string, just as in queryContentKey.
		SuBook suBook = SuStreamParser.parseFile(file);
		return checkSubookValidity(suBook, seed, deviceId);
	}

	/**
	 * 在客户端本地匹配的情况下，根据随机数、当前阅读设备Id以及书籍ID摘要，生成解密秘钥KeyC
	 * 
	 * @param subook
	 * @param seed
	 * @param deviceId
	 * @return
	 * @throws SuWrappedException
	 * @throws SuException
	 */
	public static String queryContentKey(SuBook subook, String seed, String deviceId) throws SuException,
			SuWrappedException {
		String combineStr = new StringBuffer(seed).append(deviceId).append(subook.getDrm().getBookIdDigest())
				.toString();
		String drmKey = CipherFactory.getInstance().md5Key(combineStr);
		String algorithm = subook.getDrm().getAlgorithm();
		String keyKeu = subook.getDrm().getKeyKeu();
		// The algorithm is checked after the key hash is built; a non-32-character name throws
		// before decryption.
		if (algorithm == null || algorithm.length() != 32) {
			throw new SuException("SUClientProxy--queryContentKey--Algorithm Length Should Be 32 Error!");
		}

		String keyc = null;

		try {
			byte[] drm_keyc = CipherFactory.getInstance().getCipher(subook.getDrm().getAlgorithm())
					.decrypt(drmKey, Hex.decode(keyKeu));
			keyc = new String(drm_keyc, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		// A null key from failed decoding or any length other than 16 throws; the caller receives
		// only a 16-char key.
		if (keyc == null || keyc.length() != 16) {
			throw new SuWrappedException("SUClientProxy--queryContentKey--KeyC Length Should Be 16 Error!");
		}

		return keyc;
	}

	/**
	 * MD5摘要算法
	 * 
	 * @param in
	 * @return
	 * @throws SuException
	 * @throws SuWrappedException
	 */
	public static String encodeFile(File in) throws SuException, SuWrappedException {

		// The file bytes are hashed by Md5Util and hex-encoded; a null digest gives a null result.
		byte[] md5 = Md5Util.digestFile(in);

		if (md5 != null) {

			return Hex.encode(md5);

		}

		return null;

	}

	/**
	 * 基于总进度百分比定位章节和位置
	 * 
	 * @param percentage
	 *            进度百分比，0到1为边界
	 * @return 0：章节索引 1：章节内位置索引
	 */
	public static List<Integer> locatePosition(SuBook suBook, float percentage) {
		// A percentage outside 0..1 returns null. Inside that range, the offset is the truncated
		// fraction of the total slice count.
		if (percentage > 1 || percentage < 0) {
			return null;
		}
		
		int offset = (int) (suBook.getContent().getSliceCount() * percentage);
		List<Chapter> chapters = suBook.getContent().getChapters();

		List<Integer> result = new ArrayList<Integer>();
		int temp = offset;
		// Subtracts each chapter's slice count until the remaining offset fits. With chapters of 4
		// and 6 slices, sliceCount 10 and 0.5, the offset is 5; 5 > 4 leaves 1, which fits chapter
		// 1, giving [1, 0]. An offset of 4 gives [0, 3], and 0 is raised to 1 so it maps to slice
		// 0.
		for (int idx = 0; idx < chapters.size(); idx++) {
			if (temp <= chapters.get(idx).getSlices().size()) {

				temp = temp == 0 ? 1 : temp;
				result.add(idx);
				result.add(temp - 1);
				break;
			} else {
				temp = temp - chapters.get(idx).getSlices().size();
			}
		}

		// If sliceCount exceeds the summed chapter slices, the offset can pass every chapter and
		// the list comes back empty.
		return result;
	}

	/**
	 * 获得阅读进度
	 */
	public static float getProgress(SuBook suBook, String chapter, int position) {
		int sliceIndex = 0;
		for (Chapter candidate : suBook.getContent().getChapters()) {
			// If no title matches, sliceIndex ends as the total slice count, giving a ratio near
			// 1; a null title throws NullPointerException.
			if (candidate.getTitle().equals(chapter)) {
				sliceIndex += position;
				break;
			} else {
				sliceIndex = sliceIndex + candidate.getSlices().size();
			}
		}

		// With chapters of 4 and 6 slices and sliceCount 10, the second title with position 3
		// gives (4+3)/10 = 0.7. position is added unchecked, and a sliceCount of 0 gives NaN or
		// Infinity from the float division.
		return Float.valueOf(sliceIndex) / suBook.getContent().getSliceCount();
	}

	/**
	 * 获得根据名字检索到的page数据(不根据pages参数判断)
	 * 
	 * @param suBook
	 * @param name
	 * @return
	 * @throws SuException
	 */
	public static List<byte[]> getPageData(SuBook suBook, String name) throws SuException {
		// Returns the matched chapter's getSlices result, or null when nothing matches or the
		// chapter has no slices. A query that fails validation raises SuWrappedException, which
		// the catch wraps as SuException.
		Query<String, Chapter> query = new NameQuery(name);
		try {
			if (query.validate()) {
				Chapter chapter = query.execute(suBook);
				if (chapter != null) {
					if (chapter.getSlices().size() != 0) {
						return chapter.getSlices();
					}
				}
			} else {
				throw new SuWrappedException("not_ready_to_visit");
			}
		} catch (SuWrappedException e) {
			throw new SuException(e);
		}
		return null;
	}
}

/*
 * Static helpers for a book reader's local files: mapping a path's extension to a FileType code,
 * summing and deleting directory trees, reading a text asset, converting full-width characters and
 * checking whether a shelf book's file is on disk. The methods keep no state of their own;
 * isBookLocallyAvailable is the only one that writes, saving a found path back into the book.
 */
package com.mivaro.mobile.subook.utils;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.subook.auth.bookmark.DownloadManager;
import com.mivaro.mobile.subook.model.FileType;
import com.mivaro.mobile.subook.model.ShelfBook;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public final class BookFileUtils {

	/**
	 * Compares the lower-cased path's ending against each extension in turn and returns that
	 * FileType code, or -1 when none matches, e.g. "A.EPUB" gives FileType.EPUB.code.
	 */
	public static int getBookFormat(String bookPath){
		int formatCode = -1;
		String pathLower = bookPath.toLowerCase(Locale.getDefault());
		if (pathLower.endsWith(".txt")) {
			formatCode = FileType.TXT.code;
		}else if (pathLower.endsWith(".epub")) {
			formatCode = FileType.EPUB.code;
		}else if(pathLower.endsWith(".sue")){
			formatCode = FileType.SUE.code;
		}else if(pathLower.endsWith(".su")){
			formatCode = FileType.SU.code;
		}
		return formatCode;
	}
	
	/**
	 * Sums file lengths recursively. If listFiles returns null for an unreadable entry, the
	 * exception is caught and that call returns what it had summed so far.
	 */
	public static long getDirectorySize(File dir) {     
		long size = 0;   
		try {
			File[] files = dir.listFiles();     
			int count = files.length;
			for(int i = 0; i < count; i++)     
			{
				
				if (files[i].isDirectory())     
				{
					size = size + getDirectorySize(files[i]);  
					
				}
				else   
				{
					size = size + files[i].length();  
				}      
			}  
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	} 

	/**
	 * Reads the whole asset in 1 KB chunks, then decodes the bytes as GBK; an IOException yields
	 * an empty string.
	 */
	public static String readAssetText(Context context, String asset){
		String text = "";
		InputStream is = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buff = new byte[1024];
		int size = 0;
		try {
			is = context.getAssets().open(asset);
			while((size = is.read(buff)) != -1){
				baos.write(buff, 0, size);
			}
			text = baos.toString("GBK");
		} catch (IOException e) {
		}finally{
			if(is!=null){
				try {
					is.close();
				} catch (IOException e) {
				}
			}
			try {
				baos.close();
			} catch (IOException e) {
			}
		}
		return text;
	}
	
	/**
	 * Children are always deleted, because the recursion passes true, but the starting entry goes
	 * only when isRoot is true; with false a directory is emptied and kept. A directory is removed
	 * only once listFiles shows it empty.
	 */
	public static void deleteFileOrDirectory(File file, boolean isRoot){
		try { 
			if (file.isDirectory()) { 
				File files[] = file.listFiles(); 
				for (int i = 0; i < files.length; i++ ) { 
					deleteFileOrDirectory(files[i], true);
				} 
			}
			if (isRoot) {
				if (!file.isDirectory()) {
					file.delete();
				}else {
					if (file.listFiles().length == 0) {
						file.delete();
					}
				}
			}
		} catch (Exception e) { 
			e.printStackTrace(); 
		} 
	}
	

	/**
	 * 判断书籍是否已在本地，并将路径保存到book对象中
	 */
	public static boolean isBookLocallyAvailable(ShelfBook shelfBook, DownloadManager downloadManager){
		boolean bookExist = true;
		String downloadUrl = shelfBook.getDownloadUrl();
		// The download manager's path is tried first: if it names an existing file it is saved
		// into the book and the stored path is never checked.
		if (!TextUtils.isEmpty(downloadUrl)) {
			String localPath = downloadManager.getFullPath(downloadUrl);
			if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
				shelfBook.getBook().setLocalPath(localPath);
				return true;
			}
		}
		// A locally stored path counts only for EPUB and later file types, or when it contains the
		// user id. A null or empty file path means the book is not available.
		String fullPath = shelfBook.getBook().getLocalPath();
		if(shelfBook.getFileType() >= FileType.EPUB.code || (fullPath != null && fullPath.contains(shelfBook.getUserId()))){
			if(TextUtils.isEmpty(fullPath) || !new File(fullPath).exists()){
				bookExist = false;
			}
		}else{
			bookExist = false;
		}
		return bookExist;
	}
	
	/**
	 * Shifts each full-width character from U+FF01 to U+FF5E into ASCII, e.g. 0xFF01 becomes 0x21
	 * '!', and turns the ideographic space into a plain space; null is returned as is.
	 */
	public static String toHalfWidth(String src){
		if (src!=null) {
			StringBuilder builder = new StringBuilder(src.length());
			char[] c = src.toCharArray();
			for (int i = 0; i < src.length(); i++) {
				if (c[i] >= '！' && c[i] <= '～') {
					c[i] -= 0xfee0; /* 全角字符减0xfee0得到半角字符 */
					builder.append(c[i]);
				} else if (c[i] == '　') {
					c[i] = 0x20;
					builder.append(c[i]);
				}else{
					builder.append(c[i]);
				}
			}
			src = builder.toString();
		}
		return src;
	}
}

/*
 * Holds a catalog or local book: identity, text fields, chapter count, serial status, file type,
 * size, pricing and purchase flags. Three constructors fill it. The no-argument one sets -1 and
 * empty-string sentinels. One parses a server JSON object and uses a default for each missing key.
 * One derives the title, path and file type from a file on disk. toString dumps most fields on one
 * line for debugging.
 */
package com.mivaro.mobile.subook.model;

import android.text.TextUtils;

import com.mivaro.mobile.subook.utils.BookFileUtils;

import java.io.File;
import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实体图书
 */
public final class Book implements Serializable {

    /**
     * 序列号.
     */
    private static final long serialVersionUID = 1L;

    /**
     * ID.
     */
    private long bookId;

    /**
     * 标题.
     */
    private String title;

    /**
     * 作者.
     */
    private String author;

    /**
     * 状态.
     */
    private int status;
    /**
     * 网络类型.
     */
    private int netType;
    /**
     * 本地存储位置.
     */
    private String localPath;
    /**
     * 编码.
     */
    private String encoding;
    /**
     * 章节总数.
     */
    private int chapterCount;
    /**
     * url : 网络类型下的图书封面.
     */
    private String coverUrl;
    /**
     * 最新章节更新时间.
     */
    private long latestUpdateTime;

    /**
     * 文件类型
     */
    private int fileType;
    /**
     * 书籍简要说明.
     */
    private String summary;
    
    /**
     * Purchase price. The JSON constructor sets -0.0f when price is absent, empty or null; ==
     * treats that as equal to 0f, but toString prints it as -0.0.
     */
    private float price;
    
    /**
     * Rating, 0f unless JSON supplies score.
     */
    private float score;

    private String nodeName; // 作品归属

	/**
	 * Readable size text built only by the JSON constructor, such as "1.5KB". The other
	 * constructors leave it null.
	 */
	private String size; // 图书大小

	private String downloadUrl; // 下载地址
	
	private boolean isLimitFree; // 是否限时免费书籍
	
	private boolean isAllFreeActivity;//是否全本免费活动
	
	/**
	 * Purchase flag from JSON hasBought, true when the key is absent.
	 */
	private boolean hasBought;
	
	/**
	 * Book type code from JSON bookType, 0 when absent. It is kept apart from fileType.
	 */
	private int bookType;
	
	/**
	 * Praise count from JSON, 0 when absent.
	 */
	private int praiseCount;
    /**
     * Sets -1 for id, chapter count, status and file type, and empty strings for text fields.
     * netType, price, encoding, size and downloadUrl keep Java defaults.
     */
    public Book() {
        this.bookId = -1;
        this.title = "";
        this.author = "";
        this.coverUrl = "";
        this.chapterCount = -1;
       	this.status = -1;
    	this.localPath = "";
        this.fileType = -1;
        this.summary ="";
        this.score = 0f;// 评分
        this.nodeName = "";
    }

    /**
     * 构造
     *
     */
    public Book(JSONObject json) {
        try {
			// A missing bookId throws NullPointerException. It is not a JSONException, so it
			// escapes the catch below and reaches the caller.
			if (!json.has("bookId")) {
				throw new NullPointerException("the json data has not bookId.");
			}
			
			this.bookId = json.getLong("bookId");// ID
	        if(json.has("title")){
	        	 this.title = json.getString("title");// 标题
	        }else{
	        	this.title = "";
	        }
	        if(json.has("author")){
		        this.author = json.getString("author");// 作者
	        }else{
	        	this.author = "";
	        }
	       
	       
	        if(json.has("cover")){
	        	 this.coverUrl = json.getString("cover");// 封面图
	        }else{
	        	this.coverUrl = "";
	        }	      
	      
	        if(json.has("chapterNums")){
	        	this.chapterCount = json.getInt("chapterNums");// 章节总数
	        	// Stamped with the local clock whenever chapterNums is present, not with a server
	        	// time. Without that key latestUpdateTime stays 0.
	        	this.latestUpdateTime = System.currentTimeMillis();// 本地时间
	        }else{
	        	this.chapterCount = -1;
	        	
	        }
	      
	        if(json.has("completeFlag")){
	        	// completeFlag 0 or 1 maps to SERIALIZE (1), and 2 or above maps to OVER (2). An
	        	// absent key leaves -1.
	        	if (json.getInt("completeFlag") < 2) {// 图书连载状态
	                this.status = BookStatus.SERIALIZE.code;
	            } else {
	            	this.status = BookStatus.OVER.code;// 完结
	            }
	        }else{
	        	this.status = -1;
	        }
	       
	        
	        if(json.has("bookIntro")){
	        	this.summary = json.getString("bookIntro");// 图书简介
	        }else{
	        	this.summary ="";
	        }
	       
	        if(json.has("price")){
	        	// Reading the price as a string first sends empty text, and JSON null (which
	        	// getString returns as "null"), to -0.0f before getDouble parses it.
	        	String p = json.getString("price");
	        	if (!TextUtils.isEmpty(p) && !p.equals("null")) {
	        		this.price = (float) json.getDouble("price");
	        	} else {
	        		this.price = -0.0f;
	        	}
	        } else {
	        	this.price = -0.0f;
	        }
	       
	        if(json.has("fileType")){
	        	this.fileType = json.getInt("fileType");
	        }else{
	        	// Without fileType the book is taken as SU, code 1.
	        	this.fileType = FileType.SU.code;// 文件类型 
	        }
	       

	        if(json.has("score")){
	        	this.score = (float)json.getDouble("score");// 评分
	        }else{
	        	this.score = 0f;
	        }
	       
	        if(json.has("nodeName")){
	        	this.nodeName = json.getString("nodeName");// 作品归属
	        }else{
	        	this.nodeName = "";
	        }
	       
	        if(json.has("size")){
	        	// Bytes below 1024 print as whole bytes, so 500 gives "500B". Larger values go to
	        	// KB or MB with one decimal.
	        	int bytes = json.getInt("size");// 图书大小 单位byte
	    		// 格式化处理
	    		if (bytes < 1024) {
	    			this.size = String.valueOf(bytes)+ "B";
	    		} else if (Math.round((bytes / 1024.0) * 10) / 10.0 < 1024) {
	    			// The KB figure is rounded to one decimal before the comparison above. 1536
	    			// bytes gives 1.5KB, while 1048525 bytes rounds to 1024.0 and goes to the MB
	    			// branch.
	    			this.size = String.valueOf(Math.round((bytes / 1024.0) * 10) / 10.0)+ "KB";
	    		} else {
	    			// MB is computed from the already rounded KB figure: 2000000 bytes gives
	    			// 1953.1KB, then 1953.1 / 1024 rounds to 1.9MB.
	    			this.size = String.valueOf(Math.round(Math.round((bytes / 1024.0) * 10) / 10.0 / 1024.0 * 10) / 10.0)+ "MB";
	    		}
	        }else{
	        	this.size = "0.0KB";
	        }

	        if(json.has("downloadUrl")){
	        	this.downloadUrl = json.getString("downloadUrl");// 图书下载 地址
	        }else{
	        	this.downloadUrl = "";
	        }
	       
	        if(json.has("praiseCount")){
	        	this.praiseCount = json.getInt("praiseCount");// 好评
	        }else{
	        	this.praiseCount = 0;
	        }		
	       
	        // isLimitFree, isAllFreeActivity and hasBought all default to true when their keys are
	        // absent.
	        if(json.has("isLimitFreeFlag")){
				this.isLimitFree = json.getBoolean("isLimitFreeFlag");// 是否限时免费书籍
	        }else{
	        	this.isLimitFree = true;
	        }
	        
	        if(json.has("allFreeActivityFlag")){
	        	this.isAllFreeActivity = json.getBoolean("allFreeActivityFlag");
	        } else {
	        	this.isAllFreeActivity = true;
	        }
	        
	        if(json.has("hasBought")){
	        	this.hasBought = json.getBoolean("hasBought");// 是否已购买
	        } else {
	        	this.hasBought = true;
	        }
	        
	        if(json.has("bookType")){
	        	this.bookType = json.getInt("bookType");// 图书类型
	        } else {
	        	this.bookType = 0;
	        }
		     
	        // Books parsed from JSON have no local file path.
	        this.localPath = "";
        } catch (JSONException e) {
			
		}
    }

    /**
     * 构造
     *
     */
    public Book(File file) {
        // A null or missing file throws instead of building a partial book.
        if (file == null || !file.exists()) {
            throw new NullPointerException("the file is null or not exists.");
        }
       
        this.bookId = -1;
        String fileName = file.getName();
        int pos = fileName.lastIndexOf('.');
        // The title keeps everything before the last dot, so "a.b.txt" becomes "a.b".
        this.title = fileName.substring(0, pos); // 标题
        this.author = "";// 作者
        this.coverUrl = "";// 封面图
        this.chapterCount = -1;// 章节总数
        // Books from local files are marked finished (OVER, 2).
        this.status = BookStatus.OVER.code;// 完结
        this.localPath = file.getAbsolutePath();
        // The format code comes from the absolute path via BookFileUtils.getBookFormat.
        this.fileType = BookFileUtils.getBookFormat(this.localPath);// 文件类型
		this.summary = "";// 图书简介
        this.score = 0f;// 评分
        this.nodeName = "";// 作品归属
    }
   
    
    /**
     * bookId 记录ID
     *
     * @return long
     */
    public long getBookId() {
        return this.bookId;
    }

    /**
     * @param bookId
     *            the bookId to set
     */
    public void setBookId(long bookId) {
        this.bookId = bookId;
    }
    
    /**
     * 电子书价格
     * 
     * @param price
     */
    public void setPrice(float price) {
		this.price = price;
	}
    
    /**
     * 图书的状态
     * 
     * @return
     */
    public int getStatus() {
		return status;
	}
    
    /**
     * 电子书状态
     * 
     * @param status
     */
    public void setStatus(int status) {
		this.status = status;
	}

    /**
     * @param title
     *            the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * title 标题
     *
     * @return String
     */
    public String getTitle() {
        return this.title;
    }

    /**
     * @param author
     *            the author to set
     */
    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * author 作者
     *
     * @return String
     */
    public String getAuthor() {
        return this.author;
    }

    /**
     * @param netType
     *            the type to set
     */
    public void setNetType(int netType) {
        this.netType = netType;
    }

    /**
     * type 网络类型
     *
     * @return int
     */
    public int getNetType() {
        return this.netType;
    }

    /**
     * @param latestUpdateTime
     *            the latestUpdateTime to set
     */
    public void setLatestUpdateTime(long latestUpdateTime) {
        this.latestUpdateTime = latestUpdateTime;
    }

    /**
     * latestUpdateTime 最新章节更新时间
     *
     * @return long
     */
    public long getLatestUpdateTime() {
        return this.latestUpdateTime;
    }

    /**
     * @param localPath
     *            the localPath to set
     */
    public void setLocalPath(String localPath) {
        // null is stored as the empty string, which matches the constructors' empty default.
        if (localPath == null) {
            this.localPath = "";
        } else {
            this.localPath = localPath;
        }
    }

    /**
     * localPath 本地存储路径
     *
     * @return String
     */
    public String getLocalPath() {
        return this.localPath;
    }

    /**
     * @param encoding
     *            the encoding to set
     */
    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    /**
     * encoding 编码
     *
     * @return String
     */
    public String getEncoding() {
        return this.encoding;
    }

    /**
     * @param chapterCount
     *            the chapterCount to set
     */
    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }

    /**
     * chapterCount 章节总数
     *
     * @return int
     */
    public int getChapterCount() {
        return this.chapterCount;
    }

    /**
     * @param coverUrl
     *            the coverUrl to set
     */
    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    /**
     * coverUrl : 图书封面
     *
     * @return String
     */
    public String getCoverUrl() {
        return this.coverUrl;
    }

    /**
     * @param fileType
     *            the format to set
     */
    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    /**
     * fileType 文件类型
     *
     * @return int
     */
    public int getFileType() {
        return this.fileType;
    }

    /**
     * @param summary
     *            the bookIntro to set
     */
    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * summary 图书简介
     *
     * @return String
     */
    public String getSummary() {
        return this.summary;
    }

    /**
     * 重写toString.
     *
     * @return String
     */
    public String toString() {
        // Joins fields with "||" into one debug line. latestUpdateTime is shown as a GMT date, so
        // 0 prints as the epoch.
        StringBuffer result = new StringBuffer();
        result.append("book→id:").append(this.bookId);// 唯一标识
        result.append("||title:").append(this.title);// 标题
        result.append("||author:").append(this.author);// 作者
        result.append("||status:").append(this.status);// 状态：完结、连载
        result.append("||netType:").append(this.netType);
        result.append("||localPath:").append(this.localPath);// 本地存储路径
        result.append("||encoding:").append(this.encoding);// 图书编码格式
        result.append("||chaptersNumber:").append(this.chapterCount);// 章节数
        result.append("||coverUrl:").append(this.coverUrl);// 图书封面路径
        result.append("||latestChapterUpdateTime:").append((new Date(this.latestUpdateTime)).toGMTString());
        result.append("||type:").append(this.fileType);// 图书类型
        result.append("||summary:").append(this.summary);// 简介
        result.append("||price:").append(this.price);// 电子书购买价格
        result.append("||score:").append(this.score);// 评分
        result.append("||nodeName:").append(this.nodeName);// 作品归属
        result.append("||size:").append(this.size);// size

        return result.toString();
    }
    
    public float getPrice() {
		return price;
	}

}

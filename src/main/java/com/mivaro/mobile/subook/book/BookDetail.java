/*
 * Parses the detail object of a book into a serializable value read through getters, with one
 * setter for the download URL. The JSON constructor turns the raw byte size into readable text. It
 * copies every other field with the lenient opt getters, so absent keys give 0, false, an empty
 * string or NaN instead of failing. BookDetailResponse creates one from its bookDetailInfo object.
 * The no-argument constructor leaves every field at its Java default.
 */
package com.mivaro.mobile.subook.book;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 图书详细信息
 * 
 */
public final class BookDetail implements Serializable {

    /** 序列号 */
    private static final long serialVersionUID = 1L;

    /** 文件大小 */
    private String fileSize;
    /** 图书简介 */
    private String bookIntro;
    /** 图书类型 */
    private int bookType;
    /** 是否完结 */
    private int completeFlag;
    /** 连载状态 */
    private int serialStatus;
    /** 下载地址 */
    private String downloadUrl;
    /** 售价 */
    private double price;
    /** 图书作者 */
    private String author;
    /** 图书评分 */
    private int score;
    /** 更新标记 */
    private int updateFlag;
    /** 文件类型 */
    private int fileType;
    /** 书本总字数 */
    private long wordNums;
    /** 书名 */
    private String title;
    /** 总章节数 */
    private int chapterNums;
    /** 图书ID */
    private long bookId;
    /** 图书是否被购买:false 未购买 true 已购买 */
    private boolean hasBought;
    /** 章节付费截点 */
    private int payChapterNo;
    /** 图书所属小类 */
    private int categEid;
    /** 图书的折扣 */
    private double priceDiscount;
    /** 试读下载地址 */
    private String trailReadDownloadUrl;
    /** 节点名称 */
    private String nodeName;
    /** 封面图片(这里存的是URL),根据需要自己下载 */
    private String cover;
    /** 全免活动标识 */
    private boolean allFreeActivityFlag;
    /** 免费限时活动 */
    private boolean isLimitFreeFlag;
    /** 活动开始日期 */
    private String startDate;
    /** 活动结束日期 */
    private String endDate;
    /** 最新章节时间 */
    private String latestChapterTime;
    /** 是否精品书籍 */
    private boolean hasJingPin;
    /** 精品书籍打折 */
    private String bookJPMark;
    /** 是否下过单 */
    private boolean hasBuyOrder;
    /** 下单的章节数量 */
    private int buyChapterNum;
    /** 图书全价 */
    private double fullPrice;

    /** 无参构造函数 */
    public BookDetail() {
        // Leaves fileSize and all strings null and all numbers zero. The JSON constructor never
        // leaves fileSize or any string null.
        super();
    }

    /**
     * 初始化图书详细信息
     * 
     * @param jsonObject json对象
     */
    public BookDetail(final JSONObject jsonObject) {

        // The argument must not be null, because the first call on it is has(). If bookDetailInfo
        // is missing, BookDetailResponse passes null and construction fails here.
        if (jsonObject.has("size")) {
            // optInt gives 0 when size is present but not numeric, which prints as 0B.
            int size = jsonObject.optInt("size");
            // Below 1024 the size is shown in whole bytes with no decimals, so 500 becomes 500B.
            if (size < 1024) {
                this.fileSize = String.valueOf(size) + "B";
            } else {
                double unrounded = (size / 1024D);
                // Rounds to one decimal by multiplying by 10, rounding and dividing back. For
                // example, 1536 bytes gives 1.5, shown as 1.5KB.
                double rounded = Math.round(unrounded * 10D) / 10D;

                // The megabyte branch divides the already rounded kilobyte figure, not the raw
                // bytes. For example, 2097152 bytes gives 2048.0 KB, then 2.0, shown as 2.0MB.
                // There is no unit above MB, so very large files still print in MB.
                if (rounded < 1024) {
                    this.fileSize = String.valueOf(rounded) + "KB";
                } else {
                    unrounded = (rounded / 1024D);
                    rounded = Math.round(unrounded * 10D) / 10D;
                    this.fileSize = String.valueOf(rounded) + "MB";
                }
            }
        } else {
            // A missing size key gives the text 0.0KB. A size present as zero gives 0B instead.
            this.fileSize = "0.0KB";
        }

        this.bookIntro = jsonObject.optString("bookIntro");
        this.bookType = jsonObject.optInt("bookType");
        this.completeFlag = jsonObject.optInt("completeFlag");
        this.serialStatus = jsonObject.optInt("serialStatus");
        // optString turns an explicit JSON null into the text null, so that text is mapped to an
        // empty string here. A missing key already yields an empty string.
        this.downloadUrl = jsonObject.optString("downloadUrl").equals("null") ? "" : jsonObject
                .optString("downloadUrl");
        // optDouble gives NaN, not 0, when the key is missing or not numeric. The same holds for
        // priceDiscount and fullPrice below.
        this.price = jsonObject.optDouble("price");
        this.author = jsonObject.optString("author");
        this.score = jsonObject.optInt("score");
        this.updateFlag = jsonObject.optInt("updateFlag");
        this.fileType = jsonObject.optInt("fileType");
        this.wordNums = jsonObject.optLong("wordNums");
        this.title = jsonObject.optString("title");
        this.chapterNums = jsonObject.optInt("chapterNums");
        this.bookId = jsonObject.optInt("bookId");
        this.hasBought = jsonObject.optBoolean("hasBought");
        this.payChapterNo = jsonObject.optInt("payChapterNo");
        this.categEid = jsonObject.optInt("categEid");
        this.priceDiscount = jsonObject.optDouble("priceDiscount");
        this.trailReadDownloadUrl = jsonObject.optString("trailReadDownloadUrl");
        this.nodeName = jsonObject.optString("nodeName");
        this.cover = jsonObject.optString("cover");
        this.allFreeActivityFlag = jsonObject.optBoolean("allFreeActivityFlag");
        this.isLimitFreeFlag = jsonObject.optBoolean("isLimitFreeFlag");
        this.startDate = jsonObject.optString("startDate");
        this.endDate = jsonObject.optString("endDate");
        // The payload key is latestChapterDttm, not latestChapterTime.
        this.latestChapterTime = jsonObject.optString("latestChapterDttm");
        // 是否精品书籍
        this.hasJingPin = jsonObject.optBoolean("hasJingPin");
        this.bookJPMark = jsonObject.optString("bookJPMark");
        this.hasBuyOrder = jsonObject.optBoolean("hasBuyOrder");
        this.buyChapterNum = jsonObject.optInt("buyChapterNum");
        this.fullPrice = jsonObject.optDouble("fullPrice");
    }

    /** 获取图书章节最新更新时间 */
    public String getLatestChapterTime() {
        return latestChapterTime;
    }

    /**
     * 设置下载路径
     * 
     * @param downloadUrl 字符串类型的下载路径
     */

    public void setDownloadUrl(String downloadUrl) {
        // This is the only setter on the class. It replaces the parsed URL as given, null
        // included.
        this.downloadUrl = downloadUrl;
    }

    /** 返回图书完结情况 */
    public int getCompleteFlag() {
        return completeFlag;
    }

    /** 获得下单的章节数量 */
    public int getBuyChapterNum() {
        return buyChapterNum;
    }

    public String getDownloadUrl() {
        // After the JSON constructor this is never null unless setDownloadUrl stored null.
        return downloadUrl;
    }

    /** 获取图书售价 */
    public double getPrice() {
        return price;
    }

    /** 获取文件类型 */
    public int getFileType() {
        return fileType;
    }

    /**
     * 判断是否参加全免活动
     */

    public boolean isAllFreeActivity() {
        return allFreeActivityFlag;
    }

    /** 限时免费 */
    public boolean isLimitFree() {
        return isLimitFreeFlag;
    }

    /** 图书是否购买 */
    public boolean hasBought() {
        return hasBought;
    }

    /** 获取图书详细页的图书简介 */
    public String getBookIntro() {
        return bookIntro;
    }

    /** 获取图书类型 */
    public int getBookType() {
        return bookType;
    }

    /** 返回作者 */
    public String getAuthor() {
        return author;
    }

    /** 获取书籍标题 */
    public String getTitle() {
        return title;
    }

    /** 获取总章节数量 */
    public int getChapterNums() {
        return chapterNums;
    }

    /** 获取书籍ID */
    public long getBookId() {
        return bookId;
    }

    /** 试读书籍的下载地址 */
    public String getTrailReadDownloadUrl() {
        return trailReadDownloadUrl;
    }

    /** 获取书籍封面图片 */
    public String getCover() {
        return cover;
    }

    public int getSerialStatus() {
        return serialStatus;
    }

    /**
     * 获取是否精品书籍
     * 
     * @return boolean 精品书籍返回true
     */
    public boolean hasJingPin() {
        return hasJingPin;
    }

    /**
     * 获取是否已经下单
     * 
     * @return boolean 已经下单返回true
     */
    public boolean hasBuyOrder() {
        return hasBuyOrder;
    }

    public double getFullPrice() {
        return this.fullPrice;
    }
}

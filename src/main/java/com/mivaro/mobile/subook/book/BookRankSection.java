/*
 * Parses one ranking or area section of a listing page, with the JSON layout chosen by a type code
 * from 0 to 5. Each type reads its own keys for the section name and book array. Books become
 * BookSummary entries with summary type 0 for type 0, type 3 for type 4, and type 1 for types 1,
 * 2, 3 and 5. Only types 1 and 2 fill the AreaInfo list, only type 0 reads an id, and only type 4
 * reads identity and showMore. Fields a type does not read stay null, zero or false.
 */
package com.mivaro.mobile.subook.book;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 榜单区域
 * 
 */
public final class BookRankSection implements Serializable {

    /** 序列号 */
    private static final long serialVersionUID = 1L;

    private long id; // 区域ID
    private String identity; // 区域特征标识，用于标识某一类区域
    private String name; // 区域名称
    private List<BookSummary> books; // 区域图书列表
    private boolean showMore; // 是否显示(查看更多)
    private List<AreaInfo> areas; // 区域分区信息

    /** 无参构造函数 */
    public BookRankSection() {
        // Leaves books and areas null, unlike the JSON constructor, which always creates books.
        super();

        this.showMore = false;
    }

    /**
     * 初始化榜单区域
     * 
     * @param json json串
     * @param type 解析类型（0-5），1、2分别读取男生、女生区域
     */
    public BookRankSection(final JSONObject json, final int type) {

        this.showMore = false;
        // books is created before the switch, so every type, an unknown one included, gets a
        // non-null list.
        this.books = new ArrayList<BookSummary>();
        JSONArray jsonArray;
        JSONObject jsonObject;

        switch (type) {
            case 0:
                this.id = json.optLong("id");
                this.name = json.optString("rankTitle");
                // The array key must be present. optJSONArray returns null for a missing key and
                // length() then throws, with no catch in this constructor. The same holds in every
                // branch.
                jsonArray = json.optJSONArray("rankBookList");
                int len = jsonArray.length();

                for (int i = 0; i < len; ++i) {
                    // optJSONObject gives null for an element that is not an object, and
                    // BookSummary then fails reading it.
                    jsonObject = jsonArray.optJSONObject(i);
                    books.add(new BookSummary(jsonObject, 0));
                }
                break;
            // Types 1 and 2 share one layout and differ only in the boy or girl key prefix.
            case 1:
                this.name = json.optString("areaName");
                this.areas = new ArrayList<AreaInfo>();
                jsonArray = json.optJSONArray("boyAreas");
                int len1 = jsonArray.length();

                for (int j = 0; j < len1; ++j) {
                    jsonObject = jsonArray.optJSONObject(j);
                    areas.add(new AreaInfo(jsonObject));
                }

                // The same local is reused for the book array once the areas are read.
                jsonArray = json.optJSONArray("boyBooks");

                len1 = jsonArray.length();
                for (int j = 0; j < len1; ++j) {
                    jsonObject = jsonArray.optJSONObject(j);
                    books.add(new BookSummary(jsonObject, 1));
                }
                break;
            case 2:
                this.name = json.optString("areaName");
                this.areas = new ArrayList<AreaInfo>();
                jsonArray = json.optJSONArray("girlAreas");
                int len2 = jsonArray.length();

                for (int j = 0; j < len2; ++j) {
                    jsonObject = jsonArray.optJSONObject(j);
                    areas.add(new AreaInfo(jsonObject));
                }

                jsonArray = json.optJSONArray("girlBooks");
                len2 = jsonArray.length();
                for (int j = 0; j < len2; ++j) {
                    jsonObject = jsonArray.optJSONObject(j);
                    books.add(new BookSummary(jsonObject, 1));
                }
                break;
            case 3:
                this.name = json.optString("areaName");
                jsonArray = json.optJSONArray("books");
                int len3 = jsonArray.length();

                for (int j = 0; j < len3; ++j) {
                    jsonObject = jsonArray.optJSONObject(j);
                    books.add(new BookSummary(jsonObject, 1));
                }
                break;
            case 4:
                // The payload spells this key areaIndenty.
                this.identity = json.optString("areaIndenty");
                this.name = json.optString("areaName");
                // Any non-zero isShowMore turns showMore on. A missing key gives 0, so showMore
                // stays false.
                this.showMore = json.optInt("isShowMore") == 0 ? false : true;

                jsonArray = json.optJSONArray("books");
                int len4 = jsonArray.length();

                for (int j = 0; j < len4; ++j) {
                    jsonObject = jsonArray.optJSONObject(j);
                    books.add(new BookSummary(jsonObject, 3));
                }
                break;
            case 5:
                // Type 5 takes its name from typeName instead of areaName.
                this.name = json.optString("typeName");
                jsonArray = json.optJSONArray("books");
                int len5 = jsonArray.length();

                for (int j = 0; j < len5; ++j) {
                    jsonObject = jsonArray.optJSONObject(j);
                    books.add(new BookSummary(jsonObject, 1));
                }
                break;
            // An unknown type leaves name, id, identity and areas unset.
            default:
                break;
        }
    }

    /** 获取区域ID */
    public long getId() {
        return id;
    }

    /** 获取区域名称 */
    public String getName() {
        return name;
    }

    /** 获取区域分区信息 */
    public List<AreaInfo> getAreas() {
        // Null for every type except 1 and 2, and after the no-argument constructor.
        return areas;
    }

    /** 获取区域图书列表 */
    public List<BookSummary> getBooks() {
        return books;
    }

    /**
     * 获取区域特征标识
     * 
     * @return 返回字符串类型的区域特征标识
     */
    public String getIdentity() {
        return identity;
    }

    /** 获取是否显示(查看更多) */
    public boolean isShowMore() {
        return showMore;
    }

}

/*
 * Keeps the signed-in user and per-user preferences, moving local data from the guest account to a
 * real one on sign-in. onSessionStart loads the most recently logged-in row from the user table,
 * or builds a guest whose id is "0". switchUser then reassigns guest-owned rows in several tables,
 * saves the new user and may start a bookshelf upload and a chapter-order upload. Category edits
 * rewrite the shared comma-joined name list in Category and save the user's category. Most other
 * members read or write the "User" shared preferences, committing each write before returning.
 */
package com.mivaro.mobile.subook.auth.bookmark;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.login.error.ApiClient;
import com.mivaro.mobile.subook.auth.SessionCallback;
import com.mivaro.mobile.subook.dao.AllChapterDao;
import com.mivaro.mobile.subook.dao.AppDao;
import com.mivaro.mobile.subook.dao.BookMarkDao;
import com.mivaro.mobile.subook.dao.BookshelfDao;
import com.mivaro.mobile.subook.dao.ChapterInfoDao;
import com.mivaro.mobile.subook.dao.ChapterOrderDao;
import com.mivaro.mobile.subook.dao.ConfigDao;
import com.mivaro.mobile.subook.dao.DecryptDao;
import com.mivaro.mobile.subook.dao.UserCategoryDao;
import com.mivaro.mobile.subook.dao.UserDao;
import com.mivaro.mobile.subook.model.BookAttachment;
import com.mivaro.mobile.subook.model.PersonLetter;
import com.mivaro.mobile.subook.model.Category;
import com.mivaro.mobile.subook.model.TargetType;
import com.mivaro.mobile.subook.model.UserInfo;
import com.mivaro.mobile.subook.utils.DateUtil;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.ImageUtils;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.cache.ImageCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserManager implements SessionCallback {
    /**
     * Static, so it is shared by every UserManager instance; onSessionRefresh sets it back to
     * true.
     */
    public static boolean identity = true;
    /**
     * Null until onSessionStart or switchUser assigns it, and most instance methods dereference
     * it, so onSessionStart must run before them.
     */
    UserInfo currentUser;
    private final String prefsName = "User";
    private ImageCache appCache;
    /**
     * Set true only at the end of switchUser; set false by onSessionRefresh and logout.
     */
    private boolean active;
    /**
     * True when the last user passed to switchUser had a non-zero getYifenAuth value.
     */
    private boolean hasRemoteData = false;

    public UserManager() {
    }

    /**
     * Uses the first matching user_category row if there is one; with no row the user gets a
     * Category with empty latest and list strings, so getCategory never returns null after this.
     */
    private static void loadCategory(UserInfo user) {
        UserCategoryDao dao = UserCategoryDao.getInstance();
        String userId = user.getUserId();
        String[] sqlSelect = {"latest_category", "categorys"};
        String sqlWhere = "user_id=?";
        String[] sqlWhereArgs = {userId};

        Cursor cursor = dao.db.query("user_category",
                sqlSelect,
                sqlWhere,
                sqlWhereArgs,
                null, null, null);

        Category category = null;
        if (cursor.moveToFirst()) {
            category = new Category(userId, cursor.getString(0), cursor.getString(1));
        }
        if (category == null) {
            category = new Category(user.getUserId(), "", "");
        }
        user.setCategory(category);
    }

    /**
     * commit() writes synchronously, so the value is on disk when this returns; getLongPref
     * returns 0 for a key never stored.
     */
    public static void putLongPref(String key, Long value) {
        SNApplication.getInstance().getSharedPreferences("User", 0).edit().putLong(key, value).commit();
    }

    /**
     * An empty or null id stores nothing, so no "dynamicPermission_" key is written without an id.
     */
    public static void setDynamicPermission(String userId, boolean permission) {
        if (!TextUtils.isEmpty(userId)) {
            SharedPreferences.Editor editor = SNApplication.getInstance().getSharedPreferences("User", 0).edit();
            editor.putBoolean("dynamicPermission_" + userId, permission);
            editor.commit();
        }
    }

    public static void setAutoLogin(boolean autoLogin) {
        SharedPreferences.Editor editor = SNApplication.getInstance().getSharedPreferences("User", 0).edit();
        editor.putBoolean("isAutoLogin", autoLogin);
        editor.commit();
    }

    /**
     * The key carries the app version code, so after the version code changes isListMode reads a
     * new key and falls back to false.
     */
    public static void setListMode(boolean isList) {
        SharedPreferences.Editor editor = SNApplication.getInstance().getSharedPreferences("User", 0).edit();
        editor.putBoolean("isList" + SNApplication.getInstance().getVersionCode(), isList);
        editor.commit();
    }

    /**
     * Empty or null ids return false without reading preferences; a stored id with no entry also
     * reads false.
     */
    public static boolean isDynamicPermission(String userId) {
        return (!TextUtils.isEmpty(userId)) ? SNApplication.getInstance().getSharedPreferences("User", 0).getBoolean("dynamicPermission_" + userId, false) : false;
    }

    public static String passThrough(String str) {
        return str;
    }

    public static Long getLongPref(String key) {
        return SNApplication.getInstance().getSharedPreferences("User", 0).getLong(key, 0L);
    }

    /**
     * Defaults to true, so auto-login holds until setAutoLogin(false) runs, as logout does.
     */
    public static boolean isAutoLogin() {
        return SNApplication.getInstance().getSharedPreferences("User", 0).getBoolean("isAutoLogin", true);
    }

    /**
     * Each "first" flag pairs an is-method defaulting to true with a mark-method storing false;
     * the version code in the key makes every flag read true again for a new version code.
     */
    public static boolean isFirstToApp() {
        return SNApplication.getInstance().getSharedPreferences("User", 0).getBoolean("isFirstToApp" + SNApplication.getInstance().getVersionCode(), true);
    }

    public static void markFirstToApp() {
        SharedPreferences.Editor editor = SNApplication.getInstance().getSharedPreferences("User", 0).edit();
        editor.putBoolean("isFirstToApp" + SNApplication.getInstance().getVersionCode(), false);
        editor.commit();
    }

    public static boolean isFirstToBookshelfFragment() {
        // 判断是否是书架的第一次
        return SNApplication.getInstance().getSharedPreferences("User", 0).getBoolean("isFirstToBookshelfFragment" + SNApplication.getInstance().getVersionCode(), true);
    }

    public static void markFirstToBookshelfFragment() {
        SharedPreferences.Editor editor = SNApplication.getInstance().getSharedPreferences("User", 0).edit();
        editor.putBoolean("isFirstToBookshelfFragment" + SNApplication.getInstance().getVersionCode(), false);
        editor.commit();
    }

    public static boolean isFirstToReadPage() {
        // 判断是否是第一次进入 ReadPage
        return SNApplication.getInstance().getSharedPreferences("User", 0).getBoolean("isFirstToReadPage" + SNApplication.getInstance().getVersionCode(), true);
    }

    public static void markFirstToReadPage() {
        SharedPreferences.Editor editor = SNApplication.getInstance().getSharedPreferences("User", 0).edit();
        editor.putBoolean("isFirstToReadPage" + SNApplication.getInstance().getVersionCode(), false);
        editor.commit();
    }

    public static boolean isFirstToReadTools() {
        // 判断是否是第一次进入 ReadTools
        return SNApplication.getInstance().getSharedPreferences("User", 0).getBoolean("isFirstToReadTools" + SNApplication.getInstance().getVersionCode(), true);
    }

    public static void markFirstToReadTools() {
        SharedPreferences.Editor editor = SNApplication.getInstance().getSharedPreferences("User", 0).edit();
        editor.putBoolean("isFirstToReadTools" + SNApplication.getInstance().getVersionCode(), false);
        editor.commit();
    }

    /**
     * Returns 1 when no "DefaultGroupNum" has been stored.
     */
    public static int getDefaultGroupNum() {
        return SNApplication.getInstance().getSharedPreferences("User", 0).getInt("DefaultGroupNum", 1);
    }

    /** The user's choice of the traditional store page over the complete one; false unless set. */
    public final boolean prefersTraditional() {
        return SNApplication.getInstance().getSharedPreferences("User", 0).getBoolean("prefersTraditional", false);
    }

    /**
     * Reads the same version-coded key that setListMode writes; false when unset.
     */
    public static boolean isListMode() {
        return SNApplication.getInstance().getSharedPreferences("User", 0).getBoolean("isList" + SNApplication.getInstance().getVersionCode(), false);
    }

    @Override
    public final void onSessionStart() {  //初始化Usermanager
        UserDao dao = UserDao.getInstance();
        String[] sqlSelect = {
                "user_id",
                "login_name",
                "bbut",
                "brut",
                "user_background",
                "e_account",
        };
        // Sorting by login_time descending and reading only the first row picks the most recently
        // logged-in user.
        Cursor cursor = dao.db.query("user", sqlSelect, null, null, null, null, "login_time DESC");
        UserInfo user = null;
        if (cursor.moveToFirst()) {
            user = new UserInfo();
            user.setUserId(cursor.getString(0));
            user.setContact(cursor.getString(1));
            // The bbut and brut columns are read as longs into the create and update times, and
            // user_background becomes the signature.
            user.setCreateTime(cursor.getLong(2));
            user.setUpdateTime(cursor.getLong(3));
            user.setSignature(cursor.getString(4));
            user.setAccount(cursor.getString(5));
        }
        currentUser = user;

        // No user rows means a guest with id "0", the id that isGuest and switchUser test for.
        if (currentUser == null) {
            currentUser = new UserInfo();
            currentUser.setUserId("0");
            if (currentUser.getTimelineFlag() == 0) {
                setDynamicPermission(currentUser.getUserId(), false);
            } else {
                setDynamicPermission(currentUser.getUserId(), true);
            }
        }
        // Runs for both the stored user and the guest, so currentUser always has a Category
        // afterward.
        loadCategory(currentUser);
        appCache = ImageCache.getInstance(SNApplication.getInstance());
    }

    /**
     * The signature is set to a preference key, not a value; getBackgroundBitmap reads an int
     * resource id from that key, e.g. user "42" stores under "42res".
     */
    public final void setBackgroundRes(final int background) {   //设置用户背景
        String sig = currentUser.getUserId() + "res";
        SNApplication.getInstance().getSharedPreferences("User", 0).edit().putInt(sig, background).commit();
        currentUser.setSignature(sig);
        UserDao.getInstance().saveUser(currentUser);
    }

    /**
     * Sets the field that onSessionStart loads from the bbut column, then persists the user.
     */
    public final void setTimestamp(final long timestamp) {
        currentUser.setCreateTime(timestamp);
        UserDao.getInstance().saveUser(currentUser);
    }

    /**
     * The data move only happens when the outgoing user is the guest, so switching between two
     * real users moves no rows.
     */
    public final void switchUser(final UserInfo nextUser, boolean isNeedSync) {  //切换用户
        BookshelfManager bookshelfManager = (BookshelfManager) SNApplication.getInstance().getManager("bookshelf"); //书籍管理类
        if (currentUser.getUserId().equals("0")) {   //未登录用户时
            final String newUserId = nextUser.getUserId();

            // Each statement in this block rewrites user_id from "0" to the new id in one table;
            // rows left under "0" would no longer be found for the signed-in user.
            BookshelfDao.getInstance().updateUserId("0", newUserId); //更新书架标签中的userId 为新的UserID

            SNApplication.getInstance().getManager("book_mark");

            BookMarkDao bookMarkDao = BookMarkDao.getInstance();
            String sql = "user_id";
            String userId = "0";
            ContentValues content = new ContentValues();
            content.put(sql, newUserId);
            bookMarkDao.db.update("book_mark", content, sql + "=?", new String[]{userId}); //同步书签

            UserCategoryDao userCategoryDao = UserCategoryDao.getInstance(); //分类目录管理类
            String newCategoryUserId = nextUser.getUserId();
            String sqlString = "user_id";
            String whereString = "user_id=?";
            String whereStringValue = "0";
            ContentValues values = new ContentValues();
            values.put(sqlString, newCategoryUserId);
            userCategoryDao.db.update("user_category", values, whereString, new String[]{whereStringValue}); //同步“分类目录”

            ConfigDao configDao = ConfigDao.getInstance();

            String configColumn = "user_id";
            String configNextUserId = nextUser.getUserId();
            String configWhere = configColumn + "=?";
            String sqlConfigCurrentId = "0";
            ContentValues configValues = new ContentValues();
            configValues.put(configColumn, configNextUserId);
            configDao.db.update("subscription", configValues, configWhere, new String[]{sqlConfigCurrentId});


            UserDao dao = UserDao.getInstance(); //获取用户管理类
            // Inside this branch the id is always "0", so this reads the guest's background before
            // currentUser is replaced.
            String id = currentUser.getUserId();

            String background = dao.getUserBackground(id);
            nextUser.setSignature(background);

            DecryptDao decryptDao = DecryptDao.getInstance(); //解密管理类

            String newIdString = nextUser.getUserId();
            String decryptColumn = "user_id";
            String decryptCurrentId = "0";
            ContentValues contentValues = new ContentValues();
            contentValues.put(decryptColumn, newIdString);
            decryptDao.db.update("decrypt", contentValues, decryptColumn + "=?", new String[]{decryptCurrentId}); //同步解密信息


            ChapterOrderDao chapterOrderDao = ChapterOrderDao.getInstance(); //章节管理类

            String nextUserId = nextUser.getUserId();
            String chapterOrderColumn = "user_id";
            String currentUserId = "0";

            ContentValues nextContentValues = new ContentValues();
            nextContentValues.put(chapterOrderColumn, nextUserId);
            chapterOrderDao.db.update("chapter_order", nextContentValues, chapterOrderColumn + "=?", new String[]{currentUserId}); //同步“章节信息”


            ChapterInfoDao chapterInfoDao = ChapterInfoDao.getInstance();  //章节信息管理类
            String chapterNextUserId = nextUser.getUserId();

            String chapterInfoColumn = "user_id";
            String currentUserIdValue = "0";

            ContentValues chapterContentValues = new ContentValues();
            chapterContentValues.put(chapterInfoColumn, chapterNextUserId);
            chapterInfoDao.db.update("chapter_info", chapterContentValues, chapterInfoColumn + "=?", new String[]{currentUserIdValue}); //同步“章节信息”

            AllChapterDao allChapterDao = AllChapterDao.getInstance(); //所有章节管理类
            String nextChapterUserId = nextUser.getUserId();

            String allChaptersColumn = "user_id";
            String currentChapterUserId = "0";

            ContentValues allContentValues = new ContentValues();
            allContentValues.put(allChaptersColumn, nextChapterUserId);
            allChapterDao.db.update("all_chapters", allContentValues, allChaptersColumn + "=?", new String[]{currentChapterUserId}); //同步“所有章节信息”

            // A fresh ContentValues with the same single column reassigns the
            // online_chapter_timestamp rows as well.
            allContentValues = new ContentValues();
            allContentValues.put(allChaptersColumn, nextChapterUserId);
            allChapterDao.db.update("online_chapter_timestamp", allContentValues, allChaptersColumn + "=?", new String[]{currentChapterUserId});
            // 对于个人私信，切换用户时，也默认添加一条个人私信信息
            PersonLetter personalLetter = new PersonLetter();
            // The id is "0" and is written to the row's user_id column below, so the inserted
            // letter row carries user_id "0".
            personalLetter.setId("0");
            String subTitle = SNApplication.getInstance().getString(R.string.default_personal_letter);
            personalLetter.setMessage(subTitle);
            personalLetter.setRole(SNApplication.getInstance().getString(R.string.default_pl_role));
            personalLetter.setSendTime(DateUtil.formatTime(System.currentTimeMillis()));
            personalLetter.setType(TargetType.TEXT.value);
            AppDao appDao = AppDao.getInstance();
            ContentValues letterValues = new ContentValues();
            letterValues.put("message", personalLetter.getMessage());
            letterValues.put("link_url", personalLetter.getLinkUrl());
            letterValues.put("role", personalLetter.getRole());
            letterValues.put("role_header", personalLetter.getRoleHeader());
            letterValues.put("send_dttm", personalLetter.getSendTime());
            letterValues.put("img", personalLetter.getImage());
            letterValues.put("type", personalLetter.getType());
            letterValues.put("msg_title", personalLetter.getTitle());
            letterValues.put("user_id", personalLetter.getId());
            letterValues.put("delete_status", personalLetter.getDeleteStatus());
            appDao.db.insert("person_letter", null, letterValues);
        }

        // From here the steps run for both the guest and the non-guest paths.
        currentUser = nextUser;
        // A signature already copied from the guest above is kept; only an empty one is looked up
        // for the new user id.
        if (TextUtils.isEmpty(currentUser.getSignature())) { //用户背景路径为空时
            UserDao userDao = UserDao.getInstance();
            String userId = currentUser.getUserId();
            String userBackground = userDao.getUserBackground(userId);
            currentUser.setSignature(userBackground);
        }
        currentUser.setLastActiveTime(System.currentTimeMillis());
        loadCategory(currentUser); //加载目录
        UserDao.getInstance().saveUser(currentUser);
        // The bookshelf upload starts only when the caller asks for it; the chapter-order upload
        // below has its own conditions.
        if (isNeedSync) {
            bookshelfManager.startSync(SyncAction.BATCH_UP);
        }

        UserManager.setAutoLogin(true);

        // Uploads run only if this user has stored orders and the network is available; otherwise
        // the rows stay for a later switch.
        List<BookAttachment> orderList = ChapterOrderDao.getInstance().listOrders(nextUser.getUserId()); //章节排序
        BookAttachment orderItem;
        if (orderList != null && orderList.size() > 0 && DeviceUtils.isNetworkAvailable(SNApplication.getInstance().getApplicationContext())) {
            JSONArray jsondata = new JSONArray();
            // convert order list to server post data
            List<Long> bookIds = ChapterOrderDao.getInstance().listBookIds(currentUser.getUserId());
            // One entry per book id from listBookIds, each starting as an empty string that the
            // loop below appends flags to.
            Map<Long, String> idSet = new HashMap<Long, String>();
            for (int i = 0; i < bookIds.size(); i++) {
                idSet.put(bookIds.get(i), "");
            }

            // For book 7 with order flags 3 then 5, the entry goes "" to "3," to "3,5,".
            for (int i = 0; i < orderList.size(); i++) {
                orderItem = orderList.get(i);
                String chapterInfo = idSet.get(orderItem.getId());
                chapterInfo += orderItem.getFlag() + ",";
                idSet.put(orderItem.getId(), chapterInfo);
            }
            // Strips the trailing comma, so "3,5," becomes "3,5"; an entry still empty is left as
            // "".
            for (int i = 0; i < bookIds.size(); i++) {
                String result = idSet.get(bookIds.get(i));
                if (result.endsWith(",")) {
                    result = result.substring(0, result.length() - 1);
                    idSet.put(bookIds.get(i), result);
                }
            }
            // Each map entry becomes one object, e.g. {"bi":7,"cns":"3,5"}; the order of objects
            // follows HashMap iteration, not the book id list.
            Iterator<Map.Entry<Long, String>> it = idSet.entrySet().iterator();
            while (it.hasNext()) {
                JSONObject item = new JSONObject();
                Map.Entry<Long, String> entry = it.next();
                try {
                    item.put("bi", entry.getKey());
                    item.put("cns", entry.getValue());
                    jsondata.put(item);
                } catch (JSONException e) {
                }
            }
            jsondata.toString();
            // The task captures the user id now and deletes that user's chapter_order rows only
            // when the server answers with result 0.
            new ChapterOrderSyncTask(this, jsondata.toString()).execute();
        }

        // Set last, together with active, so both reflect the user just switched to.
        hasRemoteData = nextUser.getYifenAuth() != 0 ? true : false;
        active = true;
    }


    @Override
    public final void onSessionEnd() {
    }

    /**
     * Returns false without changes if the new name matches any existing name, including the
     * entries from getCategoryNamesWithAll.
     */
    public final boolean renameCategory(String currentCategory, String newCategory) {  //更名目录
        Category category = currentUser.getCategory();
        for (String cateName : Category.getCategoryNamesWithAll()) {
            if (cateName.equals(newCategory)) {
                ToastUtil.showToastRes(R.string.category_single_manager_changename_exist);
                return false;
            }
        }
        try {
            List<String> categoryNamesList = Category.getCategoryNames();  //分类名
            List<String> categoryNameListNew = new ArrayList<String>();
            // Every list entry equal to the old name is replaced in place, keeping positions;
            // renaming A to C in [A, B] gives [C, B].
            for (String cateName : categoryNamesList) {
                if (cateName.equals(currentCategory)) {
                    categoryNameListNew.add(newCategory);
                } else {
                    categoryNameListNew.add(cateName);
                }
            }

            // Joins with commas and no trailing comma, e.g. "C,B", which becomes the new shared
            // list.
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < categoryNameListNew.size(); i++) {
                sb.append(categoryNameListNew.get(i));
                if (i < categoryNameListNew.size() - 1) {
                    sb.append(",");
                }
            }
            String catStringSingle = sb.toString();
            category.setName(newCategory);
            Category.setCategories(catStringSingle);

            currentUser.setCategory(category);
            UserCategoryDao.getInstance().saveCategory(category);

            SNApplication.getInstance().getManager("bookshelf");
            // Books filed under the old name are moved to the new one for this user.
            BookshelfManager.renameCategory(currentUser.getUserId(), newCategory, currentCategory);

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The signature becomes res + "manual", and that key holds the background path; the "manual"
     * suffix is what getBackgroundBitmap checks for.
     */
    public final void setManualBackground(String res, final String background) {
        String sig = res + "manual";
        SNApplication.getInstance().getSharedPreferences("User", 0).edit().putString(sig, background).commit();
        currentUser.setSignature(sig);
        UserDao.getInstance().saveUser(currentUser);
    }

    /**
     * Stores false under the version-coded message flag, marks the session inactive and sets the
     * shared identity flag to true.
     */
    @Override
    public final void onSessionRefresh() {  //刷新
        //设置私信管理类的首次获取私信标识
        SharedPreferences.Editor editor = SNApplication.getInstance().getSharedPreferences("User", 0).edit();
        editor.putBoolean("isFirstToAppForMsg" + SNApplication.getInstance().getVersionCode(), false);
        editor.commit();
        if (active) {
            active = false;
        }
        identity = true;
    }

    /**
     * Rejects a name equal to any existing one with a toast, otherwise appends it and makes it the
     * selected category.
     */
    public final boolean addCategory(final String rawNewCategory) {

        Category category = currentUser.getCategory();

        List<String> categoryList = Category.getCategoryNamesWithAll();
        for (String string : categoryList) {
            if (string.equals(rawNewCategory)) {
                ToastUtil.showToastText("该分组已存在~");
                return false;
            }
        }
        String caterories = "";
        // With more than one name from getCategoryNamesWithAll the new name is appended after a
        // comma, e.g. "A" plus "B" gives "A,B"; otherwise it becomes the whole list.
        if (categoryList.size() > 1) {
            caterories = Category.getCategories() + "," + rawNewCategory;
        } else {
            caterories = rawNewCategory;
        }
        Category.setCategories(caterories);
        category.setName(rawNewCategory);
        currentUser.setCategory(category);
        UserCategoryDao.getInstance().saveCategory(category);
        return true;
    }

    /**
     * Removes every list entry equal to the name, saves the shortened comma-joined list and clears
     * the selected name.
     */
    public final void removeCategory(final String categoryDelete) {

        Category category = currentUser.getCategory();

        List<String> categoryNamesList = Category.getCategoryNames();
        // 判断字符串是否在list中，在的话去掉
        if (categoryNamesList.size() != 0) {
            Iterator<String> name = categoryNamesList.iterator();
            // Removal goes through the iterator, so the list can shrink while it is walked.
            while (name.hasNext()) {
                if (name.next().equals(categoryDelete)) {
                    name.remove();
                }
            }
        }


        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < categoryNamesList.size(); i++) {
            sb.append(categoryNamesList.get(i));
            if (i < categoryNamesList.size() - 1) {
                sb.append(",");
            }
        }
        String catStringSingle = sb.toString();
        Category.setCategories(catStringSingle);
        // The selected name is cleared even when a different category was the one removed.
        category.setName("");
        UserCategoryDao.getInstance().saveCategory(category);

        // 把删除分类下的书添加到没有分组的分组中去
        SNApplication.getInstance().getManager("bookshelf");
        // Renaming to "" moves books from the deleted category into the ungrouped set.
        BookshelfManager.renameCategory(currentUser.getUserId(), "", categoryDelete);
    }

    public final boolean isActive() {
        return active;
    }

    public final boolean hasRemoteData() {
        return hasRemoteData;
    }

    /**
     * True only for the id "0" that onSessionStart gives the guest.
     */
    public final boolean isGuest() {
        return currentUser.getUserId().equals("0");
    }

    /**
     * currentUser is kept, so getUserId still returns the old id after logout until a switch or
     * new session start.
     */
    public final void logout() {  //注销登录
        // The API call runs on a new thread, so this method returns without waiting for it and the
        // local state below changes first.
        new Thread(new LogoutRunnable(this)).start();
        ApiClient.getInstance();
        //清楚缓存中的cookie
        SharedPreferences.Editor editor = SNApplication.getInstance().getSharedPreferences("CustomCookie", 0).edit();
        editor.clear();
        editor.commit();
        active = false;
        UserManager.setAutoLogin(false);
    }

    public final UserInfo getCurrentUser() {
        return currentUser;
    }

    public final Category getCategory() {
        return currentUser.getCategory();
    }

    public final String getUserId() {
        return currentUser.getUserId();
    }

    /**
     * The signature is a preference key: one containing "manual" maps to a stored path loaded from
     * disk, any other maps to an int resource id.
     */
    public final Bitmap getBackgroundBitmap() {
        Bitmap background;
        String sig = currentUser.getSignature();
        if (!TextUtils.isEmpty(sig) && sig.contains("manual")) {
            String path = SNApplication.getInstance().getSharedPreferences("User", 0).getString(sig, "");
            background = ImageUtils.loadBitmap(path);
        } else {
            // A key with no stored int, including an empty or null signature, falls back to the
            // bg_mycenter4 drawable.
            int res = SNApplication.getInstance().getSharedPreferences("User", 0).getInt(sig, R.drawable.bg_mycenter4);
            background = BitmapFactory.decodeResource(SNApplication.getInstance().getResources(), res);
        }
        return background;
    }
}

/*
 * Keeps one table of home-page recommended articles, replacing all of its rows on save and reading
 * them back as ChildcareArticle objects. saveArticles empties the table through clearArticles and
 * only then calls insertArticles, so the two steps run in separate transactions and a failed
 * insert leaves the table empty. Every method gets the database from DatabaseManager's shared
 * instance and closes it again in a finally block, so each open is paired with a close even when a
 * step throws.
 */
package com.meldavel.library.dataprovider.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meldavel.framework.util.DatabaseManager;
import com.meldavel.library.bean.ChildcareArticle;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页推荐文章数据库
 */
public class HomeRecommendArticleDao {

    /**
     * 更新推荐文章
     *
     * @param articles 首页推荐文章
     * @return 成功返回true，失败返回false
     */
    public boolean saveArticles(List<ChildcareArticle> articles) {
        // When clearing fails, nothing is inserted, so new articles are never added to a table
        // that still holds old ones.
        if (clearArticles()) {
            return insertArticles(articles);
        }
        return false;
    }

    /**
     * 添加首页推荐文章
     *
     * @param articles 首页推荐文章集合
     * @return 全部插入成功返回true，否则返回false
     */
    private boolean insertArticles(List<ChildcareArticle> articles) {
        // Starting at false means an empty list never marks the transaction successful and makes
        // the method return false.
        boolean result = false;
        SQLiteDatabase database = null;
        try {
            database = DatabaseManager.getInstance().openDatabase();
            if (database != null && database.isOpen()) {
                DatabaseManager.getInstance().beginTransaction();
                for (ChildcareArticle article : articles) {
                    ContentValues values = new ContentValues();
                    values.put("ArticleId", article.getArticleId());
                    values.put("ArticleTitle", article.getTitle());
                    values.put("ArticleCover", article.getCover());
                    values.put("ArticleSummary", article.getSummary());
                    // insert returns the new row id, or -1 on error, so any value of zero or less
                    // counts as a failed row.
                    long state = database.insert("HomeRecommendArticle",
                            null, values);
                    // A failed row stops the loop and leaves result false.
                    if (state <= 0) {
                        result = false;
                        break;
                    }

                    // This is set after each stored row, so result is true only if the loop ran at
                    // least once and never hit the break.
                    result = true;
                }

                // Commits only when every insert succeeded.
                if (result) {
                    database.setTransactionSuccessful();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, such as a null list or a null article, reports failure, and the
            // finally block still ends the transaction without the success mark.
            result = false;
        } finally {
            if (database != null && database.isOpen()) {
                // endTransaction commits only if setTransactionSuccessful was called earlier in
                // the same transaction.
                database.endTransaction();
                DatabaseManager.getInstance().closeDatabase();
            }
        }
        return result;
    }

    /**
     * 查询推荐文章
     *
     * @return 成功返回ChildcareArticle的集合对象，失败返回null
     */
    public List<ChildcareArticle> getArticles() {
        // The result stays null when the database cannot be opened or a read throws, while an
        // empty table gives an empty list.
        List<ChildcareArticle> articles = null;
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = DatabaseManager.getInstance().openDatabase();
            if (database != null && database.isOpen()) {
                articles = new ArrayList<ChildcareArticle>();
                cursor = database.query("HomeRecommendArticle",
                        null, null, null, null, null, null);
                while (cursor.moveToNext()) {
                    ChildcareArticle article = new ChildcareArticle();
                    // Indexes are looked up by column name because the query passes null for the
                    // column list and so returns every column.
                    int idIndex = cursor.getColumnIndex("ArticleId");
                    int ttIndex = cursor.getColumnIndex("ArticleTitle");
                    int cdIndex = cursor.getColumnIndex("ArticleCover");
                    int smIndex = cursor.getColumnIndex("ArticleSummary");
                    article.setArticleId(cursor.getInt(idIndex));
                    article.setTitle(cursor.getString(ttIndex));
                    article.setCover(cursor.getString(cdIndex));
                    article.setSummary(cursor.getString(smIndex));
                    articles.add(article);
                }
            }
        } catch (Exception e) {
            articles = null;
        } finally {
            // The cursor is closed in finally so it is released even when reading a row throws.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (database != null && database.isOpen()) {
                DatabaseManager.getInstance().closeDatabase();
            }
        }
        return articles;
    }

    /**
     * 删除所有的推荐文章
     *
     * @return 成功返回true，失败返回false
     */
    private boolean clearArticles() {
        boolean result = false;
        SQLiteDatabase database = null;
        try {
            database = DatabaseManager.getInstance().openDatabase();
            if (database != null && database.isOpen()) {
                DatabaseManager.getInstance().beginTransaction();
                int firNum = database.delete("HomeRecommendArticle", null, null);
                // delete with a null where clause removes every row and returns their count. Only
                // a nonzero count marks the transaction successful, but result becomes true either
                // way, so a table that is already empty gives 0 and still returns true.
                if (firNum > 0) {
                    database.setTransactionSuccessful();
                }
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            if (database != null && database.isOpen()) {
                database.endTransaction();
                DatabaseManager.getInstance().closeDatabase();
            }
        }
        return result;
    }
}

/*
 * Creates and migrates the local SQLite database gravidaedition.db at the schema version held in
 * DatabaseConfig. SQLiteOpenHelper calls onCreate on a fresh install to build every table. It
 * calls onUpgrade when the stored version is lower than databaseVersion. onUpgrade applies
 * in-place steps from versions 21 and 22 and, for any older version, drops all tables, rebuilds
 * them through onCreate and clears the login state.
 */
package com.meldavel.library.dataprovider.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meldavel.user.UserStorage;

public class DatabaseHelper extends SQLiteOpenHelper {


    public DatabaseHelper(Context context) {
        // Raising DatabaseConfig.databaseVersion is what makes SQLiteOpenHelper run onUpgrade the
        // next time an existing database is opened.
        super(context, "gravidaedition.db", null, DatabaseConfig.databaseVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 在此添加基础表的Create语句
        db.execSQL("CREATE TABLE MonitorData (_id INTEGER PRIMARY KEY AUTOINCREMENT,MonitorDataId INTEGER,GravidaId INTEGER,StartTime TEXT,TimeLong INTEGER,FmCount INTEGER,FileName TEXT,Grade INTEGER,Content TEXT,HandleDate TEXT,ValidStatus INTEGER,SyncState TEXT,UploadState TEXT,CacheIdentity TEXT,MonitorDataState TEXT,UploadTime TEXT);");
        db.execSQL("CREATE TABLE DutyReply (_id INTEGER PRIMARY KEY,DutyReplyId INTEGER,MonitorDataId INTEGER,DoctorName TEXT,Content TEXT,HandleTime TEXT);");
        // Gravida already includes BusinessType here, matching the column that the version 22
        // upgrade step adds, so new and upgraded databases end up with the same columns.
        db.execSQL("CREATE TABLE Gravida(GravidaId INTEGER PRIMARY KEY,ChatId TEXT,ChatKey TEXT,NickName TEXT,HeadPortrait TEXT,Sex TEXT,DueDate TEXT,MobilePhone TEXT,Account TEXT,Password TEXT,RealName TEXT,DeviceId TEXT,BusinessType TEXT,LastModifyTime TEXT,ReceiveSMSMobilephone TEXT,IsModifyHeadPortrait TEXT,InformedConsentState TEXT,IsModify TEXT,LeaseID INTEGER,LeaseState INTEGER,LeaseRemind INTEGER);");
        db.execSQL("CREATE TABLE Memo(MemoId TEXT PRIMARY KEY,Content TEXT,Images TEXT,AddTime TEXT,GravidaId INTEGER,LastModifyTime TEXT);");
        db.execSQL("CREATE TABLE MessageContact(UserId INTEGER,UserType INTEGER,UserName TEXT,HeadPortrait TEXT,SendState TEXT,Intro TEXT,HasNew TEXT,LastModifyTime TEXT,GravidaId INTEGER);");
        db.execSQL("CREATE TABLE Message(MessageId TEXT,MessageType INTEGER,Content TEXT,SendTime INTEGER,FromUserId INTEGER,FromUserType INTEGER,ToUserId INTEGER,ToUserType INTEGER,AddTime INTEGER,GraviadId INTEGER,ExtraDataType INTEGER,ExtraData TEXT,ReadState TEXT);");
        db.execSQL("CREATE TABLE DeviceConnect (ConnectId INTEGER PRIMARY KEY,GravidaId INTEGER,ConnectTime TEXT,DisconnectTime TEXT,DisconnectReason TEXT,ConnectWay TEXT)");
        db.execSQL("CREATE TABLE MonitorUser (_id INTEGER PRIMARY KEY AUTOINCREMENT,MonitorUserId INTEGER UNIQUE,UserType TEXT,UserName TEXT,DueDate TEXT,Sex TEXT,Age INTEGER,Height INTEGER,Weight INTEGER,LastModifyTime TEXT,AddTime TEXT,HasOwn TEXT,GravidaId INTEGER)");
        db.execSQL("CREATE TABLE MonitorRecord (_id INTEGER PRIMARY KEY AUTOINCREMENT,MonitorRecordId INTEGER UNIQUE,RecordType INTEGER,Value1 TEXT,Value2 TEXT,RecordTime INTEGER,MonitorUserId INTEGER)");
        db.execSQL("CREATE TABLE ChildcareArticleClass (_id INTEGER PRIMARY KEY AUTOINCREMENT,ChildcareArticleClassId INTEGER UNIQUE,ChildcareArticleClassName TEXT)");
        db.execSQL("CREATE TABLE ChildcareArticle (_id INTEGER PRIMARY KEY AUTOINCREMENT,ChildcareArticleId INTEGER UNIQUE,ChildcareArticleTitle TEXT,ChildcareArticleConver TEXT,ChildcareArticleSummary TEXT,ChildcareArticleSource TEXT,ChildcareArticleAddTime INTEGER,ChildcareArticleClassId INTEGER)");
        db.execSQL("CREATE TABLE MensturalInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT,MenstrualCycle INTEGER,MenstrualDays INTEGER,BeginDate TEXT);");
        db.execSQL("CREATE TABLE Menstural (_id INTEGER PRIMARY KEY AUTOINCREMENT,BeginDate TEXT,EndDate TEXT);");
        db.execSQL("CREATE TABLE BeginSign (_id INTEGER PRIMARY KEY AUTOINCREMENT,BeginDate TEXT);");
        db.execSQL("CREATE TABLE EndSign (_id INTEGER PRIMARY KEY AUTOINCREMENT,EndDate TEXT);");
        db.execSQL("CREATE TABLE Gestation (_id INTEGER PRIMARY KEY AUTOINCREMENT,BeginDate TEXT,EndDate TEXT,EndType INTEGER);");
        db.execSQL("CREATE TABLE HeartRate (_id INTEGER PRIMARY KEY AUTOINCREMENT,StartRecordDate TEXT,StopRecordDate TEXT,HeartRate INTEGER,MaxHeartRate INTEGER,MinHeartRate INTEGER,BreathRate INTEGER,MaxBreathRate INTEGER,MinBreathRate INTEGER,CalorieConsume TEXT,FileName TEXT,HasUpload TEXT,MonitorUserId INTEGER,GravidaId INTEGER)");
        // Must stay identical to the statement in the version 21 upgrade step, since both paths
        // produce this table.
        db.execSQL("CREATE TABLE HomeRecommendArticle (_id INTEGER PRIMARY KEY AUTOINCREMENT,ArticleId INTEGER UNIQUE,ArticleTitle TEXT,ArticleCover TEXT,ArticleSummary TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Case 21 has no break, so it falls into 22. Example upgrading to 23: from 21 both
        // statements run, from 22 only the column is added, and from 20 the default branch
        // rebuilds everything. Any old version above 22 is left unchanged.
        switch (oldVersion) {
            case 21:
                db.execSQL("CREATE TABLE HomeRecommendArticle (_id INTEGER PRIMARY KEY AUTOINCREMENT,ArticleId INTEGER UNIQUE,ArticleTitle TEXT,ArticleCover TEXT,ArticleSummary TEXT);");
            case 22:
                //新增业务类型
                db.execSQL(String.format("ALTER TABLE %s ADD %s VARCHAR(10) DEFAULT '%s'", "Gravida", "BusinessType", ""));
                break;
            default:
                //更高的旧版本无需升级
                if (oldVersion > 22) {
                    break;
                }
                //数据库版本改动，删除所有表格
                db.execSQL("DROP TABLE IF EXISTS Gravida");
                db.execSQL("DROP TABLE IF EXISTS MonitorData");
                db.execSQL("DROP TABLE IF EXISTS DutyReply");
                db.execSQL("DROP TABLE IF EXISTS Memo");
                db.execSQL("DROP TABLE IF EXISTS MessageContact");
                db.execSQL("DROP TABLE IF EXISTS Message");
                db.execSQL("DROP TABLE IF EXISTS DeviceConnect");
                db.execSQL("DROP TABLE IF EXISTS MonitorUser");
                db.execSQL("DROP TABLE IF EXISTS MonitorRecord");
                db.execSQL("DROP TABLE IF EXISTS ChildcareArticleClass");
                db.execSQL("DROP TABLE IF EXISTS ChildcareArticle");
                db.execSQL("DROP TABLE IF EXISTS MensturalInfo");
                db.execSQL("DROP TABLE IF EXISTS Menstural");
                db.execSQL("DROP TABLE IF EXISTS BeginSign");
                db.execSQL("DROP TABLE IF EXISTS EndSign");
                db.execSQL("DROP TABLE IF EXISTS Gestation");
                db.execSQL("DROP TABLE IF EXISTS HeartRate");
                db.execSQL("DROP TABLE IF EXISTS HomeRecommendArticle");
                // SQLiteOpenHelper runs onUpgrade inside a transaction, so an exception here rolls
                // back the drops and leaves the old version in place.
                onCreate(db);
                // Login state is cleared because the rebuilt tables hold no local user data.
                UserStorage.setLoginState(false);
                break;
        }
    }

}

/*
 * Holds the CREATE statements that DatabaseHelper.onCreate runs on a new database file, describing
 * the same layout that onUpgrade reaches step by step for older files. Classes implementing this
 * interface can name the array without qualification.
 */
package com.quadavan.database;

public interface DatabaseSchema {
    /**
     * IF NOT EXISTS makes rerunning a statement harmless. Once onOpen has enabled foreign keys,
     * Activities rows cascade-delete with their Inbox message, ActivityTags rows with their
     * activity, and AdInfo, AdTags and AdImpressions rows with their AdUnit. Key columns such as
     * MessageID carry no declared type, so SQLite gives them no type affinity and stores values as
     * given. A new column must be added both here and in a new onUpgrade step with a higher
     * version.
     */
    public String[] createStatements = {
            "CREATE TABLE IF NOT EXISTS Inbox(MessageID PRIMARY KEY , MsgStatus TEXT , Title TEXT , Date TEXT , InsertedDate TEXT )",
            "CREATE TABLE IF NOT EXISTS ActivityResponses(SessionID TEXT , ActivityResponse TEXT )",
            "CREATE TABLE IF NOT EXISTS Analytics(SessionID TEXT , EventID TEXT , EventType TEXT , EventSubType TEXT , String TEXT , StartTime TEXT , EndTime TEXT , Location TEXT , State INT )",
            "CREATE TABLE IF NOT EXISTS Activities(ActSLNo PRIMARY KEY , ActID TEXT , ActType TEXT , ActStatus TEXT , MessageID TEXT , CampaignID TEXT , ActivityData TEXT , CurrentSession INT , RepeatCount INT , SkipCount INT , ConsiderSkip INT , ActName TEXT ,  FOREIGN KEY (MessageID) REFERENCES Inbox(MessageID) ON DELETE CASCADE )",
            "CREATE TABLE IF NOT EXISTS ActivityTags(TagSLNo PRIMARY KEY , ActSLNo TEXT , ActID TEXT , ActTag TEXT ,  FOREIGN KEY (ActSLNo) REFERENCES Activities(ActSLNo) ON DELETE CASCADE )",
            "CREATE TABLE IF NOT EXISTS UserInfo(fieldDataType INT , fieldType INT , fieldKey TEXT , fieldValue TEXT , updatedTime INTEGER , appuid TEXT , serverUploadTime INTEGER )",
            "CREATE TABLE IF NOT EXISTS AdUnit(AdUnitId PRIMARY KEY , ShouldOverride TEXT , AdUnitDuration TEXT , MediaType TEXT , Tags TEXT ,AdType TEXT )",

            "CREATE TABLE IF NOT EXISTS AdInfo(AdInfoSlNo PRIMARY KEY , AdUnitId TEXT , AdId TEXT , AdStatus TEXT , CampaignID TEXT , AdDuration TEXT , AdMediaID TEXT , AdAction TEXT , ActionValue TEXT ,  FOREIGN KEY (AdUnitId) REFERENCES AdUnit(AdUnitId) ON DELETE CASCADE )",
            "CREATE TABLE IF NOT EXISTS AdTags(TagsSlNo PRIMARY KEY , AdUnitId TEXT , AdTags TEXT , AdType TEXT ,  FOREIGN KEY (AdUnitId) REFERENCES AdUnit(AdUnitId) ON DELETE CASCADE )",

            "CREATE TABLE IF NOT EXISTS AdImpressions(ImpSlNo PRIMARY KEY , AdUnitId TEXT , AdId TEXT , ImpressionID TEXT ,  FOREIGN KEY (AdUnitId) REFERENCES AdUnit(AdUnitId) ON DELETE CASCADE )",
            "CREATE TABLE IF NOT EXISTS AdImages(AdMediaID TEXT , Date TEXT )",
            "CREATE TABLE IF NOT EXISTS BKPreferences(AppId TEXT , OwnerId TEXT , AppStatus TEXT )",
            "CREATE TABLE IF NOT EXISTS Badges(badgeId PRIMARY KEY , badgeDesc TEXT , badgeImage TEXT , name TEXT , title TEXT , badgeImageName TEXT , status INT )",
    };


}

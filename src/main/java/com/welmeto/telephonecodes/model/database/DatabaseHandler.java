/*
 * Gives the app a read-only SQLite database that ships prebuilt as the asset codesDB instead of
 * being built with SQL. createDataBase deletes any copy on the device, lets the helper create the
 * file and its folder, then overwrites the file byte for byte from the asset. openDataBase later
 * opens that file read-only, and close releases both that handle and the helper's own connection.
 * onCreate and onUpgrade stay empty because the schema and the rows both come from the asset.
 */
package com.welmeto.telephonecodes.model.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseHandler extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    public static final int DATABASE_UPDATE = 1;
    private static final String DATABASE_NAME = "codesDB";

    public static final String TABLE_COUNTRY = "country";
    public static final String COLUMN_NAME = "name"; // THIS COLUMN ALSO IN AREA
    public static final String COLUMN_LOCALE = "locale";
    public static final String COLUMN_PHONECODE = "phonecode";
    public static final String COLUMN_IMAGEURI = "imageuri";
    public static final String TABLE_AREA = "area";
    public static final String COLUMN_LOCALE_COUNTRY = "countrylocale";
    public static final String TABLE_TIMEZONE = "tz";
    public static final String COLUMN_CITY = "city";
    public static final String COLUMN_TZ = "tz";

    /**
     * Every path in this class is this folder plus DATABASE_NAME, so the delete, the copy and the
     * read-only open all act on one file.
     */
    private static final String DB_PATH = "/data/data/com.welmeto.telephonecodes/databases/";

    private SQLiteDatabase myDataBase;
    public final Context mContext;

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * An IOException from the copy is rethrown as an Error with a fixed message, so callers get it
     * unchecked and it is not caught as an ordinary exception.
     */
    public void createDataBase() throws IOException{

        // Removing the old file first means each call replaces the data with the asset's current
        // contents.
        deleteDataBase();

        // Opening through the helper makes the platform create the database file and its folder,
        // so the FileOutputStream in copyDataBase has somewhere to write.
        this.getReadableDatabase();

        try {
            copyDataBase();
        } catch (IOException e) {
            throw new Error("Error copying database");
        }
    }

    public void deleteDataBase() {
        File dbFile = new File(DB_PATH + DATABASE_NAME);
        if (dbFile.exists())
            dbFile.delete();
    }

    /**
     * Streams the asset in 1024-byte chunks and writes only the bytes each read returned. A
     * 2500-byte asset is written as 1024, 1024 and 452 bytes, and the loop stops when read returns
     * -1 at the end.
     */
    private void copyDataBase() throws IOException{
        InputStream myInput = mContext.getAssets().open(DATABASE_NAME);
        String outFileName = DB_PATH + DATABASE_NAME;
        OutputStream myOutput = new FileOutputStream(outFileName);
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer))>0){
            myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    /**
     * The handle is read-only, so the DAOs can query but not write; it is kept in myDataBase so
     * close can release it.
     */
    public SQLiteDatabase openDataBase() throws SQLException {
        String myPath = DB_PATH + DATABASE_NAME;
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
        return myDataBase;
    }

    @Override
    public synchronized void close() {
        // Null when openDataBase was never called, so only the helper's connection is closed then.
        if(myDataBase != null)
            myDataBase.close();

        super.close();
    }

}

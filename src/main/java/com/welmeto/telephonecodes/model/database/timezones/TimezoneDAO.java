/*
 * Reads the time zone table for one country. A caller opens the DAO, asks for every row whose
 * locale matches, then closes it; each row becomes a Timezone holding a city and a zone, sorted by
 * city.
 */
package com.welmeto.telephonecodes.model.database.timezones;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.welmeto.telephonecodes.model.database.DatabaseHandler;

import java.util.ArrayList;
import java.util.List;

public class TimezoneDAO {

    private SQLiteDatabase database;
    private DatabaseHandler dbHandler;
    /**
     * cursorToTimezone reads city at index 0 and the zone at index 1; the locale column is the one
     * the query filters on.
     */
    private String[] allColumns = {DatabaseHandler.COLUMN_CITY, DatabaseHandler.COLUMN_TZ, DatabaseHandler.COLUMN_LOCALE};

    public TimezoneDAO(Context context) {
        dbHandler = new DatabaseHandler(context);
    }

    /**
     * Must run before getAllTimezonesByCountry, which otherwise queries a null database field.
     */
    public void open() throws SQLException {
        database = dbHandler.openDataBase();
    }

    public void close() {
        dbHandler.close();
    }

    /**
     * An unknown locale gives an empty list, since moveToFirst on an empty cursor leaves
     * isAfterLast true; a null argument is matched as the text null.
     */
    public List<Timezone> getAllTimezonesByCountry(String localeCountry) {
        List<Timezone> tzs = new ArrayList<>();

        Cursor cursor = database.query(DatabaseHandler.TABLE_TIMEZONE,
                allColumns, DatabaseHandler.COLUMN_LOCALE + " = ?",
                new String[]{String.valueOf(localeCountry)},
                null, null, DatabaseHandler.COLUMN_CITY);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Timezone tz = cursorToTimezone(cursor);
            tzs.add(tz);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();

        return tzs;
    }

    private Timezone cursorToTimezone(Cursor cursor) {
        Timezone tz = new Timezone();

        tz.setCity(cursor.getString(0));
        tz.setTimezone(cursor.getString(1));

        return tz;
    }

}

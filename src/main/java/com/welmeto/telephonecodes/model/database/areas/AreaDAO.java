/*
 * Reads the area table for one country. A caller opens the DAO, asks for every area whose country
 * locale matches, then closes it; each row becomes an Area holding a name and a code, sorted by
 * name.
 */
package com.welmeto.telephonecodes.model.database.areas;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.welmeto.telephonecodes.model.database.DatabaseHandler;

import java.util.ArrayList;
import java.util.List;

public class AreaDAO {

    private SQLiteDatabase database;
    private DatabaseHandler dbHandler;
    /**
     * Order matters: cursorToArea reads name at index 0 and phone code at index 1.
     */
    private String[] allColumns = {DatabaseHandler.COLUMN_NAME, DatabaseHandler.COLUMN_PHONECODE,
            DatabaseHandler.COLUMN_LOCALE_COUNTRY};

    public AreaDAO(Context context) {
        dbHandler = new DatabaseHandler(context);
    }

    /**
     * Must run before getAllAreasByCountry, which otherwise queries a null database field.
     */
    public void open() throws SQLException {
        database = dbHandler.openDataBase();
    }

    public void close() {
        dbHandler.close();
    }

    /**
     * No match yields an empty list, because moveToFirst on an empty cursor leaves isAfterLast
     * true. A null argument becomes the text null through String.valueOf and is matched as that
     * text.
     */
    public List<Area> getAllAreasByCountry(String localeCountry) {
        List<Area> areas = new ArrayList<>();

        Cursor cursor = database.query(DatabaseHandler.TABLE_AREA,
                allColumns, DatabaseHandler.COLUMN_LOCALE_COUNTRY + " = ?",
                new String[]{String.valueOf(localeCountry)},
                null, null, DatabaseHandler.COLUMN_NAME);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Area area = cursorToArea(cursor);
            areas.add(area);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();

        return areas;
    }

    private Area cursorToArea(Cursor cursor) {
        Area area = new Area();

        area.setName(cursor.getString(0));
        area.setCode(cursor.getString(1));

        return area;
    }

}

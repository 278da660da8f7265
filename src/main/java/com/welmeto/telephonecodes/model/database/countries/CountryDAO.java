/*
 * Reads every row of the country table into Country objects. The constructor only builds a
 * DatabaseHandler. open() must run before getAllCountries, since the database field is null until
 * then, and close() closes the handler afterwards.
 */
package com.welmeto.telephonecodes.model.database.countries;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.welmeto.telephonecodes.model.database.DatabaseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads countries from the prebuilt database. Call open() before querying and close() afterwards.
 */
public class CountryDAO {

    private SQLiteDatabase database;
    private DatabaseHandler dbHandler;
    /**
     * Order matters: cursorToCountry reads the cursor by these positions, so reordering this array
     * means changing its indexes too.
     */
    private String[] allColumns = {DatabaseHandler.COLUMN_NAME, DatabaseHandler.COLUMN_LOCALE,
            DatabaseHandler.COLUMN_PHONECODE, DatabaseHandler.COLUMN_IMAGEURI};

    public CountryDAO(Context context) {
        dbHandler = new DatabaseHandler(context);
    }

    public void open() throws SQLException {
        database = dbHandler.openDataBase();
    }

    public void close() {
        dbHandler.close();
    }

    public List<Country> getAllCountries() {
        List<Country> countries = new ArrayList<>();

        Cursor cursor = database.query(DatabaseHandler.TABLE_COUNTRY,
                allColumns, null, null, null, null, null);

        // On an empty table moveToFirst fails and isAfterLast is already true, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Country country = cursorToCountry(cursor);
            countries.add(country);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();

        return countries;
    }

    private Country cursorToCountry(Cursor cursor) {
        // Indexes follow the order of allColumns: 0 name, 1 locale, 2 phone code, 3 image.
        Country country = new Country(cursor.getString(2), cursor.getString(1), cursor.getString(3));
        // The name is not one of the constructor's arguments, so it is set separately.
        country.setName(cursor.getString(0));

        return country;
    }

}

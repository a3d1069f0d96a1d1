/*
 * Keeps the local SQLite copy of the address base and answers the address searches from it. The
 * database is created once, on first open, by building four tables and inserting every line of the
 * addressbase.txt asset. Reads go through query(), which runs one SQL statement and maps each
 * cursor row through a Row lambda into a list. The helper is a process-wide singleton bound to the
 * application context.
 */
package lime.taxi.key.lib.dao.dbhelpers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lime.taxi.key.lib.dao.addressbase.City;
import lime.taxi.key.lib.dao.addressbase.Ulica;
import lime.taxi.key.lib.ngui.ClientApplication;

/**
 * The address base: cities, their streets, the streets' buildings and named places. It is filled
 * from the app's asset addressbase.txt, one row a line: the table, then its values, tab-separated.
 */
public class AddressCityDBHelper extends SQLiteOpenHelper {

    /**
     * Maps the cursor's current row to one object; query() calls it once per row and must not move
     * the cursor itself.
     */
    public interface Row<T> {
        T read(Cursor cursor);
    }

    private static AddressCityDBHelper instance;
    private final Context context;

    private AddressCityDBHelper(Context context) {
        super(context, "addressbase.db", null, 1);
        this.context = context;
    }

    public static synchronized AddressCityDBHelper getInstance() {
        // The instance is rebuilt whenever the application object differs from the one it was made
        // with, so it never keeps a context other than the current application.
        if (instance == null || instance.context != ClientApplication.getInstance()) {
            instance = new AddressCityDBHelper(ClientApplication.getInstance());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE city (idx INTEGER PRIMARY KEY, name TEXT, latitude REAL, longitude REAL)");
        db.execSQL("CREATE TABLE ulica (idx INTEGER PRIMARY KEY, city_idx INTEGER, name TEXT)");
        db.execSQL("CREATE TABLE building (idx INTEGER PRIMARY KEY, ulica_idx INTEGER, house TEXT,"
                + " latitude REAL, longitude REAL, zone INTEGER)");
        db.execSQL("CREATE TABLE place (idx INTEGER PRIMARY KEY, city_idx INTEGER, name TEXT, street TEXT,"
                + " house TEXT, latitude REAL, longitude REAL, zone INTEGER)");
        // Runs inside onCreate, so the asset is read only when the database file does not exist
        // yet. A read failure becomes an unchecked exception and aborts the creation.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open("addressbase.txt"), "UTF-8"))) {
            String line;
            while ((line = in.readLine()) != null) {
                String[] fields = line.split("\t");
                // The first field names the table and the rest are the row's values, in the
                // table's column order.
                String[] values = Arrays.copyOfRange(fields, 1, fields.length);
                StringBuilder marks = new StringBuilder("?");
                // One placeholder per value. For example, "ulica", "7", "2" and "Main" give three
                // values and the marks "?,?,?".
                for (int i = 1; i < values.length; i++) {
                    marks.append(",?");
                }
                db.execSQL("INSERT INTO " + fields[0] + " VALUES (" + marks + ")", values);
            }
        } catch (IOException e) {
            throw new IllegalStateException("address base not readable", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There is one version so far.
    }

    public <T> List<T> query(String sql, Row<T> row, String... args) {
        List<T> list = new ArrayList<>();
        // The cursor is closed even when a Row throws; an empty result gives an empty list, never
        // null.
        try (Cursor cursor = getReadableDatabase().rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                list.add(row.read(cursor));
            }
        }
        return list;
    }

    /**
     * Cities whose column (idx or name) matches the argument.
     */
    public List<City> findCities(String where, String arg) {
        // The where text is pasted into the SQL as given and must hold exactly one placeholder for
        // arg. Results are sorted by name.
        return query("SELECT idx, name, latitude FROM city WHERE " + where + " ORDER BY name",
                c -> new City(c.getInt(0), c.getString(1), c.getDouble(2)), arg);
    }

    public City getCityById(int idx) {
        List<City> cities = findCities("idx = ?", String.valueOf(idx));
        // Returns null when no city has that key.
        return cities.isEmpty() ? null : cities.get(0);
    }

    /**
     * Streets whose name contains the text, in the given city or, with none, in all.
     */
    public List<Ulica> findStreets(Integer cityIdx, String text) {
        // The EXISTS column is 1 when the street has at least one building row and 0 otherwise;
        // the Row lambda turns it into hasBuildings.
        String sql = "SELECT u.idx, u.name, u.city_idx, c.name,"
                + " EXISTS (SELECT 1 FROM building b WHERE b.ulica_idx = u.idx)"
                + " FROM ulica u JOIN city c ON c.idx = u.city_idx WHERE u.name LIKE ?";
        Row<Ulica> row = c -> new Ulica(c.getInt(0), c.getString(1), c.getInt(2), c.getString(3), c.getInt(4) != 0);
        // The text matches anywhere in the name, so "ab" becomes the pattern "%ab%". The LIKE
        // argument comes before the city key because the placeholders appear in that order.
        return cityIdx == null
                ? query(sql + " ORDER BY u.name, c.name", row, "%" + text + "%")
                : query(sql + " AND u.city_idx = ? ORDER BY u.name, c.name", row, "%" + text + "%", String.valueOf(cityIdx));
    }
}

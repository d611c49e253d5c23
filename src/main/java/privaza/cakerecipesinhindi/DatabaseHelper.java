/*
 * Ships a prebuilt SQLite database as an app asset, copies it into the app's databases folder on
 * first use, and reads and updates recipe rows in it. Callers run createDatabase() and then
 * openDatabase() before any query method, because every query goes through the database field that
 * openDatabase() sets. The list queries return title, image name and id, while loadRecipe returns
 * the whole row; text columns pass through Decoder.decode before they reach Recipe objects.
 * Favourites are stored in a fav column that markFavorite sets to 1 and unmarkFavorite sets to 0.
 */
package privaza.cakerecipesinhindi;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import util.Decoder;
import util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * File name of both the bundled asset and the copied database; the helper is also registered
     * under this name at version 1.
     */
    private static String DB_NAME = "cake.db";
    /**
     * dbPath is the app's data directory plus /databases/, and dbFilePath adds DB_NAME to it;
     * copyDatabase writes to this path and databaseExists checks it.
     */
    private String dbPath = "";
    String dbFilePath = "";
    Activity activity;
    /**
     * Null until openDatabase() runs; every query method reads it.
     */
    SQLiteDatabase database;
    /**
     * loadRecipes and loadFavorites each replace this with a new list, so a list returned earlier
     * is not altered by a later call.
     */
    ArrayList<Recipe> recipes;

    // Base64-decodes the input up to four times, stopping at the first failure
    public static String decodeBase64(String code) {
        for (int k = 0; k <= 3; k++) {
            try {
                // Each pass turns the decoded bytes into a String with the platform default
                // charset before the next pass reads them.
                code = new String(Base64.decode(code.getBytes(), Base64.DEFAULT));
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
        return code;
    }

    public DatabaseHelper(Activity activity) {
        // Version 1 with no cursor factory; onUpgrade runs only when a higher version than the one
        // on disk is passed here.
        super(activity, DB_NAME, null, 1);
        this.activity = activity;
        dbPath = activity.getApplicationInfo().dataDir + "/databases/";
        dbFilePath = dbPath + DB_NAME;
    }

    /**
     * Empty because the schema and rows come from the copied asset, not from SQL run here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * Builds one Recipe per row with only title, image name and id set, in the order SQLite
     * returns them; an empty table gives an empty list, and an exception while reading is printed
     * and the rows read so far are returned.
     */
    public ArrayList<Recipe> loadRecipes(String TABLE_NAME) {
        recipes = new ArrayList<>();
        Recipe recipe;
        String sql = "select title, img, id from " + TABLE_NAME;
        Cursor cursor = database.rawQuery(sql, new String[]{});
        if (cursor != null)
            try {
                if (cursor.moveToFirst()) {
                    do {
                        recipe = new Recipe();
                        // The title is decoded, while the image column is kept as the stored
                        // drawable name.
                        recipe.setTitle(Decoder.decode(cursor.getString(0)));
                        recipe.setImg(cursor.getString(1));
                        recipe.setId(cursor.getInt(2));
                        recipes.add(recipe);

                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs whether or not reading threw, so the cursor is always released.
                cursor.close();
            }
        return recipes;
    }

    /**
     * Loads the full row for one id; when no row matches, the result is a blank Recipe with id 0,
     * fav 0 and null strings, not null.
     */
    public Recipe loadRecipe(int id, String TABLE_NAME) {
        Recipe recipe = new Recipe();
        String sql = "select title, text, img, fav, items from " + TABLE_NAME + " where id = " + id;

        Cursor cursor = database.rawQuery(sql, new String[]{});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    recipe.setId(id);
                    recipe.setTitle(Decoder.decode(cursor.getString(0)));
                    recipe.setText(Decoder.decode(cursor.getString(1)));
                    recipe.setImg(cursor.getString(2));
                    recipe.setFav(cursor.getInt(3));
                    // Title, text and items are decoded, while img and fav are copied as stored.
                    recipe.setItems(Decoder.decode(cursor.getString(4)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return recipe;
    }

    /**
     * Streams the bundled asset into dbFilePath in 1048-byte chunks, replacing any file already
     * there; IO errors propagate to the caller.
     */
    public void copyDatabase() throws IOException {
        LogUtil.log("copyDatabase", "called");
        InputStream inputStream = activity.getResources().getAssets().open(DB_NAME);
        OutputStream outStream = new FileOutputStream(dbFilePath);
        byte buffer[] = new byte[1048];
        int length;
        while ((length = inputStream.read(buffer)) > 0) {
            outStream.write(buffer, 0, length);
        }
        outStream.flush();
        outStream.close();
        inputStream.close();

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Deletes the copy only if it exists, so the following createDatabase() finds no file and
        // copies the asset again; any error from it is discarded.
        if (oldVersion < newVersion) {
            File dbFile = new File(dbFilePath);
            if (dbFile.exists()) {
                dbFile.delete();

                try {
                    createDatabase();
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Same as loadRecipes but limited to rows whose fav is 1.
     */
    public ArrayList<Recipe> loadFavorites(String TABLE_NAME) {
        recipes = new ArrayList<>();
        Recipe recipe;
        String sql = "select title, img, id from " + TABLE_NAME + " where fav = 1";
        Cursor cursor = database.rawQuery(sql, new String[]{});
        if (cursor != null)
            try {
                if (cursor.moveToFirst()) {
                    do {
                        recipe = new Recipe();
                        recipe.setTitle(Decoder.decode(cursor.getString(0)));
                        recipe.setImg(cursor.getString(1));
                        recipe.setId(cursor.getInt(2));
                        recipes.add(recipe);

                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        return recipes;
    }

    /**
     * Sets fav to 1 for the row with this id; an id with no row changes nothing.
     */
    public void markFavorite(int id, String TABLE_NAME) {
        String sql = "update " + TABLE_NAME + " set fav = 1 where id = " + id;
        database.execSQL(sql);

    }

    /**
     * Checks only that the copied file is present, not what it contains.
     */
    public boolean databaseExists() {
        return (new File(dbFilePath)).exists();
    }

    /**
     * Returns all ids in query order; DescScreen indexes into this list by grid position.
     */
    public ArrayList<Integer> loadIds(String TABLE_NAME) {
        ArrayList<Integer> ids = new ArrayList<>();
        String sql = "select id from " + TABLE_NAME;
        Cursor cursor = database.rawQuery(sql, new String[]{});

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ids.add(cursor.getInt(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return ids;
    }

    /**
     * Does nothing once the file exists, so each screen can call it on start; otherwise it opens
     * and closes the helper and then copies the asset, discarding copy errors.
     */
    public void createDatabase() {
        LogUtil.log("file create", ">>>>Call");
        if (!databaseExists()) {
            // Lets the helper create the databases folder before the asset is copied
            getReadableDatabase();
            // Releases the helper's connection before copyDatabase overwrites the file.
            close();

            try {
                copyDatabase();
            } catch (Exception e) {

            }
        }
    }

    public void unmarkFavorite(int id, String TABLE_NAME) {
        String sql = "update " + TABLE_NAME + " set fav = 0 where id = " + id;
        database.execSQL(sql);
    }

    /**
     * Favourite ids in query order; its size bounds navigation in favourite mode.
     */
    public ArrayList<Integer> loadFavoriteIds(String TABLE_NAME) {
        ArrayList<Integer> ids = new ArrayList<>();
        String sql = "select id from " + TABLE_NAME + " where fav = 1";
        Cursor cursor = database.rawQuery(sql, new String[]{});

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ids.add(cursor.getInt(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return ids;
    }

    public void openDatabase() {
        LogUtil.log("file open", ">>>>Call");
        // Opens the file at the same path directly rather than through getReadableDatabase(), so
        // onUpgrade is not run here; CREATE_IF_NECESSARY makes an empty file if none exists.
        database = SQLiteDatabase.openDatabase(dbPath + DB_NAME, null,
                SQLiteDatabase.CREATE_IF_NECESSARY);
    }

    public boolean hasFavorites() {
        // Uses the fixed table name recipe, while the other queries take a table name argument.
        Cursor cursor = database.rawQuery("select fav from recipe where fav = 1", new String[]{});

        // moveToFirst is true only when at least one row has fav = 1.
        boolean found = cursor != null && cursor.moveToFirst();
        if (cursor != null)
            cursor.close();
        return found;
    }
}

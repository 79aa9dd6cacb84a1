/*
 * Installs a packaged SQLite database file by copying an asset into the app's data directory
 * instead of building tables with SQL. databaseExists probes the target file by opening it
 * read-only, and copyDB copies only when that probe fails. overwriteDatabase deletes the file
 * first so that the copy always runs. The caller's QuizDatabase supplies the context whose assets
 * are read.
 */
package it.rendavia.blackjacktv;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SoundDatabaseHelper extends SQLiteOpenHelper {
    final QuizDatabase scoreDb;
    
    public SoundDatabaseHelper(QuizDatabase caller, Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);

        scoreDb = caller;
    }

    /**
     * Left empty because the schema comes from the copied file, not from SQL run here.
     */
    public void onCreate(SQLiteDatabase database) {
    }

    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
    
    /**
     * Returns false when the file cannot be opened as a database, because the caught
     * SQLiteException leaves checkDB null.
     */
    public boolean databaseExists() {
        SQLiteDatabase checkDB = null;
        boolean result = true;

        File destFolder = new File("/data/data/it.rendavia.blackjacktv/");
        if(!destFolder.exists()) {
            // The folder is created before the open attempt; mkdir creates only the last element
            // of the path.
            destFolder.mkdir();
        }

        try {
            checkDB = SQLiteDatabase.openDatabase("/data/data/it.rendavia.blackjacktv/sound.sql", null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
            // The database does not exist.
        }

        if (checkDB != null) {
            checkDB.close();
        } else {
            result = false;
        }

        return result;
    }

    public void copyDB() throws IOException {
        if(!databaseExists()) {
            //Open your local db as the input stream
            InputStream myInput = scoreDb.context.getAssets().open("sound.mp3");
            // Path of the database file
            String outFileName = "/data/data/it.rendavia.blackjacktv/sound.sql";
            //Open the database file as the output stream
            OutputStream myOutput = new FileOutputStream(outFileName);
            //transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at the end of input, which ends the loop; a 2500-byte asset is
            // written as 1024, 1024 and 452 bytes.
            while ((length = myInput.read(buffer))>0){
                myOutput.write(buffer, 0, length);
            }
            //Close the streams
            myOutput.flush();
            myOutput.close();
            myInput.close();
        }
    }
    
    public void overwriteDatabase() throws IOException {
        File f = new File("/data/data/it.rendavia.blackjacktv/sound.sql");
        if(f.exists()) {
            // Deleting first makes databaseExists return false, so copyDB cannot skip the copy.
            f.delete();
        }
        
        copyDB();
    }
}

/*
 * Wraps the quiz SQLite database for question counts, question reads and the score table.
 * openToWrite or overwriteDB must run first, because they create the helper and database fields
 * that every other method, close included, uses. Question queries target a table named questions_
 * followed by BlackjackUtils.language, so changing the language switches tables. Scores are rows
 * of player and score in a results table.
 */
package it.rendavia.blackjacktv;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;

public class QuizDatabase {

  Context context;
  private SQLiteDatabase database;
  private SoundDatabaseHelper helper;

  public QuizDatabase(Context context) {
    this.context = context;
  }

  public void close() {
    helper.close();
  }

  /**
   * Inserts one results row with the given name and score; SQLiteDatabase.insert returns -1 on
   * failure, so the result is true only for a positive row id.
   */
  public boolean newScore(long rank, String name, String score) {
    ContentValues values = new ContentValues();
    values.put("player", name);
    values.put("score", score);
    return database.insert("results", null, values) > 0;
  }

  /**
   * Maps a difficulty setting to a set of question levels: 1 counts level 1, 2 counts levels 1 and
   * 2, 3 counts levels 2 to 4, and any other value, such as 0, also counts levels 1 and 2.
   */
  public int numQuestionsDifficult(int difficult) {
    Cursor cur;
    if (difficult == 1) {
      cur = database.rawQuery(
          "SELECT Count(*) FROM questions_" + BlackjackUtils.language
              + " WHERE (difficult LIKE 1)", null);
    } else if (difficult == 2) {
      cur = database.rawQuery(
          "SELECT Count(*) FROM questions_" + BlackjackUtils.language
              + " WHERE (difficult LIKE 1 OR difficult LIKE 2)", null);
    } else if (difficult == 3) {
      cur = database.rawQuery(
          "SELECT Count(*) FROM questions_" + BlackjackUtils.language
              + " WHERE (difficult LIKE 2 OR difficult LIKE 3 OR difficult LIKE 4)", null);
    } else {
      cur = database.rawQuery(
          "SELECT Count(*) FROM questions_" + BlackjackUtils.language
              + " WHERE (difficult LIKE 1 OR difficult LIKE 2)", null);
    }
    // A Count(*) query yields a single row; the cursor is moved onto it, column 0 is read as the
    // count, and the cursor is closed before returning.
    if (cur != null) cur.moveToFirst();
    int num = cur.getInt(0);
    cur.close();
    return num;
  }

  /**
   * Counts one exact level: 1, 2 and 3 select that level, and any other value, such as 5, counts
   * level 2.
   */
  public int numQuestionsLevel(int level) {
    Cursor cur;
    if (level == 1) {
      cur = database.rawQuery(
          "SELECT Count(*) FROM questions_" + BlackjackUtils.language + " WHERE (difficult LIKE 1)",
          null);
    } else if (level == 2) {
      cur = database.rawQuery(
          "SELECT Count(*) FROM questions_" + BlackjackUtils.language + " WHERE (difficult LIKE 2)",
          null);
    } else if (level == 3) {
      cur = database.rawQuery(
          "SELECT Count(*) FROM questions_" + BlackjackUtils.language + " WHERE (difficult LIKE 3)",
          null);
    } else {
      cur = database.rawQuery(
          "SELECT Count(*) FROM questions_" + BlackjackUtils.language + " WHERE (difficult LIKE 2)",
          null);
    }
    if (cur != null) cur.moveToFirst();
    int num = cur.getInt(0);
    cur.close();
    return num;
  }

  /**
   * Counts every question in the current language's table, with no level filter.
   */
  public int numQuestionsOnline() {
    Cursor cur;
    cur = database.rawQuery(
        "SELECT Count(*) FROM questions_" + BlackjackUtils.language + " ", null);
    if (cur != null) cur.moveToFirst();
    int num = cur.getInt(0);
    cur.close();
    return num;
  }

  /**
   * Builds the helper for the database file in the app's data directory, runs copyDB, then opens
   * the database for writing.
   */
  public QuizDatabase openToWrite() throws IOException {
    helper = new SoundDatabaseHelper(this, this.context,
        "/data/data/it.rendavia.blackjacktv/sound.sql", null, 1);
    helper.copyDB();
    database = helper.getWritableDatabase();
    return this;
  }

  /**
   * Uses the same file and helper setup, but runs overwriteDatabase and then opens the database
   * through getReadableDatabase.
   */
  public QuizDatabase overwriteDB() throws IOException {
    helper = new SoundDatabaseHelper(this, this.context,
        "/data/data/it.rendavia.blackjacktv/sound.sql", null, 1);
    helper.overwriteDatabase();
    database = helper.getReadableDatabase();
    return this;
  }

  /**
   * Returns an open cursor on the question row with this id from the current language's table; the
   * caller must close it.
   */
  public Cursor readQuestion(int id) {
    return database.rawQuery(
        "SELECT * FROM questions_" + BlackjackUtils.language + " WHERE (id = " + id + ")", null);
  }

  /**
   * Returns an open cursor over every results row; the caller must close it.
   */
  public Cursor readScore() {
    return database.rawQuery("SELECT * FROM results", null);
  }

  /**
   * A null where clause deletes every row in results; the return value is the number of rows
   * removed.
   */
  public int removeScore() {
    return database.delete("results", null, null);
  }

  /**
   * Updates player and score on the results row whose id matches; true only when at least one row
   * changed.
   */
  public boolean upgradeScore(long id, String name, String score) {
    ContentValues values = new ContentValues();
    values.put("player", name);
    values.put("score", score);
    return database.update("results", values, "id=" + id, null) > 0;
  }
}

/*
 * Resets every stored player score to zero and then blanks the score list on the result screen. It
 * places a new QuizDatabase in the result activity's scoreDb field and rewrites each row that
 * readScore returns. It then closes the cursor and the database and binds an empty adapter, so the
 * list shows its empty view.
 */
package it.rendavia.blackjacktv;

import android.database.Cursor;
import android.view.View;

import java.util.ArrayList;

//refresh

class ResultResetScoresClick implements View.OnClickListener {
    final Result result;

    ResultResetScoresClick(Result caller) {
        super();
        result=caller;
    }

    public void onClick(View v) {
        Cursor cursorScore;
        long id;

        // Click sound
        try {
            if (BlackjackUtils.musicOn==1) result.clickSound.start();
        } catch (Exception e) { // error on sound play
        } // end sounds

 // reset player scores
        result.scoreDb = new QuizDatabase(v.getContext());
        result.openDatabase();

        cursorScore = result.scoreDb.readScore();
        cursorScore.moveToFirst();
        // The loop runs getCount times and reads each row before moving on; three rows give three
        // upgradeScore calls, and an empty table skips the loop entirely.
        for(int i=0; i<cursorScore.getCount(); i++) {
            // Column 0 holds the row id as text; text that is not numeric would throw
            // NumberFormatException.
            id = Long.valueOf(cursorScore.getString(0));
            result.scoreDb.upgradeScore(id, "0", "0");
            cursorScore.moveToNext();
        }    
        cursorScore.close();
        result.scoreDb.close();

        // empties the list
        ArrayList resultArray = new ArrayList<>();

        // scoreboard
        ResultListAdapter adapter=new ResultListAdapter(result.activity, resultArray);
        // The list is emptied in place rather than reloaded from the database.
        result.resultList.setEmptyView(result.emptyView);
        result.resultList.setAdapter(adapter);
    }
}

/*
 * Returns from the result screen to the Start activity and finishes the result activity so that it
 * is not left on the back stack.
 */
package it.rendavia.blackjacktv;

import android.content.Intent;
import android.view.View;

// back

class ResultBackToStartClick implements View.OnClickListener {
    final Result result;

    ResultBackToStartClick(Result caller) {
        super();
        result=caller;
    }

    public void onClick(View v) {
        Intent startPage;
        
        // Click sound
        try {
            if (BlackjackUtils.musicOn==1) result.clickSound.start();
        } catch (Exception e) { // error on sound play
        } // end sounds

        startPage = new Intent(result, Start.class);
        result.startActivity(startPage);
        result.finish();
    }
}

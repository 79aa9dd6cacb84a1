/*
 * Background countdown for PlayTwo. doInBackground sleeps and publishes the loop index, and
 * onProgressUpdate copies that index into timeBar on the UI thread and calls placeholderAction.
 * onPostExecute then sets timeUp and runs checkPlayOneProgress. Cancelling the task stops the loop
 * at its next check and skips the time-up step.
 */
package it.rendavia.blackjacktv;

import android.os.AsyncTask;

// advances the time bar every 100 ms until it is full or the task is cancelled
class PlayTwoProgressTask extends AsyncTask<Void, Integer, Void>{

    final PlayTwo activity;
    
    PlayTwoProgressTask(PlayTwo caller){
        super();
        activity = caller;
    }

    @Override
    protected Void doInBackground(Void... params) {
        int i;
        // Read once on the background thread, so a later change to the bar's max does not affect a
        // run already started.
        int max = activity.timeBar.getMax();
        // Runs max+1 steps of 100 ms; with a max of 100 the bar fills in about 10.1 seconds.
        for(i = 0; i <= max; i++){
            try {
                // An interrupt cuts this sleep short, but the loop still goes on to the cancel
                // check and the next step.
                Thread.sleep(100);
            } catch (InterruptedException e) {}
            
            // Checked after each sleep; a cancelled AsyncTask skips onPostExecute, so timeUp stays
            // unset.
            if(isCancelled()) break;
            
            // Example: with max 100 the bar is set to 0, 1, up to 100, so the last update fills it
            // exactly.
            publishProgress(i);
        }
        return null;
    }
    
    protected void onProgressUpdate(Integer... progress) {
        // Only the first value is read; every publishProgress call in this task passes exactly
        // one.
        activity.timeBar.setProgress(progress[0]);
        activity.placeholderAction();
    }
    
    protected void onPostExecute(Void result){
        super.onPostExecute(result);
        
        // Set before the check so it sees that time has run out; that check ends the game for
        // both players, so a second one would open ResultOnline twice.
        activity.timeUp = true;
        activity.checkPlayOneProgress();
    }

}

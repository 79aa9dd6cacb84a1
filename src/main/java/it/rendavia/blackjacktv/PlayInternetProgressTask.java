/*
 * Runs the PlayInternet round clock on a background thread. Every 100 ms it advances timeBar by
 * one step, and on the UI thread each step also moves the question index, redraws the rival cards
 * and broadcasts the state.
 */
package it.rendavia.blackjacktv;

import android.os.AsyncTask;

class PlayInternetProgressTask extends AsyncTask<Void, Integer, Void> {

  private final PlayInternet internet;

  PlayInternetProgressTask(PlayInternet internet) {
    this.internet = internet;
  }

  protected Void doInBackground(Void... params) {
    int maxSteps = internet.timeBar.getMax();
    for (int i = 0; i <= maxSteps; i++) {
      try {
        Thread.sleep(100);
        // From step 13 on, about 1.4 s after the start, resultPending is set true on every step.
        if (i > 12) internet.resultPending = true;
      } catch (InterruptedException e) {
      }
      if (this.isCancelled()) break;
      publishProgress(i);
    }
    return null;
  }

  @Override
  protected void onPostExecute(Void result) {
    super.onPostExecute(result);
    // AsyncTask calls this only when the loop ran out uncancelled, so the round ends as a
    // timed-out loss with no stats kept.
    internet.playerWon = false;
    internet.noStats = true;
    internet.timeUp = true;
    internet.finishRound();
  }

  @Override
  protected void onProgressUpdate(Integer... values) {
    internet.timeBar.setProgress(values[0]);
    internet.advanceQuestionIndex();
    internet.refreshRivalCards();
    internet.broadcastState(false);
  }
}

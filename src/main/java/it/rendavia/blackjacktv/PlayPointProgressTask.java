package it.rendavia.blackjacktv;

import android.os.AsyncTask;

class PlayPointProgressTask extends AsyncTask<Void, Integer, Void> {

  private final PlayPoint point;

  PlayPointProgressTask(PlayPoint point) {
    this.point = point;
  }

  /**
   * One step per 100 ms, maxSteps + 1 steps in all. For example, a max of 100 gives about 10.1 s.
   */
  protected Void doInBackground(Void... params) {
    int maxSteps = point.timeBar.getMax();
    for (int i = 0; i <= maxSteps; i++) {
      try {
        Thread.sleep(100);
      } catch (InterruptedException e) {
      }
      if (this.isCancelled()) break;
      publishProgress(i);
    }
    return null;
  }

  @Override
  protected void onPostExecute(Void result) {
    // Runs only if the task was not cancelled. Time has run out, so the game is marked timeUp and
    // rechecked.
    super.onPostExecute(result);
    point.timeUp = true;
    point.checkGameOver();
  }

  @Override
  protected void onProgressUpdate(Integer... values) {
    point.timeBar.setProgress(values[0]);
    // Called on the UI thread for every step.
    point.onIdle();
  }
}

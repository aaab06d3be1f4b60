package Util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs onPreExecuteTask on the caller's thread, doInBackgroundTask on a worker thread, then
 * onPostExecuteTask on the main thread.
 */
public abstract class BackgroundTask {

    protected abstract void onPreExecuteTask();

    protected abstract void doInBackgroundTask();

    protected abstract void onPostExecuteTask();

    public void executeTask() {
        onPreExecuteTask();
        new Thread(new Runnable() {
            @Override
            public void run() {
                doInBackgroundTask();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecuteTask();
                    }
                });
            }
        }).start();
    }
}

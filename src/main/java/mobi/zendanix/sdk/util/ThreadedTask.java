package mobi.zendanix.sdk.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs doInBackground on a new thread and hands its result to onPostExecute on the main thread.
 */
public abstract class ThreadedTask<Params, Result> {

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    @SafeVarargs
    public final void execute(final Params... params) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Result result = doInBackground(params);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        }).start();
    }
}

/*
 * Downloads one URL to a file on a background thread and reports progress and the final result
 * through callbacks held by the builder. DownloadBuilder.start creates the task and executes it.
 * doInBackground first opens a connection to read the content length. It then streams the body
 * into the destination in chunks of up to 2048 bytes, publishing the running byte count after each
 * chunk. The outcome, whether cancellation, success or a class of failure, comes back as a Result2
 * passed to onResponse.
 */
package iran.tikapp.tik.util;

import android.os.AsyncTask;

import kotlin.UninitializedPropertyAccessException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public final class DownloadTask extends AsyncTask<Void, Long, DownloadTask.Result2> {

    private DownloadBuilder config;

    /**
     * Private, so tasks are created through DownloadBuilder.start and the marker constructor.
     */
    private DownloadTask(DownloadBuilder config) {
        this.config = config;
    }

    public DownloadTask(DownloadBuilder config, DefaultConstructorMarker marker) {
        this(config);
    }

    @Override
    protected Result2 doInBackground(Void... params) {
        try {
            URL url = new URL(config.getUrl());
            URLConnection connection = url.openConnection();
            connection.connect();
            // getContentLength gives -1 when the server does not report a length. That value is
            // passed through as the total in every progress update.
            long maxSize = connection.getContentLength();
            if (connection instanceof HttpURLConnection) ((HttpURLConnection) connection).disconnect();
            // The body comes from a second request opened with url.openStream. The try block
            // closes both streams when it exits.
            try (BufferedInputStream bis = new BufferedInputStream(url.openStream(), 8192);
                 FileOutputStream fos = new FileOutputStream(config.getDest())) {
            byte data[] = new byte[2048];
            int count = bis.read(data);
            long progress = 0;
            // onStart runs here on the background thread, not the main thread, after the first
            // read has completed.
            Function0<Unit> onStart = config.getOnStart();
            if (onStart != null) onStart.invoke();
            while (count != -1) {
                // Cancellation is checked before each chunk is written. On cancel, the destination
                // file is deleted and the loop stops.
                if (isCancelled()) {
                    config.getDest().delete();
                    break;
                }
                // If the reads return 2048, 2048 and 512 bytes, progress is published as 2048,
                // 4096 and 4608, each paired with maxSize.
                progress += count;
                publishProgress(progress, maxSize);
                fos.write(data, 0, count);
                count = bis.read(data);
            }
            fos.flush();
            fos.close();
            bis.close();
            }

            // For a cancelled task, AsyncTask delivers the result to onCancelled(Result2) instead
            // of onPostExecute.
            if (isCancelled()) {
                return Result2.CANCELLED;
            }
            return Result2.SUCCESS;
        } catch (MalformedURLException e) {
            return Result2.URL_ERROR;
        } catch (IOException e) {
            return Result2.IO_ERROR;
        } catch (UninitializedPropertyAccessException e) {
            // the url or the destination file was never set on the builder
            return Result2.URL_FILE_ERROR;
        } catch (Exception e) {
            return Result2.UNKNOWN_ERROR;
        }
    }

    /**
     * cancel(true) also interrupts the worker thread. The download loop notices the cancel through
     * isCancelled before its next write.
     */
    public final void cancelDownload() {
        cancel(true);

    }

    @Override
    protected void onPostExecute(Result2 result) {
        super.onPostExecute(result);
        Function1<Result2, Unit> onResponse = config.getOnResponse();
        if (onResponse != null) onResponse.invoke(result);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        Function1<Result2, Unit> onResponse = config.getOnResponse();
        if (onResponse != null) onResponse.invoke(Result2.CANCELLED);
    }

    /**
     * AsyncTask calls this overload after a cancel. It reports CANCELLED whatever doInBackground
     * returned. Because it skips super, the no-argument onCancelled does not also run, and
     * onResponse is called once.
     */
    @Override
    protected void onCancelled(Result2 result2) {
        Function1<Result2, Unit> onResponse = config.getOnResponse();
        if (onResponse != null) onResponse.invoke(Result2.CANCELLED);
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        super.onProgressUpdate(values);
        // Progress updates queued before a cancel can arrive after it, and they are dropped here.
        // Null values are reported as -1.
        if (!isCancelled()) {
            Function2<Long, Long, Unit> onUpdate = config.getOnUpdate();
            if (onUpdate != null) onUpdate.invoke(values[0] != null ? values[0] : -1, values[1] != null ? values[1] : -1);
        }
    }

    /**
     * The catch blocks in doInBackground choose the error value according to the exception type.
     */
    public enum Result2 {
        SUCCESS,
        FILE_ERROR,
        IO_ERROR,
        URL_FILE_ERROR,
        URL_ERROR,
        CANCELLED,
        UNKNOWN_ERROR
    }

    public static final class DownloadBuilder {
        private String url;
        private File dest;
        private Function1<? super Result2, Unit> onResponse;
        private Function2<? super Long, ? super Long, Unit> onUpdate;
        private Function0<Unit> onStart;

        /**
         * Each call creates and runs a new task that shares this builder's settings.
         * AsyncTask.execute must be called on the main thread.
         */
        public final DownloadTask start() {
            DownloadTask downloadTask = new DownloadTask(this, null);
            downloadTask.execute();
            return downloadTask;
        }

        public final DownloadBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public final DownloadBuilder setDest(File dest) {
            this.dest = dest;
            return this;
        }

        public final Function1<Result2, Unit> getOnResponse() {
            return (Function1<Result2, Unit>) this.onResponse;
        }

        public final DownloadBuilder setOnResponse(Function1<? super Result2, Unit> onResponse) {
            this.onResponse = onResponse;
            return this;
        }

        /**
         * Throws UninitializedPropertyAccessException when setDest was never called.
         * doInBackground turns that into URL_FILE_ERROR.
         */
        public final File getDest() {
            File dest = this.dest;
            if (dest == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dest");
            }

            return dest;
        }

        public final Function2<Long, Long, Unit> getOnUpdate() {
            return (Function2<Long, Long, Unit>) this.onUpdate;
        }

        public final DownloadBuilder setOnUpdate(Function2<? super Long, ? super Long, Unit> onUpdate) {
            this.onUpdate = onUpdate;
            return this;
        }

        public final Function0<Unit> getOnStart() {
            return this.onStart;
        }

        public final DownloadBuilder setOnStart(Function0<Unit> listener) {
            this.onStart = listener;
            return this;
        }

        /**
         * Follows the same rule as getDest. It is the first value doInBackground reads, so a
         * missing URL fails before any connection is opened.
         */
        public final String getUrl() {
            String url = this.url;
            if (url == null) {
                Intrinsics.throwUninitializedPropertyAccessException("url");
            }

            return url;
        }


    }


}

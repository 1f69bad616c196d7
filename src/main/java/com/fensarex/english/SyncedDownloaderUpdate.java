/*
 * Downloads one or more URLs in sequence on a background AsyncTask, writing each to a file under a
 * directory and showing a horizontal progress dialog with a cancel confirmation. The outer object
 * holds the shared state (current URL, byte counts, state code, file index), which the inner task
 * changes on its background thread and reports to the UI thread through publishProgress.
 * downloadfiles starts the task, while setNewContext and showDialog let a new screen rebuild the
 * dialog during a running download. When the task ends, the context receives the final state
 * through its downloadResponse callback, and the state is then set back to DOWNLOADING.
 */
package com.fensarex.english;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import com.eAlim.utils.DownloadCallback;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class SyncedDownloaderUpdate {

    /**
     * Static, so every instance shares this reference, and CancelDownload acts on the most
     * recently started task.
     */
    private static DownloadFilesTaskUpdate downloadTask;
    /**
     * Static and public so that the task callbacks and button handlers reach whichever dialog is
     * current; it is set to null when the task finishes, and setProgressPercent checks for that.
     */
    public static ProgressDialog progressDialog;

    /**
     * Base dialog text; on each progress update the task appends "(current of total)" to it.
     */
    private static String mDownload_Msg = "";


    private Context context;

    /**
     * Builds the dialog without showing it; the max of 100 matches the percentage that
     * stateChanged publishes. Because cancelable is false, the back key cannot close it, so the
     * Cancel button is the only way out.
     */
    public SyncedDownloaderUpdate(Context c, String path, String message) {
        mDownload_Msg = message;
        parentDir = path;
        context = c;

        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage(mDownload_Msg);
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);

        // Pressing Cancel closes the progress dialog and asks for confirmation; "No" shows the
        // same dialog again, and "Yes" marks the task cancelled.
        progressDialog.setButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                final AlertDialog confirmCancel = new AlertDialog.Builder(context).create();
                confirmCancel.setTitle("Download Cancel");
                try {
                    confirmCancel.setMessage("Are you sure to cancel download?\n Press no to continue download.");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                confirmCancel.setButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // This only sets the state; the background read loop sees CANCELLED on its
                        // next check, and the finally block then deletes the partial file.
                        CancelDownload();
                        Tafseer_Surah_List.selectOption = 0;

                    }
                });

                confirmCancel.setButton2("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        progressDialog.show();
                    }
                });
                confirmCancel.show();
            }

        });
    }

    public void downloadfiles(String[] sUrl) {
        try {
            progressDialog.show();
            downloadTask = new DownloadFilesTaskUpdate();
            downloadTask.execute(sUrl);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Returns the state code so the caller can decide whether to call showDialog, which builds its
     * dialog on this new context.
     */
    public int setNewContext(Context c) {
        context = c;
        return getStatus();
    }

    /**
     * Only while the state is DOWNLOADING does it create a fresh dialog on the current context,
     * prefilled with the file index and percentage; it returns false otherwise or if building the
     * dialog throws.
     */
    public boolean showDialog() {
        if (getStatus() == DOWNLOADING) {
            try {
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage(mDownload_Msg + " (" + current + " of " + total + ")");
                progressDialog.setProgress((int) getProgress());
                progressDialog.setMax(100);
                progressDialog.setCancelable(false);

                progressDialog.setButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        final AlertDialog confirmCancel = new AlertDialog.Builder(context).create();
                        confirmCancel.setTitle("Download Cancel");
                        try {
                            confirmCancel.setMessage("Are you sure to cancel download. Press no to continue download.");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        confirmCancel.setButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                CancelDownload();
                            }
                        });

                        confirmCancel.setButton2("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                progressDialog.show();
                            }
                        });
                        confirmCancel.show();
                    }
                });
                progressDialog.show();
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }

    /**
     * State codes held in state and passed to downloadResponse at the end.
     */
    public static final int DOWNLOADING = 0;
    public static final int PAUSED = 1;
    public static final int COMPLETE = 2;
    public static final int CANCELLED = 3;
    public static final int ERROR = 4;
    private URL Url;
    /**
     * Output directory, joined directly to the file name, so it needs a trailing separator; the
     * constructor replaces it with its path argument.
     */
    private String parentDir = "/sdcard/";
    /**
     * Byte count of the current file, -1 until the first response reports a content length.
     */
    private int size;
    private int downloaded;
    private int state;
    /**
     * One-based index of the file being fetched, shown as "current of total"; it is incremented
     * after each finished file and reset to 1 when the task ends.
     */
    private int current = 1;
    private int total = 1;

    String str_file = "";



    public String getUrl() {
        return Url.toString();
    }

    public int getSize() {
        return size;
    }

    public float getProgress() {
        // Percentage of bytes written; for example, 512 of 2048 gives 25.0.
        return ((float) downloaded / size) * 100;
    }

    public int getStatus() {
        return state;
    }

    public boolean CancelDownload() {
        downloadTask.cancel();
        return true;
    }

    private int getState() {
        return state;
    }

    /**
     * Takes the text after the last slash of the URL's file part; for ".../audio/001.mp3" it
     * yields "001.mp3".
     */
    private String getFileName(URL url) {
        String fileName = url.getFile();
        return fileName.substring(fileName.lastIndexOf('/') + 1);
    }

    private class DownloadFilesTaskUpdate extends AsyncTask<String, Integer, Long> {
        // Constants

        private static final int MAX_BUFFER_SIZE = 1024;


        @Override
        protected void onPreExecute() {

        }

        /**
         * Resets the per-file counters before each URL, so every file starts at byte 0 with an
         * unknown size.
         */
        public void Download(URL url) {
            Url = url;
            size = -1;
            downloaded = 0;
            state = DOWNLOADING;
            download();
        }

        /**
         * Called from the UI thread's button handler; stateChanged then publishes the current
         * percentage.
         */
        public void cancel() {
            state = CANCELLED;
            stateChanged();
        }

        private void error() {
            state = ERROR;
            stateChanged();
        }

        private void download() {

            downloadFile();
        }

        /**
         * The Range header asks for bytes from downloaded onward; since Download sets downloaded
         * to 0, each request starts at the beginning.
         */
        public void downloadFile() {

            RandomAccessFile file = null;
            InputStream stream = null;

            try {
                // Open connection to URL.
                HttpURLConnection connection = (HttpURLConnection) Url.openConnection();

                // Specify what portion of file to download.
                connection.setRequestProperty("Range", "bytes=" + downloaded + "-");

                // Connect to server.
                connection.connect();

                // Make sure response code is in the 200 range.
                if (connection.getResponseCode() / 100 != 2) {
                    // error() only records ERROR and the method carries on; the read loop then
                    // does not run because the state is no longer DOWNLOADING, and the finally
                    // block deletes the file.
                    error();
                }

                // Check for valid content length.
                int contentLength = connection.getContentLength();
                if (contentLength < 1) {
                    error();
                }

                // Set the size for this download if it hasn't been already set.
                if (size == -1) {
                    size = contentLength;
                    stateChanged();
                }

                // Open file and seek to the current download position.
                file = new RandomAccessFile(parentDir + getFileName(Url), "rw");
                // Positions writes at downloaded, which is 0 here, so the file is written from its
                // start.
                file.seek(downloaded);

                stream = connection.getInputStream();

                while (state == DOWNLOADING) {
       		/* Size buffer according to how much of the file is left to download. */
                    byte buffer[];
                    // Each read is capped at 1024 bytes and never asks for more than remain; for
                    // example, with size 2500 and 2048 downloaded, the buffer is 452 bytes.
                    if (size - downloaded > MAX_BUFFER_SIZE) {
                        buffer = new byte[MAX_BUFFER_SIZE];
                    } else {
                        buffer = new byte[size - downloaded];
                    }

                    // Read from server into buffer.
                    int read = stream.read(buffer);
                    // -1 means the server closed the stream.
                    if (read == -1)
                        break;

                    // Write buffer to file.
                    file.write(buffer, 0, read);
                    downloaded += read;
                    stateChanged();
                    // Stops once the written bytes reach size, that is, 100 percent.
                    if (getProgress() == 100)
                        break;
                }

                // Only a loop that ended while still DOWNLOADING counts as success; a cancel or
                // error leaves the state as it was set.
                if (state == DOWNLOADING) {
                    state = COMPLETE;
                    stateChanged();
                }

            } catch (Exception e) {
                // Any exception marks ERROR and removes the partial file.
                e.printStackTrace();
                error();

                try {
                    new File(parentDir + getFileName(Url)).delete();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            } finally {
                // Closes the file in every case; when the state is not COMPLETE the file is also
                // deleted, so a cancelled or failed download leaves no partial file behind.
                if (file != null && state == COMPLETE) {
                    try {
                        file.close();
                    } catch (Exception e) {

                    }
                } else {
                    try {
                        if (file != null) {
                            file.close();
                        }
                        new File(parentDir + getFileName(Url)).delete();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }


        private void stateChanged() {
            // Called on the background thread; the value arrives in onProgressUpdate on the UI
            // thread.
            publishProgress((int) getProgress());

        }


        @Override
        protected Long doInBackground(String... sUrl) {

            // total drives the "current of total" label; an empty array ends at once with ERROR
            // and result 0.
            total = sUrl.length;
            if (total < 1) {
                error();
                return 0L;
            }
            for (int i = 0; i < total; i++) {

                try {
                    URL url = new URL(sUrl[i]);

                    str_file = getFileName(url);

                    // Blocks until this file finishes, is cancelled or fails.
                    Download(url);
                    current++;
                } catch (Exception ex) {
                    error();
                    ex.printStackTrace();

                }
                // After any file that ends in ERROR or CANCELLED, the remaining URLs are skipped
                // and 0 is returned; otherwise the result is 100.
                if (!(getState() != ERROR && getState() != CANCELLED))
                    return 0L;
            }
            if (!(getState() != ERROR && getState() != CANCELLED))
                return 0L;
            else
                return 100L;
        }

        protected void onProgressUpdate(Integer... progress) {

            // Runs on the UI thread, so it may update the dialog.
            setProgressPercent(progress[0]);
        }

        private void setProgressPercent(Integer progress) {
            // The null check covers updates that arrive after onPostExecute has cleared the
            // dialog.
            if (progressDialog != null) {
                progressDialog.setMessage(mDownload_Msg + " \n(" + current + " of " + total + ")");
                progressDialog.setProgress(progress);
            }

        }

        /**
         * The context must implement DownloadCallback; if the cast fails, the exception is
         * printed. The callback receives the state code, not the Long result.
         */
        @Override
        protected void onPostExecute(Long result) {
            try {
                Log.d("onPostExecute", "true");
                progressDialog.dismiss();
                current = 1;
                progressDialog = null;

                ((DownloadCallback) context).downloadResponse(getState());
                // Runs after the callback, so the callback receives the final state.
                state = DOWNLOADING;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        @Override
        public boolean equals(Object o) {
            return super.equals(o);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }


}

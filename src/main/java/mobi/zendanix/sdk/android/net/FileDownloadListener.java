package mobi.zendanix.sdk.android.net;

import java.io.File;

public interface FileDownloadListener {

    /** a listener that ignores both results */
    FileDownloadListener NOOPListener = new FileDownloadListener() {
        @Override
        public void onDownloadFinished(File file) {
        }

        @Override
        public void onDownloadFail(int code, String message) {
        }
    };

    void onDownloadFinished(File file);

    void onDownloadFail(int code, String message);
}

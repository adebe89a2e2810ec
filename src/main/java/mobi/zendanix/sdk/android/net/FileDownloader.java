package mobi.zendanix.sdk.android.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import mobi.zendanix.sdk.android.log.Logger;
import mobi.zendanix.sdk.util.ThreadedTask;

public class FileDownloader {

	private String url;
	private File file;
	private FileDownloadListener listener;

	public FileDownloader(String url, File file) {
		this(url, file, FileDownloadListener.NOOPListener);
	}

	public FileDownloader(String url, File file, FileDownloadListener listener) {
		this.url = url;
		this.file = file;
		this.listener = listener;
	}

	public void asyncDownload() {
		new FileDownloadTask().execute();
	}

	public FileDownloadResult download() {

		if (url == null || file == null) {
			return new FileDownloadResult(-1, "param error");
		}

		InputStream is = null;
		FileOutputStream output = null;
		HttpURLConnection connection = null;
		try {
			URL requestUrl = new URL(url);
			connection = (HttpURLConnection) requestUrl.openConnection();

			connection.setConnectTimeout(10 * 1000);
			connection.setReadTimeout(10 * 1000);
			connection.setRequestMethod("GET");
			connection.setInstanceFollowRedirects(false);
			connection.setRequestProperty("Accept", "*/*");
			connection.setRequestProperty("Accept-Charset", "UTF-8,*;q=0.5");
			connection.setRequestProperty("Accept-Encoding", "gzip,deflate");
			connection.setRequestProperty("Accept-Language", "zh-CN");
			connection.setRequestProperty("User-Agent", "SDK");

			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				is = connection.getInputStream();
				String encoding = connection.getContentEncoding();
				if (encoding != null && encoding.contains("gzip")) {
					is = new GZIPInputStream(is);
				} else if (encoding != null && encoding.contains("deflate")) {
					is = new InflaterInputStream(is);
				}
				output = new FileOutputStream(file);

				int read = 0;
				byte buffer[] = new byte[8192];
				while ((read = is.read(buffer)) != -1) {
					output.write(buffer, 0, read);
				}
				FileDownloadResult result = new FileDownloadResult(connection.getResponseCode(), connection.getResponseMessage());
				result.file = file;

				return result;
			} else {
				return new FileDownloadResult(connection.getResponseCode(), connection.getResponseMessage());
			}
		} catch (Exception e) {
			Logger.e(e);
			e.printStackTrace();
			return new FileDownloadResult(-3, e.toString());
		} finally {

			try {
				if (output != null) {
					output.close();
				}

				if (is != null) {
					is.close();
				}

				if (connection != null) {
					connection.disconnect();
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public class FileDownloadResult {
		public int code;
		public String message;
		public File file;

		public FileDownloadResult(int code, String message) {
			this.code = code;
			this.message = message;
		}
	}

	private class FileDownloadTask extends ThreadedTask<Void, FileDownloadResult> {

		@Override
		protected FileDownloadResult doInBackground(Void... params) {
			return download();
		}

		@Override
		protected void onPostExecute(FileDownloadResult result) {
			if (result.code == HttpURLConnection.HTTP_OK) {
				listener.onDownloadFinished(result.file);
			} else {
				listener.onDownloadFail(result.code, result.message);
			}
		}

	}
}

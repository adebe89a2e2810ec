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
			FileDownloadResult result = new FileDownloadResult(-1, "param error");
			return result;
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

			if (connection.getResponseCode() == 200) {
				is = connection.getInputStream();
				String encoding = connection.getContentEncoding();
				if (encoding != null && encoding.contains("gzip")) {
					is = new GZIPInputStream(is);
				} else if (encoding != null && encoding.contains("deflate")) {
					is = new InflaterInputStream(is);
				}
				output = new FileOutputStream(file);

				int red = 0;
				byte buffer[] = new byte[8192];
				while ((red = is.read(buffer)) != -1) {
					output.write(buffer, 0, red);
				}
				FileDownloadResult result = new FileDownloadResult(connection.getResponseCode(), connection.getResponseMessage());
				result.file = file;

				return result;
			} else {
				FileDownloadResult result = new FileDownloadResult(connection.getResponseCode(), connection.getResponseMessage());
				return result;
			}
		} catch (Exception e) {
			Logger.e(e);
			e.printStackTrace();
			FileDownloadResult result = new FileDownloadResult(-3, e.toString());
			return result;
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
			if (result.code == 200) {
				listener.onDownloadFinished(result.file);
			} else {
				listener.onDownloadFail(result.code, result.message);
			}
		}

	}
}

/*
 * Places the temporary file beside the target in the given directory, with a suffix taken from
 * Constants, and runs the download synchronously through DownloadTask. Returns true only for
 * result code 0, and false for any blank argument.
 */
package app.download;

import android.content.Context;

import java.io.File;

public class Downloads {
	
	
	public static boolean startDownload(Context context, String requestUri, String responseUri, String directory, String fileName ){
		
		if ( StringUtils2.isAnyBlank(requestUri, directory, fileName ))
			return false;
		
		boolean success = false;
		DownloadRequest request = new DownloadRequest(requestUri, responseUri);

		File tempFile = new File( directory, fileName + ddd.eee.fff.Constants.tempFileSuffix() );
		request.setTempFile(tempFile);
		request.setTargetFile(new File(directory, fileName));
		
		DownloadTask t = new DownloadTask(context, request);
		
		DownloadResult r = t.download();
		if ( r.getCode() == 0 )
			success = true;
		
		return success;
	}
	
}

/*
 * Downloads one request's URL into its temporary file, resumes from any bytes that file already
 * holds, and renames the file to the target once its length matches the expected size. download
 * first runs prepare, then opens the connection through HttpUtils, sends a range header when a
 * partial file exists, and streams the body in 2048-byte chunks. Each outcome is returned as a
 * DownloadResult code rather than thrown. The finally block clears running and, on every path,
 * disconnects the connection and closes the output file.
 */
package app.download;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

class DownloadTask {
	
	private DownloadRequest request;
	private Context context;
	/**
	 * Number of bytes the temporary file should hold at the end: the existing partial size plus
	 * the response's content length.
	 */
	private long expectedLength = 0l;
	private boolean running;
	private boolean stopped;
	
	public DownloadTask(Context context, DownloadRequest request ) {
		this.context = context;
		this.request = request;	
		this.running = false;
		this.stopped = false;
	}

	private boolean prepare() {
		
		try{ 
			context = context.getApplicationContext(); 
		}catch(Throwable t) { return false;}
		
		if ( request.isValid() ) 
			return true;
		
		return false;
		
	}

	public DownloadResult download(){
		
		// Returns code 151 when looking up the application context throws or the request reports
		// itself invalid; at that point nothing has been opened.
		if (!prepare()) return new DownloadResult(151);
		
		running = true;
		stopped = false;
		
		long now = 0;
		HttpURLConnection connection = null;
		InputStream is = null;
		RandomAccessFile output = null;
		
		try{
			
			// open network connection
			connection = HttpUtils.openConnection( this.context, request.getUrl() );
			
			
			if ( connection == null )
				throw new NullPointerException();
			else {
				
				connection.setRequestMethod("GET");
				
				// resume from the size of the partly downloaded file
				long startSize = request.getTempFile().length();
				if ( startSize > 0l )
					connection.setRequestProperty("RANGE", String.format("bytes=%d-", startSize));
				
				if ( connection.getResponseCode() < 200  || connection.getResponseCode() >= 300 ) { 
					return new DownloadResult(152);
				} else {
					// A 200 answer ignored the range and sends the whole body, which then
					// overwrites the partial file from its start.
					if ( connection.getResponseCode() == HttpURLConnection.HTTP_OK ) startSize = 0l;
					is = connection.getInputStream();
					if ( is == null ) throw new NullPointerException();
					request.setResponseUri(connection.getURL().toURI().toString());
					
					long len = connection.getContentLength();
					// Without a known content length the completeness check below cannot be made,
					// so the download stops with 153.
					if ( len == -1l ) {
						return new DownloadResult(153);
					} else {
						// For example, a 1000-byte partial file and a 206 answer with length 500
						// give 1500, and writing starts at offset 1000.
						expectedLength = len + startSize;
						
						File dstFile = FileUtils.ensureFile(request.getTempFile());
						if (dstFile == null) {
							return new DownloadResult(150);
						}
						
						output = new RandomAccessFile(dstFile, "rw");
						// After a 206 answer the new bytes go after the existing ones, so a resumed body appends.
						output.seek(startSize);
						
						int bufferLen=0;
						byte[] buf = new byte[2048];
						
						// read file by bytes and write into file stream 
						while ( running && ( bufferLen=is.read(buf) ) > 0 ) {
							
							output.write(buf,0,bufferLen);
							
						}
						
						// A short file means the read loop ended early: the result is 102 if the
						// stream ran out while running was still set, and 1 if running was cleared
						// during the transfer.
						if ( expectedLength != request.getTempFile().length() ) {
							if ( running )
								return new DownloadResult(102);
							else
								return new DownloadResult(1);
						} else {
							if ( request.getTempFile().renameTo(request.getTargetFile()) ) {
								return new DownloadResult(0);
							} else
								return new DownloadResult(103);
						}
					}
				}
				
			}
			
		}catch( SocketTimeoutException ex  ){
			return new DownloadResult(100, ex);
		}catch( UnknownHostException ex ){
			return new DownloadResult(100, ex);
		}catch( ConnectException ex ){
			return new DownloadResult(100, ex);
		}catch( SocketException ex ){
			return new DownloadResult(100, ex);
		}catch( NullPointerException ex ){
			// A null connection, stream or destination file is signalled by the
			// NullPointerException and maps to 150; every other caught exception maps to 100.
			return new DownloadResult(150, ex);
		}catch( Exception ex ){
			return new DownloadResult(100, ex);
		} finally{
			
			running = false;
			now = System.currentTimeMillis();
			
			if ( connection != null )
				try{ connection.disconnect();}catch(Throwable t){}
			if ( output != null )
				try{ output.close();}catch(Throwable t){}
			
		}
		
	}
	
}

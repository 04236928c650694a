/*
 * Holds a download's numeric status code, where 0 means success, and the exception behind a
 * failure, if there is one.
 */
package app.download;

class DownloadResult {

	private int code;
	private Throwable cause;

	public DownloadResult(int code) {
		this.code = code;
	}

	public DownloadResult( int code, Throwable cause ){
		this.cause = cause;
		this.code = code;
	}

	public int getCode(){
		return code;
	}

	@Override
	public String toString() {
		return super.toString();
	}

}

/*
 * Writes log messages to Android Logcat and, for info messages only, appends them with a timestamp
 * to a file in the app's external files directory. The static helpers all check enableLog first;
 * the i overloads then call iSaveLocal on the singleton, which formats the line and hands it to
 * saveLocation for disk I/O. Every helper returns ErrCode.XERR_NONE whatever happens.
 */
package com.torrenex.library.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.torrenex.library.MWApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogMgr {
	private static LogMgr s_instance = null;
	/**
	 * Global switch: when false, every static helper skips both Logcat and file output.
	 */
	private static boolean enableLog=true;

	/**
	 * Lazily creates the shared instance that the file-writing methods run on.
	 */
	public static LogMgr getInstance() {

		if (s_instance == null){
			synchronized(LogMgr.class){
				s_instance = new LogMgr();
			}
		}

		return s_instance;
	}

	protected LogMgr() {
		
	}

	/**
	 * Same lazy creation as getInstance; call one of them before i, since i calls through
	 * s_instance.
	 */
	public static int initialize(){
		if (s_instance == null){
			synchronized(LogMgr.class){
				s_instance = new LogMgr();
			}
		}
		return ErrCode.XERR_NONE;
	}

	/**
	 * Example: i("Net", "ok") writes to Logcat, then appends a line of the form
	 * "<timestamp>----Net:ok" to the log file.
	 */
	public static int i(String tag, String msg) {
		if(enableLog){
			Log.i(tag, msg);
			s_instance.iSaveLocal( tag, msg, MWApplication.getInstance());
		}

		return ErrCode.XERR_NONE;
	}

	/**
	 * Same as i(tag, msg), but the file write happens only when saveLocalLogFile is true.
	 */
	public static int i(String tag, String msg, boolean saveLocalLogFile) {
		if(enableLog){
			Log.i(tag, msg);
			if(saveLocalLogFile){
				s_instance.iSaveLocal( tag, msg, MWApplication.getInstance());
			}
		}
		return ErrCode.XERR_NONE;
	}

	/**
	 * The w, e and d helpers go to Logcat only and never touch the log file.
	 */
	public static int w(String tag, String msg) {
		if(enableLog){
			Log.w(tag, msg);
		}

		return ErrCode.XERR_NONE;
	}

	public static int w(String tag, Throwable tr) {
		if(enableLog){
			Log.w(tag, tr);
		}
		return ErrCode.XERR_NONE;
	}

	public static int w(String tag, String msg, Throwable tr) {
		if(enableLog){
			Log.w(tag, msg, tr);
		}
		return ErrCode.XERR_NONE;
	}

	public static int e(String tag, String msg) {
		if(enableLog){
			Log.e(tag, msg);
		}
		return ErrCode.XERR_NONE;
	}

	public static int d(String tag, String msg) {
		if(enableLog){
			Log.d(tag, msg);
		}
		return ErrCode.XERR_NONE;
	}


	public int uninitialize(){
		return ErrCode.XERR_NONE;
	}

	public int flush(){
		return ErrCode.XERR_NONE;
	}

	//本地log
	public void iSaveLocal( String tag, String msg, Context context) {

		// Any failure here, including from saveLocation, is caught and reported to Logcat instead
		// of reaching the caller.
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss:SSS");
			String time = format.format(new Date());
			saveLocation(context, time + "----" + tag + ":" + msg);

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("LogMgr", "没有内存卡或"+e);
		}
	}
	//本地log
	public  void eSaveLocal( Exception e, Context context) {

		try {
			StringWriter writer = new StringWriter();
			PrintWriter printWriter = new PrintWriter(writer);
			// Renders the full stack trace into writer so it can be stored as one text entry.
			e.printStackTrace(printWriter);
			printWriter.flush();
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
			String time = format.format(new Date());
			saveLocation(context, time + "----"+ "Exception:" + writer.toString());

		} catch (Exception e2) {
			e2.printStackTrace();
			Log.e("LogMgr", "没有内存卡或"+e2);
		}
	}
	private static void saveLocation(Context context, String log) throws Exception {

		// App-specific external directory, so no shared-storage permission is needed.
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_NOTIFICATIONS);

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
		// The name changes each second, so entries from the same second share one file and later
		// ones start a new file.
		String timeName = format.format(new Date())+"_xiaochengxu.log";

		//创建文件夹,如果存在不创建
		File logFile=null;
		if (!dir.exists()) {
			if (dir.mkdirs()) {
				logFile = new File(dir, timeName);
			}
		} else {
			logFile = new File(dir, timeName);
		}

		// Reached only when the directory was missing and mkdirs failed.
		if (logFile == null) {
			throw new Exception("create LogFile fail");
		}

		PrintWriter output=null;
		try {
			// Opens in append mode with UTF-8 so earlier lines in the same file are kept.
			output = new PrintWriter(new OutputStreamWriter(new FileOutputStream(logFile,true) , "utf-8"));
			output.println(log);
			output.flush();
		} finally {
			// Errors while closing are ignored so they cannot hide an earlier write failure.
			try {
				if (output!=null)
				output.close();
			}catch (Exception e){
			}
		}

	}
}

/*
 * Appends timestamped messages or exception stack traces to one log file in the SD log directory,
 * but only while the app data reports debug mode. Each call ensures the folder exists, opens the
 * file in append mode, writes, and closes it, so no writer is held between calls. Write failures
 * are printed rather than thrown.
 */
package com.kr.util;

import com.kr.common.appData.AppDataFactory;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 程序运行日志
 */
public class FileLog {
	
	/**
	 * The path is resolved once, when the class loads.
	 */
	private static String logDir= SDUtil.getLogDir().getAbsolutePath();
	private static String cacheFileName = logDir+"/com.kr.debug.log";
	private static File logFileName = new File(cacheFileName);
	
	public static void e(String log) {
		FileUtil.isFolderExists(logDir);
		if (AppDataFactory.getAppData().isDebugMode()) {
			try {
			   FileWriter write = new FileWriter(logFileName, true);
			   SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			   write.append(dateFormat.format(new Date())).append(" : ").append(log).append("\n");
			   write.close();
		    } catch (IOException e1) {
			   e1.printStackTrace();
		    }
		}
	}
	
	public static void e(Exception e) {
		FileUtil.isFolderExists(logDir);
		if(AppDataFactory.getAppData().isDebugMode()) {
			try {
				PrintWriter write = new PrintWriter(new FileWriter(logFileName, true));
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				write.append(dateFormat.format(new Date()) + " 发生异常:\n");  
				// The stack trace follows the timestamped header line through the same writer.
				e.printStackTrace(write);
				write.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}
}

/*
 * Central constants for the app: feature switches, the app number, server endpoints, storage paths
 * on external storage, rating and sharing thresholds, time zones and a map link format. Every
 * endpoint is built from one base address and every storage path from PROJECT_DIR, by plain string
 * concatenation, so each value is fixed once the class is initialized.
 */
package com.ralvevex.app13283;

import android.os.Environment;
import android.text.format.DateUtils;

import java.io.File;
import java.util.TimeZone;

public class Configuration {
	public static final boolean SHOW_LOGS = false;
	public static final boolean USE_MOCKED_CREDS = false;

	public static final int APP_ID = 13283;

	public static final boolean IS_BAIDU_PUSHES = false;

	public static final boolean IS_CHINESE_APP = false;
	private static final String GEEK_APPS_URL = "https://globalapi.geekapps.com/";
	/**
	 * Resolved once at class initialization through ServerUrlSetting.orDefault, with the literal
	 * as the fallback. The paths below are appended to it directly, so the base must end with a
	 * slash; for example, the fallback gives the fallback address followed by "uploads/images/".
	 */
	private static final String ACTUAL_SERVER_API_URL = ServerUrlSetting.orDefault("https://globalapi.geekapps.com/");
	public static final String SERVER_API_URL = ACTUAL_SERVER_API_URL;
	public static final String SERVER_CHAT_URL = SERVER_API_URL + "signalr";
	public static final String SERVER_IMAGE_CATEGORY = SERVER_API_URL + "uploads/images/";
	public static final String SERVER_VIDEO_CATEGORY = SERVER_API_URL + "uploads/videos/";
	public static final String SERVER_SOUND_CATEGORY = SERVER_API_URL + "uploads/sounds/";
	public static final String SERVER_FILES_CATEGORY = SERVER_API_URL + "uploads/files/";
	public static final int DEFAULT_RATE_COUNTER_THRESHOLD = 5;
	/**
	 * Equals DateUtils.HOUR_IN_MILLIS, which is 3,600,000 milliseconds, held as a long.
	 */
	public static final long DEFAULT_SHARE_TIME_THRESHOLD = DateUtils.HOUR_IN_MILLIS;

	public static final String PACKAGE_NAME_PREFIX = "com.ralvevex.app";
	/**
	 * Read once from the external storage root at class load. With APP_ID 13283 the folder is
	 * "com.ralvevex.app13283", and the path ends with a separator so sub-paths can be
	 * appended.
	 */
	public static final String PROJECT_DIR = Environment.getExternalStorageDirectory()
			+ File.separator + PACKAGE_NAME_PREFIX + APP_ID + File.separator;
	/**
	 * Each subfolder also ends with a separator, so file names can be appended directly.
	 */
	public static final String PROJECT_VIDEO_DIR = PROJECT_DIR + "videos" + File.separator;
	public static final String PROJECT_CAMERA_DIR = PROJECT_DIR + "camera" + File.separator;
	public static final String PROJECT_VOICE_DIR = PROJECT_DIR + "voice" + File.separator;
	public static final String LOGGER_PATH = PROJECT_DIR + "logs.txt";
	public static final String PICKED_USER_PIC_PATH = PROJECT_DIR + "pickedUserPic.png";
	public static final String PICKED_USER_COVER_PATH = PROJECT_DIR + "pickedUserCoverPic.png";

	public static final long TIMEOUT_SECONDS = 60;
	/**
	 * Template for String.format: two numbers printed with six decimals, then two strings, filled
	 * in that order.
	 */
	public static final String BAIDU_MARKER_URL = "http://api.map.baidu.com/marker?location=%.6f,%.6f&title=%s&content=%s&output=html";
	public static final String EMPTY_USERNAME_PLACEHOLDER = "Someone";
	public static final TimeZone GMT_TIME_ZONE = TimeZone.getTimeZone("GMT");
	/**
	 * Captured at class initialization, so a later change of the device time zone does not update
	 * this constant.
	 */
	public static final TimeZone DEFAULT_TIME_ZONE = TimeZone.getDefault();
	public static final int UPLOAD_VIDEO_MAX_DURATION_SEC = 15;

}

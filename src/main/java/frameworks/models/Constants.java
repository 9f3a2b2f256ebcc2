/*
 * Shared constants: remote base URLs, an external-storage folder path, a broadcast action string,
 * session keys, activity codes and a date pattern.
 */
package frameworks.models;

import android.os.Environment;

import java.io.File;

public abstract class Constants {

	public static final String API_ARG_KEY_INPUT_PACK = "api_arg_key_input_pack";
	public static final String AWS_S3_POST_MEDIA_URL = "https://post-media.example/";
	public static final String AWS_S3_USER_AVATAR_URL = "https://user-avatar.example/";
	public static final String AWS_S3_USER_BLOG_IMAGE_URL = "https://user-blog-upload.example/";
	public static final String GRAVATAR_URL = "http://www.gravatar.com/avatar/";
	/**
	 * Built once, when the class loads, from the external storage root plus DCIM and a subfolder;
	 * it does not follow later storage changes.
	 */
	public static final String FOLDER_PATH = Environment.getExternalStorageDirectory() + File.separator + "DCIM" + File.separator + "touch55";
	public static final String receiverAction = "com.touch55.daily.image";

	public static final String SESSION_KEY_FB_ACCESS_TOKEN = "session_fb_access_token";

	public static final String SESSION_KEY_USER = "session_user_id";

	public static final String SESSION_KEY_LOGIN_FROM = "login_from_url";

	/**
	 * ACTIVITY_CODE_TAG_SETTING is also the request code BaseActivity uses for the tag screen and
	 * then skips in onActivityResult.
	 */
	public static final int ACTIVITY_CODE_POST_ALL = 0;

	public static final int ACTIVITY_CODE_POST_NEW = 1;

	public static final int ACTIVITY_CODE_POST_HOT = 2;

	public static final int ACTIVITY_CODE_TAG_SETTING = 3;

	public static final int ACTIVITY_CODE_POST_NEW_TAG_SETTING = 4;

	public static final String CALENDAR_PATTERN = "yyyy/MM/dd HH:mm:ss.SSSZ";
}

/*
 * Names of SharedPreferences files (the ...PREF constants) and of the keys stored in them.
 */
package frameworks.models;

public class PrefConstants {

	public static final String TAGID = "tagId";
	public static final String TAGNAME = "tagName";

	
	public static final String ALARMPREF = "alarmPref";
	public static final String ALARMISREGISTERED = "alarmIsRegistered";
	
	public static final String TAGPREF = "tagPref";
	public static final String USERTAG = "userTag";
	public static final String USERTAGID = "userTagId";
	
	public static final String USERPREF = "userPref";
	public static final String FBACCESSTOKEN = "fbAccessToken";
	public static final String FBEMAIL = "fbEmail";
	public static final String FBUSERNAME = "fbUserName";
	public static final String FBREALNAME = "fbRealName";
	public static final String FBUSERID = "fbUserId";

	/**
	 * FBRegisterActivity and NewPostActivity open this file to read the FB keys above, such as
	 * FBUSERID and FBACCESSTOKEN.
	 */
	public static final String FBPREF = "fbPref";

}

/*
 * Request codes for capturing or picking media, and codes telling where a login began.
 */
package frameworks.models;

public abstract class StateCode {



	public static final int REQUEST_PICTURE_CAPTURE = 0;
	public static final int REQUEST_VIDEO_CAPTURE = 1;
	public static final int REQUEST_ACTION_GET_CONTENT = 2;

	
	public static final int LOGIN_FROM_OTHER = 0;
	public static final int LOGIN_FROM_FBLOGIN = 1;
	
	

}

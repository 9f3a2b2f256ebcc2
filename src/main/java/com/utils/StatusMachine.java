/*
 * Integer codes naming request kinds, from TEST_DATA at 0 through GetMyInfo at 31, one value each
 * with no gaps or repeats. A new kind should take the next free value, 32, so the codes stay
 * distinct.
 */
package com.utils;

public class StatusMachine {
	public static final int TEST_DATA  = 0;
	public static final int RegNewUser = 1;
	public static final int Login = 2;
	public static final int Logout = 3;
	public static final int GetOwnerInfoBySgMac = 4;
	public static final int Pairing = 5;
	public static final int Unpairing = 6;
	public static final int ForgetPwd = 7;
	public static final int ListActiveSession = 8;
	public static final int ListSmartGenie = 9;
	public static final int SetSmartGenieInfo = 10;
	public static final int SetRegId = 11;
	public static final int GetNotification = 12;
	public static final int SearchUserId = 13;
	public static final int ListUserInfoBySG = 14;
	public static final int AddNewUser = 15;
	public static final int ReqJoinSmartGenie = 16;
	public static final int GetReqJoinUser = 17;
	public static final int AgreeAddUser = 18;
	public static final int RemoveUser = 19;
	public static final int RemoveDevice = 20;
	public static final int ListContactGroup = 21;
	public static final int AddContactGroup = 22;
	public static final int EditContactGroup = 23;
	public static final int RemoveContactGroup = 24;
	public static final int ListContactMember = 25;
	public static final int AddContactMember = 26;
	public static final int EditContactMember = 27;
	public static final int RemoveContactMember = 28;
	public static final int CloneContactMember = 29;
	public static final int SetMyInfo = 30;
	public static final int GetMyInfo = 31;

}

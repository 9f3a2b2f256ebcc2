/*
 * Login response pack: the user record plus a flag saying whether registration is still required.
 */
package com.json.models;

import com.json.models.vo.UserVO;

public class LoginRespPack extends BaseRespPack {

	private static final long serialVersionUID = -604991380120217111L;
	
	public UserVO user;
	public Boolean regRequired;
	
}

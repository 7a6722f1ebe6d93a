/*
 * Registration request; its four public string fields become field-map entries under the same
 * names.
 */
package com.sydabex.DealsHongKong.model.request;

public class RegisterRequest extends DealsHKRequest {
	public String fname;
	public String lname;
	public String email;
	public String password;

}

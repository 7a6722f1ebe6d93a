/*
 * Mutable holder for an account's user name and password, both null until set through their
 * setters.
 */
package com.sydabex.DealsHongKong.model;

/**
 * The signed-in account, kept as JSON in the preferences under "user".
 */
public class User {
	private String userName;
	private String userPass;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPass() {
		return userPass;
	}

	public void setUserPass(String userPass) {
		this.userPass = userPass;
	}

}

package com.sydabex.DealsHongKong.model.request;

import com.sydabex.DealsHongKong.model.Category;

import java.util.List;

/**
 * Fields serialize through getters, and getter names set the field-map keys; for example,
 * getNewSettler gives newSettler.
 */
public class PushNotifyRequest extends DealsHKRequest {
	private List<Category> categories;
	private String newSettler;
	/**
	 * Shadows the base class deviceId; the setter here writes only this copy.
	 */
	private String deviceId;
	private String lang;
	private String email;
	private String password;
	private String userId;

	public List<Category> getCategories() {
		return categories;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getLang() {
		return lang;
	}

	public String getEmail() {
		return email;
	}

	public String getPassword() {
		return password;
	}

	public String getNewSettler() {
		return newSettler;
	}

	public void setCategories(List<Category> categories) {
		this.categories = categories;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setNewSettler(String newSettler) {
		this.newSettler = newSettler;
	}

}

package com.sydabex.DealsHongKong.model.request;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.sydabex.DealsHongKong.model.Category;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fields serialize through getters, and getter names set the field-map keys; for example,
 * getNewsletter gives newsletter.
 */
public class PushNotifyRequest extends DealsHKRequest {
	private List<Category> categories;
	private String newsletter;
	/**
	 * Shadows the base class deviceId; the setter here writes only this copy.
	 */
	private String deviceId;
	private String lang;
	private String email;
	private String password;
	private String userId;

	@JsonIgnore
	public List<Category> getCategories() {
		return categories;
	}

	/**
	 * In the field map each category is one field, its intl keyed to "true" or "false", as the push
	 * tasks send it.
	 */
	@JsonAnyGetter
	public Map<String, String> getCategoryFields() {
		Map<String, String> fields = new HashMap<String, String>();
		if (categories != null) {
			for (Category cate : categories) {
				fields.put(cate.intl, cate.isCheck ? "true" : "false");
			}
		}
		return fields;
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

	public String getNewsletter() {
		return newsletter;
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

	public void setNewsletter(String newsletter) {
		this.newsletter = newsletter;
	}

}

/*
 * Realm model for an account stored on the device, keyed by a string id and looked up by email or
 * by its logged-in flag. The static helpers make or find rows: those that create must run inside a
 * Realm write transaction, while lookups return the first match or null. Query field names are
 * plain strings, so renaming id, email or isLoggedIn breaks those queries.
 */
package com.od.appscanner.Registration;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.UUID;

public class User extends RealmObject {
	/**
	 * Primary key, given at creation by the helpers below; no two rows can share it.
	 */
	@PrimaryKey
	String id;
	String email;
	String username;
	String mmaBranch;
	String session;
	String providerCode;
	String associationSpeciality;
	String organization;
	String applicationStatus;
	String loginType;
	boolean isLoggedIn;
	String password;

	public User() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMmaBranch() {
		return mmaBranch;
	}

	public void setMmaBranch(String mmaBranch) {
		this.mmaBranch = mmaBranch;
	}

	public String getOrganization() {
		return organization;
	}

	public void setOrganization(String organization) {
		this.organization = organization;
	}

	public String getProviderCode() {
		return providerCode;
	}

	public void setProviderCode(String providerCode) {
		this.providerCode = providerCode;
	}
	public String getAssociationSpeciality() {
		return associationSpeciality;
	}

	public void setAssociationSpeciality(String associationSpeciality) {
		this.associationSpeciality = associationSpeciality;
	}
	public String getApplicationStatus() {
		return applicationStatus;
	}

	public void setApplicationStatus(String applicationStatus) {
		this.applicationStatus = applicationStatus;
	}
	public String getLoginType() {
		return loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public boolean isLoggedIn() {
		return isLoggedIn;
	}

	public void setLoggedIn(boolean loggedIn) {
		isLoggedIn = loggedIn;
	}
	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	/**
	 * Creates a new row with a fresh random UUID key even if a row with the same email exists, so
	 * callers look up by email first.
	 */
	public static User getInstance(Realm realm) {
		return realm.createObject(User.class, UUID.randomUUID().toString());
	}

	/**
	 * Find-or-create by primary key, so repeated calls with one id return the same row.
	 */
	public static User getNewInstance(Realm realm, String id) {
		User user = realm.where(User.class).equalTo("id", id).findFirst();
		if (user == null)
			return realm.createObject(User.class, id);
		else
			return user;
	}

	/**
	 * Email is not unique in the model, so with duplicates the first match is returned; null when
	 * none matches.
	 */
	public static User getInstance(Realm realm, String email) {
		return realm.where(User.class).equalTo("email", email).findFirst();
	}

	/**
	 * Returns one logged-in row or null; if several rows are flagged, only the first is seen.
	 */
	public static User getLoggedInUser(Realm realm) {
		return realm.where(User.class).equalTo("isLoggedIn", true).findFirst();
	}
}

// Stand-in for the Google AdMob mediation SDK's MediationAdRequest: the targeting a mediation host hands to an adapter.
package com.google.ads.mediation;

import android.location.Location;

import com.google.ads.AdRequest;

import java.util.Date;

public class MediationAdRequest {
	private final AdRequest.Gender gender;
	private final Location location;
	private final Date birthday;

	/**
	 * Any of the three may be null when unknown.
	 */
	public MediationAdRequest(AdRequest.Gender gender, Location location, Date birthday) {
		this.gender = gender;
		this.location = location;
		this.birthday = birthday;
	}

	public AdRequest.Gender getGender() {
		return gender;
	}

	public Location getLocation() {
		return location;
	}

	public Date getBirthday() {
		return birthday;
	}
}

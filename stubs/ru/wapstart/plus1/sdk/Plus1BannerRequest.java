// Stand-in for the Plus1 SDK's Plus1BannerRequest: the application id and targeting of a banner request.
package ru.wapstart.plus1.sdk;

import android.location.Location;

public class Plus1BannerRequest {
	public enum Gender { Unknown, Male, Female }

	public int applicationId;
	public Gender gender;
	public Location location;
	public int age;

	public Plus1BannerRequest setApplicationId(int applicationId) {
		this.applicationId = applicationId;
		return this;
	}

	public Plus1BannerRequest setGender(Gender gender) {
		this.gender = gender;
		return this;
	}

	public Plus1BannerRequest setLocation(Location location) {
		this.location = location;
		return this;
	}

	public Plus1BannerRequest setAge(int age) {
		this.age = age;
		return this;
	}
}

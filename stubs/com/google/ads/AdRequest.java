// Stand-in for the Google AdMob mediation SDK's AdRequest: only its Gender values.
package com.google.ads;

public class AdRequest {
	public enum Gender { UNKNOWN, MALE, FEMALE }
}

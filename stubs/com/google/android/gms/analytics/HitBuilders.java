// Stand-in for the Google Analytics SDK's HitBuilders: builds an event hit as a map of its fields.
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class HitBuilders {
	/**
	 * Builds a map with the keys "category", "action", "label" and "value", each present only
	 * when set.
	 */
	public static class EventBuilder {
		private final Map<String, String> fields = new LinkedHashMap<>();

		public EventBuilder setCategory(String category) {
			fields.put("category", category);
			return this;
		}

		public EventBuilder setAction(String action) {
			fields.put("action", action);
			return this;
		}

		public EventBuilder setLabel(String label) {
			fields.put("label", label);
			return this;
		}

		public EventBuilder setValue(long value) {
			fields.put("value", Long.toString(value));
			return this;
		}

		/**
		 * Unlike the SDK: plain keys, no hit type field.
		 */
		public Map<String, String> build() {
			return new LinkedHashMap<>(fields);
		}
	}
}

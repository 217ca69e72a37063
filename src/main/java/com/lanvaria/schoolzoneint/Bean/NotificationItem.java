/*
 * Models a JSON notifications response. Gson fills the status under "Response" and a list of
 * notifications, each with an id, a type and a title kept as strings.
 */
package com.lanvaria.schoolzoneint.Bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationItem {

	@SerializedName("Response")
	public Response response;

	@SerializedName("Notifications")
	public List<Notification> notifications;

	/**
	 * Returns the whole list read from the "Notifications" key, or null when that key is absent
	 * from the JSON.
	 */
	public List<Notification> getBreakingNews() {
		return notifications;
	}

	public Response getResponse() {
		return response;
	}

	public class Response {
		@SerializedName("Reason")
		public String reason;

		@SerializedName("ResponseVal")
		public int responseval;

		public int getResponseval() {
			return responseval;
		}

		public String getReason() {
			return reason;
		}
	}
	public class Notification {

		public String getId() {
			return this.id;
		}

		public String getNotificationType() {
			return this.NotificationType;
		}

		public String getTitle() {
			return this.Title;
		}

		@SerializedName("id")
		public String id;

		@SerializedName("NotificationType")
		public String NotificationType;

		@SerializedName("Title")
		public String Title;
	}
}

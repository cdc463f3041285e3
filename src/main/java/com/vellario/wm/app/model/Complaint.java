/*
 * Holds one complaint as final fields, filled through Builder. The Builder's defaults are empty
 * strings and zero for the type and id. User.complain sends all four values as form fields.
 */
package com.vellario.wm.app.model;

/**
 * A complaint about a message: the checked reasons, the free text, and the message it is about.
 */
public class Complaint {
	public final String type;
	public final String detail;
	public final int messageType;
	public final int messageId;

	private Complaint(Builder builder) {
		type = builder.type_;
		detail = builder.detail_;
		messageType = builder.messageType_;
		messageId = builder.messageId_;
	}

	public static class Builder {
		private String type_ = "";
		private String detail_ = "";
		private int messageType_;
		private int messageId_;

		public Builder type(String type) {
			type_ = type;
			return this;
		}

		public Builder detail(String detail) {
			detail_ = detail;
			return this;
		}

		public Builder messageType(int messageType) {
			messageType_ = messageType;
			return this;
		}

		public Builder messageId(int messageId) {
			messageId_ = messageId;
			return this;
		}

		public Complaint build() {
			return new Complaint(this);
		}
	}
}

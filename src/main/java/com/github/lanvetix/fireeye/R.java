package com.github.lanvetix.fireeye;

public final class R {
	public static final class string {
		public static final int validation_error_msg_credit_card=0x7f0b007d;
		public static final int validation_error_msg_digits=0x7f0b007e;
		public static final int validation_error_msg_email=0x7f0b007f;
		public static final int validation_error_msg_equals=0x7f0b0080;
		public static final int validation_error_msg_host=0x7f0b0081;
		public static final int validation_error_msg_http_url=0x7f0b0082;
		public static final int validation_error_msg_id_card=0x7f0b0083;
		public static final int validation_error_msg_ipv4=0x7f0b0084;
		public static final int validation_error_msg_is_date=0x7f0b0085;
		public static final int validation_error_msg_is_date_time=0x7f0b0086;
		public static final int validation_error_msg_is_future=0x7f0b0087;
		public static final int validation_error_msg_is_past=0x7f0b0088;
		public static final int validation_error_msg_is_time=0x7f0b0089;
		public static final int validation_error_msg_max_length=0x7f0b008a;
		public static final int validation_error_msg_max_value=0x7f0b008b;
		public static final int validation_error_msg_min_length=0x7f0b008c;
		public static final int validation_error_msg_min_value=0x7f0b008d;
		public static final int validation_error_msg_mobile_phone=0x7f0b008e;
		public static final int validation_error_msg_not_blank=0x7f0b008f;
		public static final int validation_error_msg_numeric=0x7f0b0090;
		public static final int validation_error_msg_range_length=0x7f0b0091;
		public static final int validation_error_msg_range_value=0x7f0b0092;
		public static final int validation_error_msg_required=0x7f0b0093;
		public static final int validation_error_msg_vehicle=0x7f0b0094;
	}
}

/*
 * Holds fixed Vietnamese user-facing text as compile-time constants: day and time labels, login,
 * registration and phone-verification wording, dialog titles and buttons, notification headings
 * and a progress message. Callers read the fields directly, and nothing here formats or joins
 * them, so the spacing inside each literal decides how joined text reads.
 */
package vcc.sohasdk.util;

public class StringUTF8 {

	/**
	 * The trailing space lets a time or other text follow directly when appended.
	 */
	public static final String YESTERDAY = "Hôm qua ";
	public static final String DAY_SUNDAY = "Chủ nhật";
	/**
	 * Holds the word alone, with no trailing space, so any number or name placed after it needs
	 * its own separator.
	 */
	public static final String DAY = "Thứ";
	public static final String MONTH = "tháng";
	public static final String LOGIN_SIGNIN = "Đăng nhập";
	public static final String CONFIRM_TITLE = "Xác thực";
	public static final String CONFIRM_CALL_ACTIVE = "Nhận cuộc gọi từ tổng đài";
	public static final String CONFIRM_SMS_ACTIVE = "Gửi lại mã xác thực";
	/**
	 * Same text as CONFIRM_TITLE, but the two are separate constants, so changing one leaves the
	 * other as it is.
	 */
	public static final String CONFIRM_SEND = "Xác thực";

	/* ALert Dialog */
	public static final String DIALOG_CANCEL = "Quay lại";
	public static final String DIALOG_ACCEPT = "Đồng ý";
	/* Dialog exit */
	public static final String DIALOG_EXIT_TITLE = "Bạn cần đăng nhập để tiếp tục";
	public static final String DIALOG_EXIT_OK = "Tiếp tục";
	public static final String DIALOG_EXIT_EXIT = "Thoát";
	/* Dialog request add phone */
	public static final String DIALOG_REQUIRE_PHONE_TITLE = "Tiếp tục nhập số điện thoại hoặc thoát tài khoản";
	/* Dialog request add new phone */
	public static final String DIALOG_REQUIRE_ADD_PHONE_TITLE = "Bạn cần thêm số điện thoại để đồng bộ dữ liệu,"
			+ " bảo vệ tài khoản và khôi phục mật khẩu dễ dàng hơn";
	/* Dialog login */
	public static final String LOGIN_USERNAME = "username";
	/**
	 * Like LOGIN_USERNAME above, this is lowercase English rather than Vietnamese, unlike the
	 * labels around it.
	 */
	public static final String LOGIN_PASSWORD = "password";
	public static final String DIALOG_CHANGE_PHONE = "Đổi số điện thoại";
	/**
	 * Repeats LOGIN_SIGNIN's text as its own constant.
	 */
	public static final String DIALOG_CHANGE_LOGIN = "Đăng nhập";
	public static final String DIALOG_LOGIN_CONTENT = "Hệ thống VietID sẽ gửi mã xác thực đến số điện thoại của bạn.";
	/* Auto detect sms */
	public static final String DIALOG_TITLE = "Gửi mã xác thực";
	/* Dialog update phone */
	public static final String DIALOG_UPDATE_CONTENT1 = "Bạn có chắc chắn muốn chuyển sang số điện thoại ";
	/**
	 * CONTENT1 ends with a space and CONTENT2 starts with one, so text placed between them, as in
	 * CONTENT1 + value + CONTENT2, stays separated on both sides.
	 */
	public static final String DIALOG_UPDATE_CONTENT2 = " không?";
	/* Check box */
	public static final String LOGIN_SHOW_PASS = "Hiện mật khẩu";
	/* Notification */
	public static final String HOUR_BEFORE = "giờ trước ";
	/**
	 * Like HOUR_BEFORE above, this ends with a space so more text can follow.
	 */
	public static final String MINUTE_BEFORE = "phút trước ";
	/* Register */
	public static final String REGISTER_ALERT = "Hệ thống gửi SMS đến số điện thoại bạn đăng ký";
	public static final String REGISTER_SEND = "Nhận mã số xác thực";
	public static final String REGISTER_INPUT_PHONE = "Nhập số điện thoại";
	public static final String REGISTER_AREA = "VietNam (+84)";
	/* Confirm for user */
	public static final String DIALOG_SHOW_USER_TITLE = "Đăng ký thành công";
	public static final String DIALOG_SHOW_USER_CONTENT = "Bạn đã đăng ký thành công tài khoản VietID với thông tin :";
	public static final String DIALOG_SHOW_USER_START = "Bắt đầu";
	/* DialogUpdate Web-View */
	public static final String UPDATE_WEB_TITLE = "Cập nhật thông tin";
	public static final String UPDATE_WEB_SKIP = "Bỏ qua";
	/* Notification */
	public static final String NOTIFICATION_TITLE = "Thông báo";
	public static final String CONNECT_VIETID_TITLE = "Kết nối cùng email VietID";
	public static final String CONNECT_VIETID_TITLE_SMALL = "Để đồng bộ dữ liệu cá nhân";
	public static final String VIETID_TITLE = "Bạn đã có tài khoản VietID";
	public static final String UPDATE_NEW_EMAIL_TITLE = "Cập nhập email mới";
	public static final String UPDATE_NEW_EMAIL_TITLE_SMALL = "Để sử dụng được nhiều dịch vụ của ExampleSoft";
	/* Update */
	public static final String REGISTER_PHONE_TITLE = "Đăng ký tài khoản VietID";
	public static final String REGISTER_TITLE = "Đăng ký";
	public static final String REGISTER_TITLE_UPDATE = "Cập nhập số điện thoại";
	public static final String UPDATE_INPUT_PHONE = "Nhập số điện mới";
	public static final String UPDATE_TITLE = "Cập nhật";
	/* LOGIN */
	public static final String LOGIN = "Thông báo";
	/**
	 * LOGIN above and REGISTER below hold the same text as NOTIFICATION_TITLE, each as a separate
	 * constant.
	 */
	public static final String LOGIN_REGISTER = "Tạo tài khoản mới";
	/* Register */
	public static final String REGISTER = "Thông báo";
	/* PROCESS */
	public static final String PROGRESS_MESSAGE = "Vui lòng chờ trong giây lát... ";
}

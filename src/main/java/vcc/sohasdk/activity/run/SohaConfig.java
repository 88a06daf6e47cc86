/*
 * Holds SDK settings, filled through a nested builder whose setters each store one value and
 * return the builder for chaining. build() copies all six values into a new config. Both classes
 * declare the same defaults, so an untouched builder yields the default config. The fields stay
 * public and mutable after building.
 */
package vcc.sohasdk.activity.run;

import vcc.sohasdk.view.holder.type.ApiType;
import vcc.sohasdk.view.holder.type.LoginType;
import vcc.sohasdk.view.holder.type.PassDataUserType;

public class SohaConfig {
	public PassDataUserType passDataUserType = PassDataUserType.PASS_BY_VERIFY_MOBILE;
	public LoginType loginType=LoginType.VIETID;
	public boolean isForceLogin = true;
	public boolean isGetNotification = false;
	public int time = 10000;
	public ApiType apiType = ApiType.NO_SETTING;


	/**
	 * Every builder field is copied here; a field added to the builder must also be copied, or the
	 * config keeps its own default.
	 */
	public SohaConfig(Builder builder) {
		this.loginType=builder.loginType;
		this.time=builder.time;
		this.isForceLogin=builder.isForceLogin;
		this.isGetNotification=builder.isGetNotification;
		this.passDataUserType = builder.passDataUserType;
		this.apiType = builder.apiType;

	}

	public static class Builder {
		public PassDataUserType passDataUserType = PassDataUserType.PASS_BY_VERIFY_MOBILE;
		public LoginType loginType = LoginType.VIETID;
		public boolean isForceLogin = true;
		public boolean isGetNotification = false;
		public int time = 10000;
		public ApiType apiType = ApiType.NO_SETTING;



		public Builder setType(LoginType loginType) {
			this.loginType = loginType;
			return this;
		}

		public Builder setTimeReloadNotification(int time) {
			this.time=time;
			return this;
		}

		public Builder setForceLogin(boolean isForceLogin) {
			this.isForceLogin=isForceLogin;
			return this;
		}

		public Builder setGetNotification(boolean isGetNotification) {
			this.isGetNotification=isGetNotification;
			return this;
		}

		public Builder setByPassBy(PassDataUserType passDataUserType) {
			this.passDataUserType = passDataUserType;
			return this;
		}

		public Builder setApiType(ApiType apiType) {
			this.apiType = apiType;
			return this;
		}

		/**
		 * Each call makes a new object, so later setter calls on the same builder do not change
		 * configs already built.
		 */
		public SohaConfig build() {
			return new SohaConfig(this);
		}
	}
}

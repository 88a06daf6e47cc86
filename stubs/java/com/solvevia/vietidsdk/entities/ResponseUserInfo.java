// Stand-in: the VietID sign-in SDK's user info reply (com.solvevia.vietidsdk): the VietID account
// and its Viva profile.
package com.solvevia.vietidsdk.entities;

public class ResponseUserInfo {
	private DataVietId dataVietId;
	private DataViva dataViva;

	public DataVietId getDataVietId() {
		return dataVietId;
	}

	public DataViva getDataViva() {
		return dataViva;
	}

	public static class DataVietId {
		private String id;
		private String avatar;
		private String name;
		private String email;
		private String fullname;

		public String getId() {
			return id;
		}

		public String getAvatar() {
			return avatar;
		}

		public String getName() {
			return name;
		}

		public String getEmail() {
			return email;
		}

		public String getFullname() {
			return fullname;
		}
	}

	public static class DataViva {
		private Data data;

		public Data getData() {
			return data;
		}

		public static class Data {
			private String avatar;

			public String getAvatar() {
				return avatar;
			}
		}
	}
}

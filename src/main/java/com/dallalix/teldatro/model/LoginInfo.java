/*
 * Two-level wrapper: LoginInfo holds a result string and a UserInfo, and the UserInfo in turn
 * holds the User.
 */
package com.dallalix.teldatro.model;

public class LoginInfo {

	private UserInfo data;
	private String result;
	
	public UserInfo getData() {
		return data;
	}
	
	public void setData(UserInfo data) {
		this.data = data;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "LoginInfo{" +
				"data=" + data +
				", result='" + result + '\'' +
				'}';
	}

	/**
	 * A non-static inner class, so creating one directly with new requires an enclosing LoginInfo.
	 */
	public class UserInfo {
		private User data;

		@Override
		public String toString() {
			return "UserInfo{" +
					"data=" + data +
					'}';
		}

		public User getData() {
			return data;
		}
		
		public void setData(User data) {
			this.data = data;
		}
		
	}
}

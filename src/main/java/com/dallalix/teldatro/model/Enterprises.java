/*
 * Serializable holder that pairs one Enterprise record with four role flags and a version string.
 * Callers fill it through setters and read it back through getters; nothing is checked or derived.
 * The nested Enterprise is a non-static inner class, so each instance is created from an enclosing
 * Enterprises object. toString embeds the enterprise's own toString output.
 */
package com.dallalix.teldatro.model;

import java.io.Serializable;

public class Enterprises implements Serializable{
	
	/**
	 * Fixed serialization version. Changing it makes previously serialized instances fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Stays null until setEnterprise is called; toString then prints enterprise=null.
	 */
	private Enterprise enterprise;
	/**
	 * The four role flags default to false and change only through their setters.
	 */
	private boolean isAdmin;
	private boolean isCheckConfig;
	private boolean isStorer;
	private boolean isSuper;
	private String version;
	
	public Enterprise getEnterprise() {
		return enterprise;
	}
	
	public void setEnterprise(Enterprise enterprise) {
		this.enterprise = enterprise;
	}

	public boolean isAdmin() {
		return isAdmin;
	}

	public void setAdmin(boolean admin) {
		isAdmin = admin;
	}

	public boolean isCheckConfig() {
		return isCheckConfig;
	}

	public void setCheckConfig(boolean checkConfig) {
		isCheckConfig = checkConfig;
	}

	public boolean isStorer() {
		return isStorer;
	}

	public void setStorer(boolean storer) {
		isStorer = storer;
	}

	public boolean isSuper() {
		return isSuper;
	}

	public void setSuper(boolean aSuper) {
		isSuper = aSuper;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Prints the version unquoted, unlike the quoted string fields in Enterprise.toString.
	 */
	@Override
	public String toString() {
		return "Enterprises{" +
				"enterprise=" + enterprise +
				", isAdmin=" + isAdmin +
				", isCheckConfig=" + isCheckConfig +
				", isStorer=" + isStorer +
				", isSuper=" + isSuper +
				", version=" + version +
				'}';
	}

	/**
	 * Declared without static, so a new instance needs an enclosing object, as in outer.new
	 * Enterprise().
	 */
	public class Enterprise implements Serializable {
		
		private static final long serialVersionUID = 1L;
		/**
		 * Start and end work times are kept as raw strings and are never parsed here.
		 */
		private String endWorkTime;
		/**
		 * The ints hasLogo and isPass are stored as given, with no range check.
		 */
		private int hasLogo;
		private int id;
		private int industryId;
		private int isPass;
		private String name;
		private String phone;
		private String pyName;
		private String startWorkTime;
		
		public String getEndWorkTime() {
			return endWorkTime;
		}
		
		public void setEndWorkTime(String endWorkTime) {
			this.endWorkTime = endWorkTime;
		}
		
		public int getHasLogo() {
			return hasLogo;
		}
		
		public void setHasLogo(int hasLogo) {
			this.hasLogo = hasLogo;
		}
		
		public int getId() {
			return id;
		}
		
		public void setId(int id) {
			this.id = id;
		}
		
		public int getIndustryId() {
			return industryId;
		}
		
		public void setIndustryId(int industryId) {
			this.industryId = industryId;
		}
		
		public int getIsPass() {
			return isPass;
		}
		
		public void setIsPass(int isPass) {
			this.isPass = isPass;
		}
		
		public String getName() {
			return name;
		}
		
		public void setName(String name) {
			this.name = name;
		}
		
		public String getPhone() {
			return phone;
		}
		
		public void setPhone(String phone) {
			this.phone = phone;
		}
		
		public String getPyName() {
			return pyName;
		}
		
		public void setPyName(String pyName) {
			this.pyName = pyName;
		}
		
		public String getStartWorkTime() {
			return startWorkTime;
		}
		
		public void setStartWorkTime(String startWorkTime) {
			this.startWorkTime = startWorkTime;
		}

		@Override
		public String toString() {
			// String fields are wrapped in single quotes and ints are not, so a null name prints
			// as name='null'.
			return "Enterprise{" +
					"endWorkTime='" + endWorkTime + '\'' +
					", hasLogo=" + hasLogo +
					", id=" + id +
					", industryId=" + industryId +
					", isPass=" + isPass +
					", name='" + name + '\'' +
					", phone='" + phone + '\'' +
					", pyName='" + pyName + '\'' +
					", startWorkTime='" + startWorkTime + '\'' +
					'}';
		}
	}
	


}

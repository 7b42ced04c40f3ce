/*
 * Holds app update details; only the update URL and version code have setters, and toString prints
 * all eight fields.
 */
package com.garletor.version;

import java.sql.Date;

public final class VersionInfo
{
	private String updateMessage;
	private String updateTitle;
	private String updateUrl;
	private String verType;
	private int versionCode;
	private String version;
	private String packageName;
	/**
	 * A java.sql.Date, whose toString gives yyyy-mm-dd, so that is how toString shows it; null
	 * prints as null.
	 */
	private Date updateDate;

	public final void setUpdateUrl(String updateUrl)
	{
		this.updateUrl = updateUrl;
	}

	public final void setVersionCode(int versionCode)
	{
		this.versionCode = versionCode;
	}

	@Override
	public final String toString()
	{
		return "Version [updateMessage=" + this.updateMessage + ", updateTitle=" + this.updateTitle
			+ ", updateUrl=" + this.updateUrl + ", verType=" + this.verType + ", versionCode="
			+ this.versionCode + ", version=" + this.version + ", packageName=" + this.packageName
			+ ", updateDate=" + this.updateDate + "]";
	}

}

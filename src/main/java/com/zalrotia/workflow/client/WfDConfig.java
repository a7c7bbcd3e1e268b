package com.zalrotia.workflow.client;

/**
 * The designer's settings for the session: the background colour of the package tree, as
 * "R=..,G=..,B=.." (Utils.getColor), set in the configuration dialog.
 */
public class WfDConfig {

	private static WfDConfig instance = new WfDConfig();

	private String backgroundColor = "R=255,G=255,B=255";

	public static WfDConfig getInstance() {
		return instance;
	}

	public String getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
}

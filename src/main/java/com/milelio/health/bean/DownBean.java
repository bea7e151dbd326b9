/*
 * Plain holder for a title, content, type, and download and image sources.
 */
package com.milelio.health.bean;

public class DownBean {
	
	public String title;
	public String content;
	
	public String type;
	public String down_src;
	public String img_src;

}

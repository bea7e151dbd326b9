/*
 * Holds one video entry as strings. integral and is_unlock are strings here, though CartoonBean
 * keeps them as ints.
 */
package com.milelio.health.bean;

public class VideoBean {
	public String video_id;
	public String title;
	public String integral;
	public String is_unlock;
	public String content;
	public String img_src;
	public String video_src;
	
}

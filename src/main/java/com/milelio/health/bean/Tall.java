/*
 * Serializable record with knowledge and symptom ids, a condition text and first_chat.
 */
package com.milelio.health.bean;

import java.io.Serializable;

public class Tall implements Serializable {
	public String knowledge_id;
	public String symptom_id;
	public String condition;
	public String first_chat;
	
}

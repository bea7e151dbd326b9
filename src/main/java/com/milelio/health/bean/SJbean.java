/*
 * Serializable item with matter text, date, user id, matter_time and doing, sorted by matter_time.
 */
package com.milelio.health.bean;

import java.io.Serializable;

public class SJbean implements Serializable , Comparable<SJbean>{
	public String matter;
	public String date;
	public String user_id;
	public String matter_time;
	public int doing;
	
	@Override
	public int compareTo(SJbean another) {
		// Both matter_time strings must parse as int, or Integer.parseInt throws. An explicit
		// comparison, not subtraction, decides the order.
		long t1 = Integer.parseInt(matter_time);
		long t2 = Integer.parseInt(another.matter_time);
		if(t1 > t2)
			return 1;
		else if(t1 < t2)
			return -1;
		else
			return 0;
	}

}

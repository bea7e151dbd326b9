/*
 * A lazily created shared Observable. notifyHttp calls setChanged first because notifyObservers
 * skips every observer while the changed flag is unset, and it then passes the int action to them.
 */
package com.milelio.health.service.http;

import java.util.Observable;

public class HttpObservable extends Observable{
	
	//实例化对像
	private static HttpObservable instance = null;
	
	private HttpObservable(){
		
	}
	
	//取得实例是否为空,是的话实例化此对像
	public static HttpObservable getInstance(){
		if(instance == null){
			instance = new HttpObservable();
		}
		return instance;		
	}	
	
	public void notifyHttp(int action){
		setChanged();
		notifyObservers(action);
	}

}

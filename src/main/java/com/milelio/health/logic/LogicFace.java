package com.milelio.health.logic;

import android.graphics.Typeface;

import java.util.Timer;

/**
 * 全局共享对象
 */
public class LogicFace {
	// 缓存目录
	public static String sdPath = "";
	// 时间字体
	public static Typeface typeface_time = null;
	// 请求超时计时器
	public static Timer timer = new Timer(true);
}

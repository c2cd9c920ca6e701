/*
 * Exposes one shared Logger, a LoggerDefault created when the class loads.
 */
package com.ixlaren.abb.circle.pic.photoview.log;

/**
 * 图片查看器的日志
 */
public final class LogManager {

	private static Logger logger = new LoggerDefault();

	public static Logger getLogger() {
		return logger;
	}
}

/*
 * Serializable holder pairing a log tag string with its info text.
 */
package com.alex.log;

import java.io.Serializable;

/**
 * 说明：日志打印tag,info处理类
 */
class ALogTag implements Serializable {
	private static final long serialVersionUID = -7165886269807899291L;
	public String mTag;
	public String mInfo;
}

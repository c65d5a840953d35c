package com.iflytek.thirdparty;

/** Stand-in for the iFlytek speech SDK: takes a key and value pair. */
public interface aD {
	void a(String key, int value);
}

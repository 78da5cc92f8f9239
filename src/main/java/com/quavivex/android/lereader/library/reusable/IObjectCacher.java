package com.quavivex.android.lereader.library.reusable;

import java.io.Serializable;

/**
 * 该接口定义“保存对象”
 * 
 */
public interface IObjectCacher {
	/**
	 * 保存对象
	 * @param data 保存的目标对象
	 */
	public void saveObject(Serializable data);
}

/*
 * Generic base for parsed replies: subclasses fill the public result field with the type T they
 * decode from the JSON passed to Response.
 */
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.nets.Response;

import org.json.JSONObject;

/**
 * AbsResponse的子类为请求返回的实体类，其将返回的json格式数据解析为响应的数据类型。
 */
public abstract class AbsResponse<T> extends Response {
	/** 封装后的实体类，其中成员属性对应json中的key */
	public T result;

	public AbsResponse(JSONObject jsonObject) {
		super(jsonObject);
	}
}

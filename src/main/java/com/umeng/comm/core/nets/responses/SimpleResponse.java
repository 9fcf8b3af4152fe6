/*
 * Reads only the reply's "id" into the id field. id stays null when there is no JSON and becomes
 * "" when the key is missing.
 */
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.nets.Response;

import org.json.JSONObject;

/**
 * 该类或者其子类被用于请求服务器响应的number、string等简单消息类型的返回值。 返回的实体属于{@link SimpleResponse}
 * 只解析返回数据中的'id'字段
 */
public class SimpleResponse extends Response {

	public String id;

	public SimpleResponse(JSONObject jsonObject) {
		super(jsonObject);
	}

	@Override
	protected void parseJsonObject() {
		if (mJsonObject != null) {
			id = mJsonObject.optString("id");
		}
	}
}

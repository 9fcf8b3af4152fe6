/*
 * Reads a page of currency records: "navigator" into nextUrl, "visit" into visit, and each object
 * of "items" into a Currency added to list. Parsing stops without error when the reply or its
 * items array is absent.
 */
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.Currency;
import com.umeng.comm.core.nets.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CurrencyResponse extends Response {

    public String nextUrl = "";

    public int visit = 0;

    public List<Currency> list = new ArrayList<Currency>();

    public CurrencyResponse(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    protected void parseJsonObject() {
        if (mJsonObject == null)
            return;
        nextUrl = mJsonObject.optString("navigator");
        visit = mJsonObject.optInt("visit");
        JSONArray jsonArray = mJsonObject.optJSONArray("items");
        if (jsonArray == null)
            return;

        for (int i = 0; i < jsonArray.length(); i++) {

            JSONObject jsonObject = new JSONObject();
            try {
                // getJSONObject and getString("action") throw JSONException for an entry that is
                // not an object or has no action. That record is then skipped and printed, and the
                // loop goes on with the next one. The other fields use opt getters and default to
                // "" or 0.
                jsonObject = jsonArray.getJSONObject(i);

                Currency currency = new Currency();

                currency.user_id = jsonObject.optString("user_id");
                currency.modify_time = jsonObject.optString("modify_time");
                currency.currency = jsonObject.optInt("add_currency");
                currency.action = jsonObject.getString("action");

                currency.cause = jsonObject.optString("cause");
                currency.id = jsonObject.optString("id");
                currency.rel_id = jsonObject.optString("rel_id");
                currency.cur_currency = jsonObject.optInt("cur_currency");
                currency.lock_currency = jsonObject.optInt("lock_currency");
                list.add(currency);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

}

/*
 * Holds one shared ParamParser built at class load and an abstract Parcelable base. The base makes
 * describeContents, hashCode, equals, toString and writeToParcel final, so subclasses cannot
 * change how they compare, print or parcel.
 */
package com.vivo.ai.ime.util.parse;

import android.os.Parcel;
import android.os.Parcelable;

import util.LogUtil;

import com.google.gson.i_2;

import common.ParamParser;

import org.json.JSONObject;

public final class RemoteParamUtil {

    public abstract static class BaseParam implements Parcelable {

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final int hashCode() {
            // Every instance reports hash 0, while equals keeps Object identity, so objects that
            // are equal always share a hash.
            return 0;
        }

        @Override
        public final boolean equals(Object obj) {
            return super.equals(obj);
        }

        @Override
        public final String toString() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("class", null);
            } catch (Exception e) {
                LogUtil.logException(e);
            }
            return jsonObject.toString();
        }

        @Override
        public final void writeToParcel(Parcel parcel, int i) {
            // An int is written first and then a serializable slot, so any reader must take them
            // back in that same order.
            parcel.writeInt(0);
            parcel.writeSerializable(null);
        }
    }

    public static final ParamParser paramParser;

    static {
        // The converter is set on the local parser before it is stored in the final field, so any
        // code reading paramParser sees it with its converter already set.
        ParamParser parser = new ParamParser(7, false);
        parser.converter = new i_2();
        paramParser = parser;
    }
}

/*
 * A key-value pair for a query parameter. The key comes from an IConstants.Params constant, and
 * the value is stored as given.
 */
package com.quavotec.itsyifytime.models;

import com.quavotec.itsyifytime.utils.IConstants;

public class ParamModel {
    private String paramKey;
    private String paramValue;

    public ParamModel(IConstants.Params params, String value) {
        this.paramKey = params.getParamKey();
        this.paramValue = value;
    }

    public String getParamKey() {
        return paramKey;
    }

    public String getParamValue() {
        return paramValue;
    }
}

/*
 * Receives a request's outcome as either a JSON object or an exception.
 */
package com.talrarex.sentinelprofesional.helpers;

import org.json.JSONObject;

public interface RequestCallback {
    /**
     * Both handlers are no-ops by default, so implementers override only one if needed.
     */
    default void onSuccess(JSONObject response){}
    default void onFailure(Exception exception){}
}

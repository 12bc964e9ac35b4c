/*
 * Callback contract: a response string with its service code, or an error.
 */
package com.pelrovo.john_cena.API;

public interface  AsyncTaskCompleteListener {
    public void onTaskCompleted(String response, int serviceCode);

    public void onError();
}

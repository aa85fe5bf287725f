package com.welterex.connect;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application object. It keeps the type that the picker was opened for, which
 * BusinessTypesAdapter reads back to know which form's field to fill, and the one request queue
 * that every screen adds its requests to.
 */
public class GlobalClass extends Application {
    private String type;
    private RequestQueue requestQueue;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** Starts the queue and its dispatcher threads on first use; they live as long as the app. */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }
}

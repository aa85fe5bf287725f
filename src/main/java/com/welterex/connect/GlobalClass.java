package com.welterex.connect;

import android.app.Application;

/**
 * The application object. It keeps the type that the picker was opened for, which
 * BusinessTypesAdapter reads back to know which form's field to fill.
 */
public class GlobalClass extends Application {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

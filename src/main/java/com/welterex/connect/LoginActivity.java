/*
 * Checks that both fields are filled, then posts them as form fields through the shared Volley
 * queue. On success it writes userlogged, user_id and expdate to the default shared preferences,
 * starts the splash screen and finishes. The user_id saved here is the one that
 * AddFollowupActivity later posts. Every other outcome shows a toast and writes nothing.
 */
package com.welterex.connect;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs the user in with mobile and password. A reply containing "success" carries user_id and
 * expdate (dd-MM-yyyy); they are stored, and the splash screen then routes the user through its
 * expiry check.
 */
public class LoginActivity extends AppCompatActivity {
    EditText edtmobile, edtpassword;
    LinearLayout layoutLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        edtmobile = findViewById(R.id.login_edtmobile);
        edtpassword = findViewById(R.id.login_edtpassword);
        layoutLogin = findViewById(R.id.login_layoutLogin);

        layoutLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mobile is checked before password, so with both blank only the number message
                // shows.
                if (edtmobile.getText().toString().equals("")) {
                    Toast.makeText(LoginActivity.this, "Number cannot be blank", Toast.LENGTH_SHORT).show();
                } else if (edtpassword.getText().toString().equals("")) {
                    Toast.makeText(LoginActivity.this, "Password cannot be blank", Toast.LENGTH_SHORT).show();
                } else {
                    login();
                }
            }
        });
    }

    private void login() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.user_login,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("responselogin", response);
                        try {
                            // The substring test runs before parsing, so a reply without "success"
                            // never reaches the JSON parser.
                            if (response.contains("success")) {
                                // If the body is not a JSON object, or lacks user_id or expdate,
                                // JSONException jumps to the catch below. The editor is then never
                                // applied, so nothing is stored.
                                JSONObject jsonObject = new JSONObject(response);
                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).edit();
                                // userlogged and expdate are what the splash reads to choose
                                // between login, the not-approved screen and home.
                                editor.putBoolean("userlogged", true);
                                editor.putString("user_id", jsonObject.getString("user_id"));
                                editor.putString("expdate", jsonObject.getString("expdate"));
                                // apply updates the in-memory preferences at once and writes to
                                // disk in the background, so the splash started next already sees
                                // the new values.
                                editor.apply();
                                // Login does not go home directly: the splash re-runs its expiry
                                // check on the date just stored.
                                startActivity(new Intent(LoginActivity.this, SplashScreenActivity.class));
                                finish();
                            } else {
                                Toast.makeText(LoginActivity.this, "Login failed", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A malformed success reply gets the same message as a refusal.
                            Toast.makeText(LoginActivity.this, "Login failed", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures and error HTTP statuses both land here.
                        Toast.makeText(LoginActivity.this, "server error", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The fields are read when Volley builds the body, and go out as form fields named
                // mobile and password.
                Map<String, String> params = new HashMap<>();
                params.put("mobile", edtmobile.getText().toString());
                params.put("password", edtpassword.getText().toString());
                return params;
            }
        };
        ((GlobalClass) getApplicationContext()).getRequestQueue().add(stringRequest);
    }
}

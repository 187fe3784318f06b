/*
 * Asks for the fine location permission as soon as it is constructed, then answers one web-view
 * callback with the current coordinates or an empty result. The permission request is posted to
 * the main looper, and its outcome leads to either getLocation or sendEmptyJs. Both paths fill
 * WebAppInterface.JS_TEMPLATE with the callback id and a payload, then clear the activity and
 * listener references.
 */
package com.galbeto.core.webapp.location;

import android.Manifest;
import android.app.Activity;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.galbeto.core.ui.webview.WebViewListener;
import com.galbeto.core.utils.location.LocationUtils;
import com.galbeto.core.webapp.WebAppInterface;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.Locale;

/**
 * Requests the location permission and returns the current location to a web-view callback.
 */
public class GetLocationMethod {

    private Activity mActivity;
    private WebViewListener mWebViewListener;
    private int mCallbackId;

    public GetLocationMethod(Activity activity, int callbackId, WebViewListener webViewListener) {
        mActivity = activity;
        mWebViewListener = webViewListener;
        mCallbackId = callbackId;

        checkLocationPermissions();
    }

    private void checkLocationPermissions() {
        Handler handler = new Handler(Looper.getMainLooper());

        // The activity is cast to FragmentActivity, so any other Activity throws here. A failed
        // request is answered the same way as a denied permission.
        handler.post(() -> new RxPermissions((FragmentActivity) mActivity)
                .request(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(isPermissionGranted -> {
                    if (isPermissionGranted) {
                        getLocation();
                    } else {
                        sendEmptyJs();
                    }
                }, e -> {
                    sendEmptyJs();
                }));
    }

    /**
     * Gets the phone's current location. Sends the location to web-view.
     */
    private void getLocation() {
        LocationUtils.getInstance().checkLocation(location -> {
            // A null location gets the same empty answer as a denial.
            if (location == null) {
                sendEmptyJs();

                return;
            }

            Gson gson = new Gson();

            GetLocationJson getLocationJson = new GetLocationJson(location);

            // Gson's double quotes become single quotes. For example,
            // {"coordinates":{"lat":1.5,"lon":2.0}} becomes {'coordinates':{'lat':1.5,'lon':2.0}}.
            String locationJson = gson.toJson(getLocationJson).replace("\"", "'");

            if (mWebViewListener != null) {
                mWebViewListener.evaluateJavascript(String.format(Locale.ENGLISH,
                        WebAppInterface.JS_TEMPLATE, mCallbackId, locationJson));
            }

            destroy();
        });
    }

    /**
     * Sends an empty result to the web-view and releases the references.
     */
    private void sendEmptyJs() {
        if (mWebViewListener != null) {
            mWebViewListener.evaluateJavascript(String.format(Locale.ENGLISH, WebAppInterface.JS_TEMPLATE,
                    mCallbackId, "''"));
        }

        destroy();
    }

    /**
     * Once these are cleared, a later call to sendEmptyJs skips evaluateJavascript because the
     * listener is null.
     */
    private void destroy() {
        mActivity = null;
        mWebViewListener = null;
    }

    /**
     * Gson serializes the private fields by name, so the JSON keys are coordinates, lat and lon.
     */
    class GetLocationJson {
        private Coords coordinates;

        GetLocationJson(Location location) {
            coordinates = new Coords(location.getLatitude(), location.getLongitude());
        }

        public Coords getCoordinates() {
            return coordinates;
        }

        @SuppressWarnings("unused")
        class Coords {
            private double lat;
            private double lon;

            Coords(double lat, double lon) {
                this.lat = lat;
                this.lon = lon;
            }

            public double getLat() {
                return lat;
            }

            public double getLon() {
                return lon;
            }
        }
    }

}

/*
 * Fetches the device location once through a Google Play services client and hands it to a single
 * stored callback. checkLocation saves the callback, then either asks again on the connection that
 * an earlier check opened and that is still up, or starts connecting; onConnected checks
 * permission, sets the flag, asks the fused provider for the last known location, and schedules a
 * disconnect 30 seconds later. The callback lives in the shared field mCallback, which
 * disconnectApi clears, so any result arriving after a disconnect is dropped.
 */
package com.galbeto.core.utils.location;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.galbeto.core.application.CoreApp;
import com.galbeto.core.utils.BaseUtils;
import com.galbeto.core.utils.SharedPrefs;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

public class LocationUtils implements
        LocationListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private static LocationUtils instance;
    private String TAG = "SM GEO";
    private GoogleApiClient mGoogleApiClient;
    private OnLocationCallback mCallback;

    public static final int REQUEST_CODE_PERMISSIONS_GEO = 666;
    private long lastLocationCheck = 0;

    private LocationUtils() {
    }

    /**
     * One instance per process, so every caller shares the same client and callback.
     */
    public static synchronized LocationUtils getInstance() {
        if (instance == null) {
            instance = new LocationUtils();
        }
        return instance;
    }


    /**
     * Built once; later connect() calls reuse the same client.
     */
    private void initClient() {
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(CoreApp.getAppContext())
                    .addConnectionCallbacks(LocationUtils.this)
                    .addOnConnectionFailedListener(LocationUtils.this)
                    .addApi(LocationServices.API)
                    .build();
        }
    }

    public void checkLocation(OnLocationCallback callback) {
        // A null argument keeps the previous callback instead of clearing it.
        if (callback != null) {
            mCallback = callback;
        }
        boolean alreadyGotLocationSuccess = SharedPrefs.getInstance().getBoolean(SharedPrefs.KEY_USER_LOCATION_RECEIVED_SUCCESS, false);
        // Once the flag is true and the client is still connected, the location is asked for
        // again on that connection; otherwise the client connects.
        if (alreadyGotLocationSuccess && mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            onConnected(null);
        } else {
            lastLocationCheck = System.currentTimeMillis();
            connect();
        }
    }

    public void connect() {
        initClient();
        // Skips connect() while a connection is open or in progress, so repeated checks do not
        // start parallel connects.
        if (!mGoogleApiClient.isConnected() && !mGoogleApiClient.isConnecting()) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        saveLocation(location, mCallback);
        disconnectApi();
    }

    public void disconnectApi() {
        // The callback is cleared only when a disconnect really happens; if the client is not
        // connected, mCallback is kept.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
            if (mCallback != null) {
                mCallback = null;
            }
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // When the API-level check holds and fine location is denied, this returns without calling
        // the callback, and the client stays connected with the callback kept.
        if (BaseUtils.isMarshmallowAndHigher() && ContextCompat.checkSelfPermission(CoreApp.getAppContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
            return;
        } else {
            LocationRequest locationRequest = new LocationRequest()
                    .setInterval(5000)
                    .setFastestInterval(1000)
                    .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                    .setNumUpdates(1);
            // The flag is set as soon as the connection succeeds with permission, before any
            // location arrives and whether or not one is found.
            SharedPrefs.getInstance().set(SharedPrefs.KEY_USER_LOCATION_RECEIVED_SUCCESS, true);
            FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(CoreApp.getAppContext());
            fusedLocationProviderClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    // Both branches pass the value through, so a missing last location reaches the
                    // callback as null. mCallback is read at delivery time, so nothing is
                    // delivered if a disconnect has already cleared it.
                    if (location != null) {
                        saveLocation(location, mCallback);
                    } else {
                        saveLocation(null, mCallback);
                    }
                }
            });
            // Drop the client connection after 30 seconds
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    disconnectApi();
                }
            }, 30000L);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Suspension and failure both report a null location, but unlike onLocationChanged they
        // leave the client and callback as they are.
        if (mCallback != null) {
            mCallback.onLocationObserve(null);
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        if (mCallback != null) {
            mCallback.onLocationObserve(null);
        }
    }

    /**
     * A null callback makes this a no-op.
     */
    public static void saveLocation(Location location, OnLocationCallback callback) {
        if (callback != null) {
            callback.onLocationObserve(location);
        }
    }
}

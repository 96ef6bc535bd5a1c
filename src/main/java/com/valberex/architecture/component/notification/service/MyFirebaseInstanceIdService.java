/*
 * Receives Firebase token refresh callbacks and stores each new token in NotificationKeyModel.
 */
package com.valberex.architecture.component.notification.service;

import android.annotation.SuppressLint;

import com.valberex.architecture.component.notification.model.NotificationKeyModel;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EService;

@EService
@SuppressLint("Registered")
public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService {

    @Bean
    NotificationKeyModel notificationKeyModel;

    @Override
    public void onTokenRefresh() {
        // Going through setData writes the token to SharedPreferences as well as passing it to the
        // model's base class.
        notificationKeyModel.setData(FirebaseInstanceId.getInstance().getToken());
    }
}

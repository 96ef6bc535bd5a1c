/*
 * Application that adds the Coboc data modifier bean to the base set of components and writes one
 * info log line after the base configuration in afterInject has run.
 */
package com.valberex.architecture;

import android.util.Log;

import com.valberex.architecture.datamodifier.CobocDataModifierComponent;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EApplication;

@EApplication
public class CobocApplication extends ValberexApplication {

    @Bean
    CobocDataModifierComponent cobocDataModifierComponent;

    @Override
    void afterInject() {
        super.afterInject();
        Log.i("HelloWorld", "afterInject() called with: ");
    }

}

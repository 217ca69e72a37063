/*
 * Holds one AppEnvironment through a plain getter and setter; it is null until setAppEnvironment
 * runs.
 */
package com.lanvaria.schoolzoneint.PayU;

public class ModelAppEnvironment {

    AppEnvironment appEnvironment;

    public AppEnvironment getAppEnvironment() {
        return appEnvironment ;
    }

    public void setAppEnvironment(AppEnvironment environment) {
        appEnvironment = environment;
    }

}

package com.privinex.integralusermanager.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** main() of the start: runs {@link LaunchApp} under Robolectric outside surefire (mvn exec:exec@run, see README). */
public class RunApp {
    public static void main(String[] args) {
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        // the pom passes the stand-ins' settings through even when they are not given: empty means unset
        for (String key : new String[]{"stub.scan.code", "stub.location", "stub.sms.code", "stub.push"}) {
            if (System.getProperty(key, "").isEmpty()) System.clearProperty(key);
        }
        Result r = JUnitCore.runClasses(LaunchApp.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTestHeader() + ": " + f.getMessage());
            System.err.println(f.getTrace());
        }
        System.out.println(r.wasSuccessful() ? "app ran OK" : "app run FAILED");
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
